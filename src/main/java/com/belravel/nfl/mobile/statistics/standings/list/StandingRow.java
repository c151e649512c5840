/*
 * One entry of the standings list: each constructor fills exactly one of conf, div or standing and
 * sets the matching Type, leaving the other two null.
 */
package com.belravel.nfl.mobile.statistics.standings.list;

import com.belravel.nfl.mobile.statistics.standings.data.Conference;
import com.belravel.nfl.mobile.statistics.standings.data.Division;
import com.belravel.nfl.mobile.statistics.standings.data.Standing;

public class StandingRow {
	

	public enum Type {
		HEADER_CONF, HEADER_DIV, STANDING;
	}
	
	public Conference conf;
	public Division div;
	public Standing standing;
	/**
	 * Readers must switch on this before touching a payload field, since only the matching one is
	 * set.
	 */
	public Type type;
	
	public StandingRow(Standing s) {
		standing = s;
		type = Type.STANDING;
	}
	
	public StandingRow(Conference c) {
		conf = c;
		type = Type.HEADER_CONF;
	}
	
	public StandingRow(Division d) {
		div = d;
		type = Type.HEADER_DIV;
	}
	
}
