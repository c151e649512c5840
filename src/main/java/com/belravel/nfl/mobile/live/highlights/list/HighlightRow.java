/*
 * One entry of the replay list. Each constructor sets the type and only the field that type uses:
 * header is set only on a section's header row, highlight only on a replay row, and a
 * NO_HIGHLIGHTS row carries neither.
 */
package com.belravel.nfl.mobile.live.highlights.list;

import com.belravel.nfl.mobile.live.highlights.data.Highlight;
import com.belravel.nfl.mobile.live.highlights.data.HighlightSection;

/**
 * A row of the replay list: a section's header, one replay, or the placeholder for no replays.
 */
public class HighlightRow
{
	public enum Type
	{
		HEADER, HIGHLIGHT, NO_HIGHLIGHTS
	}

	public Type type;
	public String header;
	public Highlight highlight;

	public HighlightRow(Type type)
	{
		this.type = type;
	}

	public HighlightRow(HighlightSection section)
	{
		this.type = Type.HEADER;
		this.header = section.heading;
	}

	public HighlightRow(Highlight highlight)
	{
		this.type = Type.HIGHLIGHT;
		this.highlight = highlight;
	}
}
