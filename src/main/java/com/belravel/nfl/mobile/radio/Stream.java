/*
 * One radio stream parsed from a node. Id, Type, Enabled and Fenced come from attributes, and
 * Label and Url come from child text. For fenced streams, the center coordinates and the radius
 * are parsed from the Fence child.
 */
package com.belravel.nfl.mobile.radio;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Stream implements Serializable{
	public enum Type {ALWAYS,GAME;
		public static Type fromString(String s){
			// "A" gives ALWAYS; any other non-null value gives GAME.
			return s.equals("A")?ALWAYS:GAME;
		}
	}
	
	private static final long serialVersionUID = 41924004376374563L;

	public String id;
	public String label;
	public String url;
	public Type type;
	public boolean is_fenced;
	public boolean is_enabled;
	public boolean is_playing;

	public double center_lat;
	public double center_long;
	/**
	 * Radius in meters, which RadioActivity.getMiles turns into miles. It stays 0 for streams that
	 * are not fenced.
	 */
	public int radius;
	
	public Stream(Node node){
		this.id = node.getAttributeWithName("Id");
		this.type = Type.fromString(node.getAttributeWithName("Type"));
		this.is_enabled = node.getBooleanAttributeWithName("Enabled");
		
		this.is_fenced = node.getBooleanAttributeWithName("Fenced");
		if(is_fenced){
			this.center_lat = Double.parseDouble(node.getChildWithName("Fence").getAttributeWithName("Lat"));
			this.center_long = Double.parseDouble(node.getChildWithName("Fence").getAttributeWithName("Long"));
			this.radius = Integer.parseInt(node.getChildWithName("Fence").getAttributeWithName("Radius"));
		}
		
		this.label = node.getTextForChild("Label");
		this.url = node.getTextForChild("Url");
	}
}
