package com.belravel.common.java.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Snapshot of one DOM element: its name, its own text, its attributes, and its direct children
 * indexed by name. Built eagerly in the constructor; child entries remain live DOM references.
 */
public class NodeWrapper
{
	//children of the node
	private Map<String, String> text_nodes;
	private Map<String, String> attributes;
	private String name, text;
	private Map<String, List<org.w3c.dom.Node>> child_nodes;
	private Map<String, Map<String, String>> child_attributes;
	private boolean child_attributes_loaded;
	private static final String TAG_ITEM = "item";
	
	public NodeWrapper(org.w3c.dom.Node node)
	{
		text_nodes = new HashMap<String, String>();
		attributes = new HashMap<String, String>();
		child_nodes = new HashMap<String, List<org.w3c.dom.Node>>();
		child_attributes = new HashMap<String, Map<String, String>>();
		
		name = node.getNodeName();

		try {
			// Text is "" when the element has no children, and null when it has child elements or
			// more than one child node.
			text = getTextContent(node);
		} catch (XMLParseException e) {
			text = null;
		}

		NodeList l = node.getChildNodes();
		int i;
		org.w3c.dom.Node n;
		
		//load the child nodes
		for(i = 0; i < l.getLength(); i++)
		{
			// Children include text and comment nodes, so whitespace between elements is indexed
			// under "#text".
			n = l.item(i);
			String s = n.getNodeName();
			try {
				String tc = NodeWrapper.getTextContent(n);
				// For duplicate names, the text of the last child with plain text wins. Children
				// with mixed content are left out.
				text_nodes.put(s, tc);
			}catch(XMLParseException e){}
			List<org.w3c.dom.Node> nodes = child_nodes.get(s);
			if(nodes == null)
			{
				nodes = new ArrayList<org.w3c.dom.Node>();
				child_nodes.put(s, nodes);
			}
			
			nodes.add(n);
		}
		
		//load the attributes
		NamedNodeMap attr = node.getAttributes();
		// Precondition: node is an element, since getAttributes is null for other node types.
		for(i = 0; i < attr.getLength(); i++)
		{
			n = attr.item(i);
			attributes.put(n.getNodeName(), n.getNodeValue());
		}
		// Until loadChildAttributes runs, attribute lookups on children read the DOM directly.
		child_attributes_loaded = false;
	}
	
