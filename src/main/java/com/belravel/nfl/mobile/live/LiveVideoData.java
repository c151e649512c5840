package com.belravel.nfl.mobile.live;

import java.io.Serializable;

/**
 * Data bucket to hold the info for all the live activities.
 */
public abstract class LiveVideoData implements Serializable 
{
	/**
	 * A fixed id keeps serialized instances readable after the class changes.
	 */
	private static final long serialVersionUID = 3990562164253463801L;
	public String gameId;
	public LiveVideoData(String gameId) {
		this.gameId = gameId;
	}
}
