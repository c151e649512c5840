/*
 * Wraps a draft pick with how its rating is shown, choosing the mode from the pick's rating state
 * and starting the user's stars at three.
 */
package com.belravel.nfl.mobile.fanzone.draft.board.list;

import com.belravel.nfl.mobile.fanzone.draft.board.data.Pick;
import com.belravel.nfl.mobile.fanzone.draft.board.data.Rating;

public class DraftBoardRow {

    public enum RatingMode {
        RATED,
        RATING,
        UNRATED
    }

    public Pick pick;
    public Rating.Stars userRating;
    public RatingMode mode;

    public DraftBoardRow(Pick pick) {
        this.pick = pick;
        // Completed and unavailable ratings both count as rated; any other state starts unrated,
        // and this constructor never chooses RATING.
        if(pick.rating.state == Rating.State.COMPLETED
                || pick.rating.state == Rating.State.UNAVAILABLE)
            mode = RatingMode.RATED;
        else mode = RatingMode.UNRATED;
        userRating = Rating.Stars.STARS_3_0;
    }
}