	/**
	 * returns the node name for this wrapper
	 * @return the name
	 */
	public String getNodeName()
	{
		return name;
	}
	
	
	/**
	 * returns whether or not a child of the given name exists
	 * @param tag name of child to check for
	 * @return true or false depending on whether or not a child with tag exists
	 */
	public boolean hasChildWithName(String tag)
	{
		List<org.w3c.dom.Node> l = getChildrenByName(tag);
		
		if(l == null)
			return false;
		else if(l.size() > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * gets the text content stored in the child note specified by node_name
	 * @param node_name the name of the child node to get text from
	 * @return the text, or null if no child of that name has plain text content
	 */
	public String getTextForNode(String node_name)
	{
		return text_nodes.get(node_name);
	}
	
	
	/**
	 * returns a list of children nodes of the given name, empty if none exist
	 * @param node_name the name of the children node to get
	 * @return a List of children, NonNull
	 * @deprecated use {@link NodeWrapper}
	 */
	@Deprecated
	public List<org.w3c.dom.Node> getChildrenByName(String node_name)
	{
		// A missing name gets an empty list stored in child_nodes. The returned list is therefore
		// shared, and later lookups see an empty entry rather than a missing one.
		List<org.w3c.dom.Node> l = child_nodes.get(node_name);
		if(l == null)
		{
			l = new ArrayList<org.w3c.dom.Node>();
			child_nodes.put(node_name, l);
		}
		return l;
	}
	
	/**
	 * returns the NodeWrapper of a given name
	 * @param node_name
	 * @return the NodeWrapper or null 
	 */
	public NodeWrapper getWrapperByName(String node_name)
	{
		org.w3c.dom.Node n = getChildByName(node_name);
		return n == null ? null : new NodeWrapper(n);
	}

	/**
	 * returns a list of NodeWrappers of a given name
	 * @param node_name
	 * @return the list of NodeWrappers, NonNull
	 */
	public List<NodeWrapper> getWrappersByName(String node_name)
	{
		ArrayList<NodeWrapper> ret = new ArrayList<NodeWrapper>();
		for(org.w3c.dom.Node n : getChildrenByName(node_name))
			ret.add(new NodeWrapper(n));
		return ret;
	}
	
	/**
	 * gets the child with the specified name
	 * @param name of the node to get
	 * @return the node if there is exactly one tag of the specified type, null otherwise
	 * @deprecated use {@link NodeWrapper}
	 */
	@Deprecated
	public org.w3c.dom.Node getChildByName(String name)
	{
		// Returns null for both zero and duplicate matches; use getChildrenByName when a name may
		// repeat.
		List<org.w3c.dom.Node> list = child_nodes.get(name);
		if(list == null)
			return null;
		else if(list.size() == 1)
			return list.get(0);
		else
			return null;
	}
	
	/**
	 * gets a list of nodes with the tag "item"
	 * @return the item nodes, NonNull
	 */
	public List<org.w3c.dom.Node> getItemNodes()
	{
		return getChildrenByName(TAG_ITEM);
	}
	
	public void loadChildAttributes()
	{
		// Attributes of all same-named children merge into one map, and for a shared attribute
		// name the last child's value wins. Text nodes have null attribute maps and are skipped.
		for(String s : child_nodes.keySet())
		{
			List<org.w3c.dom.Node> nodes = child_nodes.get(s);
			Map<String, String> attributes = child_attributes.get(s);
			if(attributes == null)
			{
				attributes = new HashMap<String, String>();
				child_attributes.put(s, attributes);
			}
			
			for(org.w3c.dom.Node node : nodes)
			{
				
				NamedNodeMap attributeMap = node.getAttributes(); 
				//load the attributes
				if(attributeMap != null)
				{
					for(int i = 0; i < attributeMap.getLength(); i++)
					{
						org.w3c.dom.Node n = attributeMap.item(i);
						attributes.put(n.getNodeName(), n.getNodeValue());
					}
				}
			}
		}
		child_attributes_loaded = true;
	}
	
	public String getAttributeForNode(String node_name, String attr)
	{
		// Once loaded, lookups see the merged attributes of every same-named child. Before that,
		// only a name occurring exactly once gives a result.
		if(child_attributes_loaded)
		{
			Map<String, String> attrs = child_attributes.get(node_name);
			if(attrs == null)
				return null;
			else
				return attrs.get(attr);
		}else
		{
			org.w3c.dom.Node node = getChildByName(node_name);
			if(node == null)
				return null;
			NamedNodeMap map = node.getAttributes();
			org.w3c.dom.Node n = map.getNamedItem(attr);
			return n == null ? null : n.getNodeValue();
		}
	}
	
	public String getAttributeByName(String attr)
	{
		return attributes.get(attr);
	}
	
	public String getText()
	{
		return text;
	}
	
	/**
	 * gets the child's text context with the specified name as an int
	 * @param name of the node to get
	 * @param default_value value if not found or not an int
	 * @return the text as an integer
	 */
	public int getIntForNode(String name, int default_value)
	{
		String s = getTextForNode(name);

		try
		{
			// Integer.valueOf(null) also throws NumberFormatException, so a missing node returns
			// the default. Surrounding whitespace, e.g. " 5", also yields the default.
			default_value = Integer.valueOf(s);
		} catch(NumberFormatException e){}

		return default_value;
	}
	
	/**
	 * gets the attribute's text context with the specified name as a double
	 * @param name of the attribute to get
	 * @param default_value value if not found or not a double
	 * @return the text as a double
	 */
	public double getDoubleForAttribute(String name, double default_value)
	{
		String s = getAttributeByName(name);

		// Double.valueOf(null) throws NullPointerException rather than NumberFormatException,
		// hence the check. It does accept surrounding whitespace.
		if(s != null)
		{
			try
			{
				default_value = Double.valueOf(s);
			} catch(NumberFormatException e){}
		}

		return default_value;
	}
	
	/**
	 * get attribute's text context with the specified name as an int
	 * @param name of the attribute to get
	 * @param default_value value if not found or not an int
	 * @return the text as an integer
	 */
	public int getIntForAttribute(String name, int default_value)
	{
		String s = getAttributeByName(name);

		try
		{
			default_value = Integer.valueOf(s);
		} catch(NumberFormatException e){}

		return default_value;
	}
	
	public ArrayList<String> getCSVTextForNode(String node)
	{
		String s = getTextForNode(node);
		ArrayList<String> ret = new ArrayList<String>();
		// A missing child, or one with mixed content, has no text: the list is empty.
		if(s == null)
			return ret;
		
		// Empty fields are dropped, so "a,,b" gives [a, b]; whitespace around values is kept.
		StringTokenizer st = new StringTokenizer(s, ",");
		
		while(st.hasMoreElements())
			ret.add(st.nextToken());
		
		return ret;
	}
	
	/**
	 * gets the child with the specified name if it exists
	 * @param node node to get child from
	 * @param name of the child to get
	 * @return the first child with the specified name, null if there is none
	 * @deprecated use {@link NodeWrapper}
	 */
	@Deprecated
	public static org.w3c.dom.Node getChildByName(org.w3c.dom.Node node, String name)
	{
		NodeList l = node.getChildNodes();
		int i;
		
		// Unlike the instance method, this returns the first match even when the name repeats.
		for(i = 0; i < l.getLength(); i++)
		{
			org.w3c.dom.Node n = l.item(i);
			if(n.getNodeName().equals(name))
				return n;
		}
		return null;
	}
	
	/**
	 * gets the text content of the specified node, if it exists
	 * @param node
	 * @return the text, empty if the node has no children
	 * @throws XMLParseException if there are multiple children, or the only child is not text
	 */
	public static String getTextContent(org.w3c.dom.Node node) throws XMLParseException
	{
		NodeList l = node.getChildNodes();
		// Only a single text or CDATA child counts as text. Text alongside a comment or child
		// element gives several children and throws.
		if(l.getLength() > 1)
			throw new XMLParseException("Expected text content. Found multiple children");
		else if(l.getLength() == 0)
			return "";
		
		org.w3c.dom.Node c = l.item(0);
		
		if(c.getNodeType() == org.w3c.dom.Node.TEXT_NODE || c.getNodeType() == org.w3c.dom.Node.CDATA_SECTION_NODE)
			return c.getNodeValue();
		else
			throw new XMLParseException("Expected text content");
	}
	
	/**
	 * checks if the node name matches what's expected
	 * @param node The node to check
	 * @param name of the expected tag
	 * @throws XMLTagException if the name isn't what's expected
	 */
	public static void assertNodeName(org.w3c.dom.Node node, String name) throws XMLTagException
	{
		String nn = node.getNodeName();
		
		if(!nn.equals(name))
			throw new XMLTagException(name, nn);
	}
	
	/**
	 * Same test as assertNodeName but without throwing; the comparison is case-sensitive.
	 */
	public static boolean checkNodeName(org.w3c.dom.Node node, String name)
	{
		String s = node.getNodeName();
		return s.equals(name);
	}
	
}
