package com.belravel.common.java.xml;

import com.belravel.common.java.network.Connector;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Builds DOM trees from URLs or streams and returns the root element. URL variants throw
 * IOException, including the status code, when the request fails.
 */
public class DocumentParser
{
	private static final String TAG_CHANNEL = "channel";

	/**
	 * Returns a NodeWrapper (non-null) for the root element of the XML at the given url.
	 * @param url to parse
	 * @return the wrapper of the top level doc element. NonNull
	 * @throws IOException
	 */
	public static NodeWrapper wrapperFromUrl(String url) throws IOException
	{
		org.w3c.dom.Node node = nodeFromUrl(url);
		return new NodeWrapper(node);
	}

	/**
	 * Returns the DocumentElement of the generated document
	 * @param url to parse
	 * @return the top level doc element. NonNull
	 * @throws IOException
	 * @deprecated use {@link NodeWrapper}
	 */
	@Deprecated
	public static org.w3c.dom.Node nodeFromUrl(String url) throws IOException
	{
		// Connector.open throws on any failed request, so parsing is only attempted on a
		// successful response. The stream is closed whether parsing succeeds or fails.
		try (InputStream in = Connector.open(url)) {
			return nodeFromStream(in);
		}
	}
	
	/**
	 * Returns a NodeWrapper (nonnull) for the root element of the XML read from the InputStream.
	 * @param in InputStream to parse
	 * @return the wrapper of the top level doc element. NonNull
	 * @throws XMLParseException
	 */
	public static NodeWrapper wrapperFromStream(InputStream in) throws XMLParseException
	{
		return new NodeWrapper(nodeFromStream(in));
	}

	/**
	 * Returns the DocumentElement of the generated document
	 * @param in InputStream to parse
	 * @return the top level doc element. NonNull
	 * @throws XMLParseException
	 */
	public static org.w3c.dom.Node nodeFromStream(InputStream in) throws XMLParseException
	{
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// This must run before newDocumentBuilder(); the builder takes the factory settings at
			// creation.
			disableExternalEntities(factory);
			Document d = factory.newDocumentBuilder().parse(in);
			return d.getDocumentElement();
		} catch (SAXException e) {
			// Every failure surfaces as XMLParseException, an IOException, so callers of the URL
			// methods catch a single type.
			throw new XMLParseException(e);
		} catch (IOException e) {
			throw new XMLParseException(e);
		} catch (ParserConfigurationException e) {
			throw new XMLParseException(e);
		}
	}

	// keeps the parser from resolving external entities and DTDs; features the parser doesn't know are skipped
	private static void disableExternalEntities(DocumentBuilderFactory factory)
	{
		String[] features = {
			"http://xml.org/sax/features/external-general-entities",
			"http://xml.org/sax/features/external-parameter-entities",
			"http://apache.org/xml/features/nonvalidating/load-external-dtd"
		};
		for(String feature : features)
		{
			try {
				factory.setFeature(feature, false);
			} catch (ParserConfigurationException e) {
				// not supported by this parser
			}
		}
		// Applied regardless of which of the features above were accepted.
		factory.setExpandEntityReferences(false);
	}
	
	/**
	 * Returns the channel child of the DocumentElement. Returns null if there is no channel child,
	 * e.g. if the top-level element is "channel".
	 * @param url to parse
	 * @return the channel element
	 * @throws IOException
	 * @deprecated use {@link NodeWrapper}
	 */
	@Deprecated
	public static org.w3c.dom.Node channelNodeFromUrl(String url) throws IOException
	{
		org.w3c.dom.Node node = nodeFromUrl(url);
		
		NodeWrapper wrapper = new NodeWrapper(node);
		
		// getChildByName returns null when channel occurs zero times or more than once.
		return wrapper.getChildByName(TAG_CHANNEL);
	}

	
}
