package com.belravel.common.java.xml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NodeTest {

	@Test
	public void writesTheDocumentAPostSends() {
		Node root = new Node("Contest");
		// Checks escaping of <, >, ' and &.
		root.appendChild(new Node("Name", "Pat <O'Neil> & co"));
		Node player = new Node("Player");
		player.appendChild(new Node("Position", "QB"));
		// Null text must give an empty element pair.
		player.appendChild(new Node("College", null));
		root.appendChild(player);

		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Contest>"
				+ "<Name>Pat &lt;O&apos;Neil&gt; &amp; co</Name>"
				+ "<Player><Position>QB</Position><College></College></Player></Contest>",
				Node.toDocumentString(root));
	}
}
