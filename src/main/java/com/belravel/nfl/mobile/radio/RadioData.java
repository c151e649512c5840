/*
 * Builds the stream list from a node, with one Stream for each child named Stream, in the order of
 * the children.
 */
package com.belravel.nfl.mobile.radio;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class RadioData extends ArrayList<Stream>{
	private static final long serialVersionUID = -1790602697478758550L;

	public RadioData(Node node){
		final ArrayList<Node> stream_nodes = node.getChildrenWithName("Stream");
		
		for(Node n : stream_nodes){
			super.add(new Stream(n));
		}
	}
}
