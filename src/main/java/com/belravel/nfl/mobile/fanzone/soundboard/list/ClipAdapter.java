/*
 * Renders ClipRow items for the sound board and turns taps into listener calls. Header rows and
 * clip rows use separate layouts, and the view type is ClipRow.Type's ordinal so recycled views
 * match their layout. Every clip row's play, rate and user-star controls carry the row as tag and
 * this adapter as click listener. onClick reads the row back from the tag, then either calls the
 * listener or changes the row's mode or userRating and asks for a redraw through listStateChanged.
 */
package com.belravel.nfl.mobile.fanzone.soundboard.list;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.mobile.fanzone.draft.board.data.Rating;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

/**
 * Draws the sound board: a header per section and a row per clip with its play/stop button, its
 * average stars and the rate button, which first shows the user's stars and then submits them.
 * Each control carries its row as tag.
 */
public class ClipAdapter extends ArrayListAdapter<ClipRow> implements View.OnClickListener
{
	public interface SoundBoardAdapterListener
	{
		void listStateChanged();
		void playButtonPressed(ClipRow row);
		void stopButtonPressed(ClipRow row);
		void submitButtonPressed(ClipRow row);
	}

	private static final int[] AVG_STARS = { R.id.sound_board_row_star_avg_1, R.id.sound_board_row_star_avg_2, R.id.sound_board_row_star_avg_3, R.id.sound_board_row_star_avg_4, R.id.sound_board_row_star_avg_5 };
	private static final int[] USER_STARS = { R.id.sound_board_row_star_user_1, R.id.sound_board_row_star_user_2, R.id.sound_board_row_star_user_3, R.id.sound_board_row_star_user_4, R.id.sound_board_row_star_user_5 };
	/** The whole-star ratings a tap on the first to fifth user star gives. */
	private static final Rating.Stars[] USER_RATINGS = { Rating.Stars.STARS_1_0, Rating.Stars.STARS_2_0, Rating.Stars.STARS_3_0, Rating.Stars.STARS_4_0, Rating.Stars.STARS_5_0 };

	private SoundBoardAdapterListener listener;

	public ClipAdapter(Context context, ArrayList<ClipRow> items, SoundBoardAdapterListener listener)
	{
		super(context, items);
		this.listener = listener;
	}

	@Override
	public int getViewTypeCount()
	{
		return ClipRow.Type.values().length;
	}

	@Override
	public int getItemViewType(ClipRow row)
	{
		return row.type.ordinal();
	}

	@Override
	public boolean isEnabled(ClipRow row)
	{
		// No row is selectable as a whole; only the controls inside a clip row react to taps.
		return false;
	}

	@Override
	protected View getView(View view, ClipRow row, int position)
	{
		if (row.type == ClipRow.Type.HEADER)
		{
			if (view == null)
				view = inflate.inflate(R.layout.list_item_header_simple, null);
			format.formatTextView(view, R.id.list_item_header_simple_header, row.section.heading);
			return view;
		}

		if (view == null)
			view = inflate.inflate(R.layout.sound_board_row, null);

		format.formatTextView(view, R.id.sound_board_row_title, row.clip.title);
		format.formatTextView(view, R.id.sound_board_row_description, row.clip.description);

		Button play = format.formatButton(view, R.id.sound_board_row_button_play, row.is_playing ? "STOP" : "PLAY");
		play.setTag(row);
		play.setOnClickListener(this);

		// Average stars in half steps: the ordinal counts half stars.
		int halves = row.clip.stars.ordinal();
		// With halves 7, stars one to three are full (7 >= 2, 4, 6), the fourth is half (7 == 7)
		// and the fifth is empty.
		for (int i = 0; i < 5; i++)
			format.formatImageView(view, AVG_STARS[i], halves >= 2 * i + 2 ? R.drawable.draft_rating_star_full : halves == 2 * i + 1 ? R.drawable.draft_rating_star_half : R.drawable.draft_rating_star_empty);

		// The half-star ordinal halved and rounded down, e.g. 7 gives 3 filled user stars.
		int chosen = row.userRating.ordinal() / 2;
		for (int i = 0; i < 5; i++)
		{
			View star = view.findViewById(USER_STARS[i]);
			star.setTag(row);
			star.setOnClickListener(this);
			format.formatImageView(view, USER_STARS[i], i < chosen ? R.drawable.draft_user_star_full : R.drawable.draft_user_star_empty);
		}

		// In RATING mode the user's stars replace the average. The rate button reads RATED and is
		// disabled once rated, SUBMIT while rating, and RATE otherwise.
		boolean rating = row.mode == ClipRow.RatingMode.RATING;
		format.setViewVisibility(view, R.id.sound_board_row_rating_user, rating ? View.VISIBLE : View.GONE);
		format.setViewVisibility(view, R.id.sound_board_row_rating_average, rating ? View.GONE : View.VISIBLE);
		Button rate = format.formatButton(view, R.id.sound_board_row_button_rate, row.mode == ClipRow.RatingMode.RATED ? "RATED" : rating ? "SUBMIT" : "RATE");
		rate.setEnabled(row.mode != ClipRow.RatingMode.RATED);
		rate.setTag(row);
		rate.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v)
	{
		ClipRow row = (ClipRow) v.getTag();
		int id = v.getId();

		// Play toggles: the listener hears stop if the row is playing now and play otherwise; the
		// label follows is_playing on the next redraw.
		if (id == R.id.sound_board_row_button_play)
		{
			if (row.is_playing) listener.stopButtonPressed(row);
			else listener.playButtonPressed(row);
		}
		else if (id == R.id.sound_board_row_button_rate)
		{
			// The first press shows the user's stars, the second submits them.
			if (row.mode == ClipRow.RatingMode.UNRATED)
			{
				row.mode = ClipRow.RatingMode.RATING;
				listener.listStateChanged();
			}
			else if (row.mode == ClipRow.RatingMode.RATING)
				listener.submitButtonPressed(row);
		}
		else
		{
			// Any other tapped view is taken as a user star: the matching index sets the
			// whole-star rating, and the list is redrawn even if no id matched.
			for (int i = 0; i < 5; i++)
				if (id == USER_STARS[i])
					row.userRating = USER_RATINGS[i];
			listener.listStateChanged();
		}
	}
}
