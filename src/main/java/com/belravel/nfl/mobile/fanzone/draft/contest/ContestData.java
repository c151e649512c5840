/*
 * Declares an empty serializable contest data class with a fixed serial version id.
 */
package com.belravel.nfl.mobile.fanzone.draft.contest;

import java.io.Serializable;

public class ContestData implements Serializable {
    private static final long serialVersionUID = 5860471587771752108L;
}
