/*
 * Checks the Android-side XML reader: NodeFactory turns bytes or a raw resource into a Node tree,
 * and the lookups on that tree are tested. Missing children and attributes give null, false, an
 * empty list or the caller's default. An attribute that does not parse as a number also gives the
 * default. Malformed bytes give null instead of an exception.
 */
package com.belravel.common.android.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.nfl.sf.R;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NodeFactoryTest {

	/**
	 * The feed holds an empty element, a repeated element, a non-numeric attribute and a decimal
	 * attribute, so every lookup path and default case is reached.
	 */
	private static final String FEED =
			"<Home Version=\"2\" Live=\"TRUE\" Count=\"many\" Lat=\"0.25\">"
			+ "<Games><Current>2010112805</Current><Previous/></Games>"
			+ "<Alert Id=\"a1\"><OneTime>true</OneTime></Alert><Alert Id=\"a2\"/>"
			+ "<Update>60000</Update></Home>";

	@Test
	public void readsAFeedFromBytes() {
		Node root = NodeFactory.nodeFromBytes(FEED.getBytes(StandardCharsets.UTF_8));

		assertEquals("Home", root.name);
		assertEquals("2010112805", root.getChildWithName("Games").getTextForChild("Current"));
		// An empty element gives empty text, not null as a missing one does.
		assertEquals("", root.getChildWithName("Games").getTextForChild("Previous"));
		assertEquals(2, root.countChildrenWithName("Alert"));
		assertEquals("a2", root.getChildrenWithName("Alert").get(1).getAttributeWithName("Id"));
		assertTrue(root.getChildrenWithName("Alert").get(0).getBooleanChildWithName("OneTime"));
		// The Update text parses as a long, so the default 0 is not used.
		assertEquals(60000L, root.getLongChildWithName("Update", 0));

		// missing children and attributes
		assertFalse(root.hasChildWithName("List"));
		assertNull(root.getChildWithName("List"));
		assertNull(root.getTextForChild("List"));
		assertEquals(0, root.getChildrenWithName("List").size());
		assertFalse(root.getBooleanChildWithName("List"));
		// A missing child returns the caller's default, here 5.
		assertEquals(5L, root.getLongChildWithName("List", 5));
		assertNull(root.getAttributeWithName("Nope"));

		// typed attributes with their defaults
		assertTrue(root.getBooleanAttributeWithName("Live"));
		assertFalse(root.getBooleanAttributeWithName("Nope"));
		assertEquals(2, root.getIntAttributeWithName("Version", 1));
		// Count holds "many", which is not a number, so the default 1 comes back.
		assertEquals(1, root.getIntAttributeWithName("Count", 1));
		assertEquals(-1, root.getIntAttributeWithName("Nope", -1));
		assertEquals(0.25f, root.getFloatAttributeWithName("Lat", 0), 0.0001f);
		assertEquals(3f, root.getFloatAttributeWithName("Nope", 3), 0.0001f);
	}

	@Test
	public void readsABundledRawResource() {
		Node menu = NodeFactory.nodeFromRawXmlResource(RuntimeEnvironment.getApplication(), R.raw.navigation_menu);

		assertEquals("NavigationMenu", menu.name);
		assertTrue(menu.countChildrenWithName("Entry") > 0);
		assertEquals("1", menu.getChildWithName("Entry").getAttributeWithName("Id"));

		// openResource wraps a raw resource as a Connection with code 200 and the resource's bytes
		// as its data. Those bytes parse the same way as a downloaded feed.
		Connection canned = ConnectionFactory.openResource(RuntimeEnvironment.getApplication(), R.raw.navigation_menu);
		assertEquals(200, canned.code);
		assertEquals("NavigationMenu", NodeFactory.nodeFromBytes(canned.data).name);
	}

	@Test
	public void malformedBytesGiveNull() {
		// Games is never closed, so parsing fails and null comes back.
		assertNull(NodeFactory.nodeFromBytes("<Home><Games></Home>".getBytes(StandardCharsets.UTF_8)));
	}
}
