/*
 * Parses XML from a stream into NodeWrapper and checks child text, typed attributes with defaults,
 * and comma-separated child text. Single-child lookups give null for a name used twice until
 * loadChildAttributes has run. A malformed document must throw XMLParseException.
 */
package com.belravel.common.java.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class DocumentParserTest {

	private static final String FEED =
			"<Roster season=\"2010\" count=\"2\">"
			+ "<Title>Team roster</Title>"
			+ "<Player id=\"12\" weight=\"225.5\"><Name>First</Name><Positions>QB,HOLD</Positions></Player>"
			+ "<Player id=\"80\"><Name>Second</Name></Player>"
			+ "</Roster>";

	@Test
	public void wrapsNestedElementsTextAndAttributes() throws Exception {
		NodeWrapper root = DocumentParser.wrapperFromStream(new ByteArrayInputStream(FEED.getBytes(StandardCharsets.UTF_8)));

		assertEquals("Roster", root.getNodeName());
		assertEquals("2010", root.getAttributeByName("season"));
		// The count attribute "2" parses as an int, so the default 0 is not used.
		assertEquals(2, root.getIntForAttribute("count", 0));
		assertEquals("Team roster", root.getTextForNode("Title"));
		assertTrue(root.hasChildWithName("Player"));
		assertFalse(root.hasChildWithName("Coach"));
		assertNull(root.getTextForNode("Coach"));

		List<NodeWrapper> players = root.getWrappersByName("Player");
		assertEquals(2, players.size());
		NodeWrapper first = players.get(0);
		assertEquals("First", first.getTextForNode("Name"));
		// The decimal weight 225.5 parses as a double.
		assertEquals(225.5, first.getDoubleForAttribute("weight", 0), 0.001);
		// The second player has no weight, so the default 7 comes back.
		assertEquals(7, players.get(1).getIntForAttribute("weight", 7));
		// The text "QB,HOLD" splits at the comma into two items.
		assertEquals(Arrays.asList("QB", "HOLD"), first.getCSVTextForNode("Positions"));
		// A missing Positions child gives an empty list, not null.
		assertEquals(Arrays.asList(), players.get(1).getCSVTextForNode("Positions"));
		// a repeated name has no single child
		assertNull(root.getWrapperByName("Player"));
		assertNull(root.getAttributeForNode("Player", "id"));
		root.loadChildAttributes();
		// After loadChildAttributes, the repeated name resolves to the later Player, whose id is
		// 80, not the first one's 12.
		assertEquals("80", root.getAttributeForNode("Player", "id"));
	}

	@Test(expected = XMLParseException.class)
	public void malformedDocumentIsAParseError() throws Exception {
		DocumentParser.wrapperFromStream(new ByteArrayInputStream("<Roster><Player></Roster>".getBytes(StandardCharsets.UTF_8)));
	}
}
