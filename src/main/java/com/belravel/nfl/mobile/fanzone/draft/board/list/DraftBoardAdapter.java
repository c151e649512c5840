/*
 * Builds the rows of a draft board list, picking one of three row layouts from each pick's type
 * and filling it with pick details, an average star rating, a five-star user picker and a rate
 * button. Each clickable child view is stored in a map from that view to the row it was last bound
 * to, and onClick finds the clicked view in those maps to learn which row and which control was
 * hit. Star taps and the first rate tap change the row object in place and then call
 * listStateChanged, so what is drawn comes from the row's mode and userRating on the next bind. A
 * rate tap in RATING mode instead hands the row to the listener as a submit.
 */
package com.belravel.nfl.mobile.fanzone.draft.board.list;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.DLog;
import com.belravel.nfl.mobile.fanzone.draft.board.data.Pick;
import com.belravel.nfl.mobile.fanzone.draft.board.data.Rating;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DraftBoardAdapter  extends ArrayListAdapter<DraftBoardRow> implements View.OnClickListener {

    /**
     * Callbacks for the hosting screen. listStateChanged is called after the adapter has changed a
     * row's userRating or mode itself, since the adapter does not redraw the view at that point.
     */
    public interface DraftBoardAdapterListener {
        public void playerButtonPressed(DraftBoardRow row);
        public void submitButtonPressed(DraftBoardRow row);
        public void listStateChanged();
    }

    /**
     * Each map links a child view to the row it was last bound to. Recycled views are put again on
     * every bind, which replaces the old row for that same view key, so each map has at most one
     * entry per view the list has created. The five star maps are kept apart so onClick can tell
     * which star number was tapped from the map that holds the view.
     */
    private Map<View,DraftBoardRow> playerButtons, rateButtons, userStars1, userStars2, userStars3, userStars4, userStars5;
    /**
     * Called from onClick with no null check, so a null listener would throw on the first handled
     * click.
     */
    private DraftBoardAdapterListener listener;

    public DraftBoardAdapter(Context context, ArrayList<DraftBoardRow> items, DraftBoardAdapterListener listener) {
        super(context, items);
        this.listener = listener;

        playerButtons = new HashMap<>();
        rateButtons = new HashMap<>();
        userStars1 = new HashMap<>();
        userStars2 = new HashMap<>();
        userStars3 = new HashMap<>();
        userStars4 = new HashMap<>();
        userStars5 = new HashMap<>();
    }

    /**
     * One view type per Pick.Type constant, so the list only hands getView a convertView built for
     * the same type and each builder can reuse it without checking its layout.
     */
    @Override
    public int getViewTypeCount() {
        return Pick.Type.values().length;
    }
    @Override
    public int getItemViewType(int position){
        // The ordinal runs from 0 to values().length - 1, which is exactly the range that
        // getViewTypeCount allows.
        return items.get(position).pick.type.ordinal();
    }

    @Override
    protected View getView(View convertView, DraftBoardRow item, int position) {

        View v = convertView;

        DLog.v("Name ("+item.pick.name+") type ("+item.pick.type+")");

        // Each pick type goes to its own builder, which inflates its layout only when no recycled
        // view was given.
        switch (item.pick.type){

            case UNAVAILABLE:
                v = getUnavailableView(convertView, item);
                break;
            case NO_NOTES:
                v = getNoNotesView(convertView, item);
                break;
            case NOTES:
                v = getNotesView(convertView, item);
                break;
        }

        return v;
    }

    /**
     * Rows as a whole are not selectable; user input reaches the adapter only through the child
     * views that get this adapter as their click listener.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * The notes layout is inflated here and passed on as the convertView, so getNoNotesView skips
     * its own inflation and fills this view. The notes layout must therefore hold every id that
     * getNoNotesView looks up, because the player button found there is used without a null check.
     */
    private View getNotesView(View convertView, DraftBoardRow item) {

        View v = convertView;

        if (v ==  null)
            v = inflate.inflate(R.layout.draft_board_row_notes, null);

        v = getNoNotesView(v, item);

        // The notes text is set after the shared fields, and only this row type has that field.
        format.formatTextView(v, R.id.draft_board_row_notes, item.pick.notes);

        return v;
    }

    /**
     * Fills the fields shared by the notes and no-notes layouts, registers the player and star
     * views for this row, and then sets the rating area from the row's mode.
     */
    private View getNoNotesView(View convertView, DraftBoardRow item) {
        Button button;

        View v = convertView;

        if (v ==  null)
            v = inflate.inflate(R.layout.draft_board_row_no_notes, null);

        format.formatTextView(v, R.id.draft_board_row_overall, item.pick.overall);
        format.formatTextView(v, R.id.draft_board_row_round, item.pick.round);
        format.formatTextView(v, R.id.draft_board_row_name, item.pick.name);
        format.formatTextView(v, R.id.draft_board_row_description, item.pick.description);
        format.formatTextView(v, R.id.draft_board_row_votes, item.pick.rating.votes);
        View playerButton = v.findViewById(R.id.draft_board_row_button_player);
        // Put on every bind, so a recycled button now points at the current row instead of the one
        // it showed before.
        playerButtons.put(playerButton, item);
        playerButton.setOnClickListener(this);
        setAverageStars(v, item);
        setUserStars(v, item);

        // In RATED mode the average stars are shown and a disabled RATED button appears. In RATING
        // mode the user stars are shown with a SUBMIT button. In UNRATED mode the average stars
        // are shown with a RATE button. Visibility is set both ways in every case, so a recycled
        // view never keeps the layout of its last mode.
        switch (item.mode) {
            case RATED:
                format.setViewVisibility(v, R.id.draft_board_row_rating_user, View.GONE);
                format.setViewVisibility(v, R.id.draft_board_row_rating_average, View.VISIBLE);
                button = format.formatButton(v, R.id.draft_board_row_button_rate, "RATED");
                // A disabled button gets no clicks, so a listener or map entry left from an
                // earlier bind of this view has no effect while it is RATED.
                button.setEnabled(false);
                break;
            case RATING:
                format.setViewVisibility(v, R.id.draft_board_row_rating_user, View.VISIBLE);
                format.setViewVisibility(v, R.id.draft_board_row_rating_average, View.GONE);
                button = format.formatButton(v, R.id.draft_board_row_button_rate, "SUBMIT");
                button.setEnabled(true);
                button.setOnClickListener(this);
                // This entry sends a later press to rateButtonPressed for this row, which then
                // acts on the row's current mode.
                rateButtons.put(button, item);
                break;
            case UNRATED:
                format.setViewVisibility(v, R.id.draft_board_row_rating_user, View.GONE);
                format.setViewVisibility(v, R.id.draft_board_row_rating_average, View.VISIBLE);
                button = format.formatButton(v, R.id.draft_board_row_button_rate, "RATE");
                button.setEnabled(true);
                button.setOnClickListener(this);
                rateButtons.put(button, item);
                break;
        }
        return v;
    }

    /**
     * Turns the half-step average into five images: every whole star is full, a trailing half uses
     * the half image and the rest are empty. For example, STARS_3_5 gives full, full, full, half,
     * empty. Each case sets all five slots, so a recycled view keeps no image from the row it
     * showed before.
     */
    private void setAverageStars(View v, DraftBoardRow item) {
        switch (item.pick.rating.stars){
            case STARS_0_0:
                format.formatImageView(v, R.id.draft_board_row_star_avg_1, R.drawable.draft_rating_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_avg_2, R.drawable.draft_rating_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_avg_3, R.drawable.draft_rating_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_avg_4, R.drawable.draft_rating_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_avg_5, R.drawable.draft_rating_star_empty);
                break;
            case STARS_0_5:
                format.formatImageView(v, R.id.draft_board_row_star_avg_1, R.drawable.draft_rating_star_half);
                format.formatImageView(v, R.id.draft_board_row_star_avg_2, R.drawable.draft_rating_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_avg_3, R.drawable.draft_rating_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_avg_4, R.drawable.draft_rating_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_avg_5, R.drawable.draft_rating_star_empty);
                break;
            case STARS_1_0:
                format.formatImageView(v, R.id.draft_board_row_star_avg_1, R.drawable.draft_rating_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_avg_2, R.drawable.draft_rating_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_avg_3, R.drawable.draft_rating_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_avg_4, R.drawable.draft_rating_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_avg_5, R.drawable.draft_rating_star_empty);
                break;
            case STARS_1_5:
                format.formatImageView(v, R.id.draft_board_row_star_avg_1, R.drawable.draft_rating_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_avg_2, R.drawable.draft_rating_star_half);
                format.formatImageView(v, R.id.draft_board_row_star_avg_3, R.drawable.draft_rating_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_avg_4, R.drawable.draft_rating_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_avg_5, R.drawable.draft_rating_star_empty);
                break;
            case STARS_2_0:
                format.formatImageView(v, R.id.draft_board_row_star_avg_1, R.drawable.draft_rating_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_avg_2, R.drawable.draft_rating_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_avg_3, R.drawable.draft_rating_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_avg_4, R.drawable.draft_rating_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_avg_5, R.drawable.draft_rating_star_empty);
                break;
            case STARS_2_5:
                format.formatImageView(v, R.id.draft_board_row_star_avg_1, R.drawable.draft_rating_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_avg_2, R.drawable.draft_rating_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_avg_3, R.drawable.draft_rating_star_half);
                format.formatImageView(v, R.id.draft_board_row_star_avg_4, R.drawable.draft_rating_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_avg_5, R.drawable.draft_rating_star_empty);
                break;
            case STARS_3_0:
                format.formatImageView(v, R.id.draft_board_row_star_avg_1, R.drawable.draft_rating_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_avg_2, R.drawable.draft_rating_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_avg_3, R.drawable.draft_rating_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_avg_4, R.drawable.draft_rating_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_avg_5, R.drawable.draft_rating_star_empty);
                break;
            case STARS_3_5:
                format.formatImageView(v, R.id.draft_board_row_star_avg_1, R.drawable.draft_rating_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_avg_2, R.drawable.draft_rating_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_avg_3, R.drawable.draft_rating_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_avg_4, R.drawable.draft_rating_star_half);
                format.formatImageView(v, R.id.draft_board_row_star_avg_5, R.drawable.draft_rating_star_empty);
                break;
            case STARS_4_0:
                format.formatImageView(v, R.id.draft_board_row_star_avg_1, R.drawable.draft_rating_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_avg_2, R.drawable.draft_rating_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_avg_3, R.drawable.draft_rating_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_avg_4, R.drawable.draft_rating_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_avg_5, R.drawable.draft_rating_star_empty);
                break;
            case STARS_4_5:
                format.formatImageView(v, R.id.draft_board_row_star_avg_1, R.drawable.draft_rating_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_avg_2, R.drawable.draft_rating_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_avg_3, R.drawable.draft_rating_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_avg_4, R.drawable.draft_rating_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_avg_5, R.drawable.draft_rating_star_half);
                break;
            case STARS_5_0:
                format.formatImageView(v, R.id.draft_board_row_star_avg_1, R.drawable.draft_rating_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_avg_2, R.drawable.draft_rating_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_avg_3, R.drawable.draft_rating_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_avg_4, R.drawable.draft_rating_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_avg_5, R.drawable.draft_rating_star_full);
                break;
        }
    }

    /**
     * Registers each user star view in its own map and sets this adapter as its listener, then
     * paints the five images from the row's userRating.
     */
    private void setUserStars(View v, DraftBoardRow item) {
        userStars1.put(v.findViewById(R.id.draft_board_row_star_user_1), item);
        userStars2.put(v.findViewById(R.id.draft_board_row_star_user_2), item);
        userStars3.put(v.findViewById(R.id.draft_board_row_star_user_3), item);
        userStars4.put(v.findViewById(R.id.draft_board_row_star_user_4), item);
        userStars5.put(v.findViewById(R.id.draft_board_row_star_user_5), item);

        v.findViewById(R.id.draft_board_row_star_user_1).setOnClickListener(this);
        v.findViewById(R.id.draft_board_row_star_user_2).setOnClickListener(this);
        v.findViewById(R.id.draft_board_row_star_user_3).setOnClickListener(this);
        v.findViewById(R.id.draft_board_row_star_user_4).setOnClickListener(this);
        v.findViewById(R.id.draft_board_row_star_user_5).setOnClickListener(this);

        // Only whole-star values have a case here, matching the values that onClick sets. For
        // example, STARS_2_0 gives two full stars and three empty ones.
        switch (item.userRating){
            case STARS_0_0:
                format.formatImageView(v, R.id.draft_board_row_star_user_1, R.drawable.draft_user_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_user_2, R.drawable.draft_user_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_user_3, R.drawable.draft_user_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_user_4, R.drawable.draft_user_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_user_5, R.drawable.draft_user_star_empty);
                break;
            case STARS_1_0:
                format.formatImageView(v, R.id.draft_board_row_star_user_1, R.drawable.draft_user_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_user_2, R.drawable.draft_user_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_user_3, R.drawable.draft_user_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_user_4, R.drawable.draft_user_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_user_5, R.drawable.draft_user_star_empty);
                break;
            case STARS_2_0:
                format.formatImageView(v, R.id.draft_board_row_star_user_1, R.drawable.draft_user_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_user_2, R.drawable.draft_user_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_user_3, R.drawable.draft_user_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_user_4, R.drawable.draft_user_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_user_5, R.drawable.draft_user_star_empty);
                break;
            case STARS_3_0:
                format.formatImageView(v, R.id.draft_board_row_star_user_1, R.drawable.draft_user_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_user_2, R.drawable.draft_user_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_user_3, R.drawable.draft_user_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_user_4, R.drawable.draft_user_star_empty);
                format.formatImageView(v, R.id.draft_board_row_star_user_5, R.drawable.draft_user_star_empty);
                break;
            case STARS_4_0:
                format.formatImageView(v, R.id.draft_board_row_star_user_1, R.drawable.draft_user_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_user_2, R.drawable.draft_user_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_user_3, R.drawable.draft_user_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_user_4, R.drawable.draft_user_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_user_5, R.drawable.draft_user_star_empty);
                break;
            case STARS_5_0:
                format.formatImageView(v, R.id.draft_board_row_star_user_1, R.drawable.draft_user_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_user_2, R.drawable.draft_user_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_user_3, R.drawable.draft_user_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_user_4, R.drawable.draft_user_star_full);
                format.formatImageView(v, R.id.draft_board_row_star_user_5, R.drawable.draft_user_star_full);
                break;
        }
    }

    /**
     * Shows only the overall and round numbers. No child view here is put in a map or given a
     * listener, and recycling by view type keeps these views apart from the rated layouts.
     */
    private View getUnavailableView(View convertView, DraftBoardRow item) {

        View v = convertView;

        if (v ==  null)
            v = inflate.inflate(R.layout.draft_board_row_unavailable, null);

        format.formatTextView(v, R.id.draft_board_row_overall, item.pick.overall);
        format.formatTextView(v, R.id.draft_board_row_round, item.pick.round);

        return v;
    }

    /**
     * Finds which map holds the clicked view and acts for the row stored there. Each map is filled
     * from a different view id, so a view sits in only one of them. A click on a view that is in
     * no map does nothing.
     */
    @Override
    public void onClick(View v) {
        DraftBoardRow item;

        // The player button sends its row to the listener with no change to adapter state.
        if (playerButtons.containsKey(v))
            listener.playerButtonPressed(playerButtons.get(v));
        else if (rateButtons.containsKey(v)) {
            item = rateButtons.get(v);
            rateButtonPressed(item);
        }
        else if (userStars1.containsKey(v)) {
            item = userStars1.get(v);
            // Tapping star n sets the row to the matching whole-star value. For example, tapping
            // the third star sets STARS_3_0, and the next bind paints three full stars.
            updateRating(item, Rating.Stars.STARS_1_0);
        }
        else if (userStars2.containsKey(v)) {
            item = userStars2.get(v);
            updateRating(item, Rating.Stars.STARS_2_0);
        }
        else if (userStars3.containsKey(v)) {
            item = userStars3.get(v);
            updateRating(item, Rating.Stars.STARS_3_0);
        }
        else if (userStars4.containsKey(v)) {
            item = userStars4.get(v);
            updateRating(item, Rating.Stars.STARS_4_0);
        }
        else if (userStars5.containsKey(v)) {
            item = userStars5.get(v);
            updateRating(item, Rating.Stars.STARS_5_0);
        }
    }

    /**
     * The row is changed in place and the view is not repainted here. The new stars appear only
     * when the listener's listStateChanged causes the list to bind the row again.
     */
    private void updateRating(DraftBoardRow item, Rating.Stars rating) {
        item.userRating = rating;
        listener.listStateChanged();
    }

    /**
     * On the first press an UNRATED row moves to RATING, so its next bind shows the user stars and
     * a SUBMIT button. A press in RATING mode hands the row to submitButtonPressed and leaves the
     * mode unchanged, since nothing in this adapter sets RATED. A RATED row does nothing here, and
     * its button is disabled in any case.
     */
    private void rateButtonPressed(DraftBoardRow item) {

        switch (item.mode) {
            case UNRATED:
                item.mode = DraftBoardRow.RatingMode.RATING;
                listener.listStateChanged();
                break;
            case RATING:
                listener.submitButtonPressed(item);
                break;
            case RATED:
                break;
        }
    }
}
