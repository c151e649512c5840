/*
 * Renders a score bar model into an inflated layout. Construction inflates the layout and caches
 * every child view. setData stores the model and calls populate, which picks the visible views
 * from scoreType and timeType and fills their text and images. Before setData is called, the bar
 * shows only the layout's defaults.
 */
package com.belravel.nfl.mobile.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.util.DLog;
import com.belravel.nfl.mobile.util.LogoFactory;
import com.belravel.nfl.sf.R;

public class ScoreBar extends FrameLayout
{
	private ImageView logoAway;
	private ImageView logoHome;
	
	private TextView timeQuarter;
	private TextView timeClock;
	
	private TextView recordAway;
	private TextView recordHome;
	
	private ImageView toAway;
	private ImageView toHome;
	
	private ImageView possAway;
	private ImageView possHome;
	
	private TextView timeTime;
	private TextView timeDate;
	
	private TextView scoreAway;
	private TextView scoreHome;
	
	private TextView teamAway;
	private TextView teamHome;
	
	private TextView timeLine;
	
	private TextView down;
	private TextView yardline;
	
	/**
	 * The model class shares the simple name ScoreBar with this view, hence the fully qualified
	 * type. It stays null until setData is called.
	 */
	private com.belravel.nfl.mobile.home.data.ScoreBar data;
	
	public ScoreBar(Context context) {
		this(context, null);
	}

	public ScoreBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The shorter constructors chain here, so init runs exactly once however the view is created.
	 */
	public ScoreBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}
	
	private void init ( Context context )
	{
		// The layout is inflated without a parent and then added as this FrameLayout's only child,
		// so the lookups below search only that subtree.
		View v = FrameLayout.inflate(context, R.layout.home_activity_score_bar, null);
		
		super.addView(v);
		
		teamAway = (TextView) v.findViewById(R.id.home_activity_score_bar_team_away);
		recordAway = (TextView) v.findViewById(R.id.home_activity_score_bar_record_away);
		scoreAway = (TextView) v.findViewById(R.id.home_activity_score_bar_score_away);
		logoAway = (ImageView) v.findViewById(R.id.home_activity_score_bar_logo_away);
		possAway = (ImageView) v.findViewById(R.id.home_activity_score_bar_poss_away);
		toAway = (ImageView) v.findViewById(R.id.home_activity_score_bar_to_away);
		
		teamHome = (TextView) v.findViewById(R.id.home_activity_score_bar_team_home);
		recordHome = (TextView) v.findViewById(R.id.home_activity_score_bar_record_home);
		scoreHome = (TextView) v.findViewById(R.id.home_activity_score_bar_score_home);
		logoHome = (ImageView) v.findViewById(R.id.home_activity_score_bar_logo_home);
		possHome = (ImageView) v.findViewById(R.id.home_activity_score_bar_poss_home);
		toHome = (ImageView) v.findViewById(R.id.home_activity_score_bar_to_home);
		
		timeTime = (TextView) v.findViewById(R.id.home_activity_score_bar_time_time);
		timeDate = (TextView) v.findViewById(R.id.home_activity_score_bar_time_date);
		timeClock = (TextView) v.findViewById(R.id.home_activity_score_bar_time_clock);
		timeQuarter = (TextView) v.findViewById(R.id.home_activity_score_bar_time_quarter);
		timeLine = (TextView) v.findViewById(R.id.home_activity_score_bar_time_line);
		down = (TextView) v.findViewById(R.id.home_activity_score_bar_down);
		yardline = (TextView) v.findViewById(R.id.home_activity_score_bar_yardline);
		
		// At construction data is still null, so this call does nothing; real rendering happens in
		// setData.
		populate();
	}
	
	private void populate()
	{	
		if(data != null)
		{
			teamAway.setText(data.awayTeam.triCode);
			recordAway.setText(data.awayTeam.record);
			// The timeout image is set even when it will be hidden; only SCORE mode with show_to
			// true makes it visible.
			toAway.setImageResource(getTimeouts(data.awayTeam.timeouts));

			teamHome.setText(data.homeTeam.triCode);
			recordHome.setText(data.homeTeam.record);
			toHome.setImageResource(getTimeouts(data.homeTeam.timeouts));
		
			// Each branch of both switches sets the visibility of every view it governs, so
			// switching modes between setData calls leaves no stale views showing.
			switch (data.scoreType) {
				case SCORE:
					logoHome.setVisibility(View.GONE);
					logoAway.setVisibility(View.GONE);
					scoreHome.setVisibility(View.VISIBLE);
					scoreAway.setVisibility(View.VISIBLE);
					// In SCORE mode, show_to swaps a team's record for its timeout image; e.g.
					// home show_to true hides recordHome and shows toHome.
					recordHome.setVisibility(data.homeTeam.show_to ? View.GONE : View.VISIBLE);
					recordAway.setVisibility(data.awayTeam.show_to ? View.GONE : View.VISIBLE);
					toHome.setVisibility(data.homeTeam.show_to ? View.VISIBLE : View.GONE);
					toAway.setVisibility(data.awayTeam.show_to ? View.VISIBLE : View.GONE);
					scoreHome.setText(data.homeTeam.score);
					scoreAway.setText(data.awayTeam.score);
					break;
				// In LOGO mode, logos replace the scores and the records always show.
				case LOGO:
					logoHome.setVisibility(View.VISIBLE);
					logoAway.setVisibility(View.VISIBLE);
					scoreHome.setVisibility(View.GONE);
					scoreAway.setVisibility(View.GONE);
					recordHome.setVisibility(View.VISIBLE);
					recordAway.setVisibility(View.VISIBLE);
					toHome.setVisibility(View.GONE);
					toAway.setVisibility(View.GONE);
					logoHome.setImageResource(LogoFactory.logoForTriCode(data.homeTeam.triCode, LogoFactory.Size.SMALL));
					logoAway.setImageResource(LogoFactory.logoForTriCode(data.awayTeam.triCode, LogoFactory.Size.SMALL));
					break;
				// The enums handle all their constants, so default is never taken with the current
				// values.
				default:
					break;
			}
		
			switch (data.timeType) {
				// PREVIEW shows only the time and date and hides both possession markers.
				case PREVIEW:
					timeTime.setVisibility(View.VISIBLE);
					timeDate.setVisibility(View.VISIBLE);
					timeClock.setVisibility(View.GONE);
					timeQuarter.setVisibility(View.GONE);
					timeLine.setVisibility(View.GONE);
					down.setVisibility(View.GONE);
					yardline.setVisibility(View.GONE);
					possAway.setVisibility(View.GONE);
					possHome.setVisibility(View.GONE);
					timeTime.setText(data.time);
					timeDate.setText(data.date);
					break;
				// GAME shows the clock, quarter, down and yard line, and shows each possession
				// marker from that team's poss flag.
				case GAME:
					timeTime.setVisibility(View.GONE);
					timeDate.setVisibility(View.GONE);
					timeClock.setVisibility(View.VISIBLE);
					timeQuarter.setVisibility(View.VISIBLE);
					timeLine.setVisibility(View.GONE);
					down.setVisibility(View.VISIBLE);
					yardline.setVisibility(View.VISIBLE);
					possAway.setVisibility(data.awayTeam.poss ? View.VISIBLE : View.GONE);
					possHome.setVisibility(data.homeTeam.poss ? View.VISIBLE : View.GONE);
					timeClock.setText(data.clock);
					timeQuarter.setText(data.quarter);
					down.setText(data.down);
					yardline.setText(data.yardline);
					break;
				// LINE reuses the possession markers to flag the leading team; e.g. away "21" and
				// home "17" show possAway only. A tie hides both. INVISIBLE is used here instead
				// of GONE, so the markers keep their layout space.
				case LINE:
					timeTime.setVisibility(View.GONE);
					timeDate.setVisibility(View.GONE);
					timeClock.setVisibility(View.GONE);
					timeQuarter.setVisibility(View.GONE);
					timeLine.setVisibility(View.VISIBLE);
					down.setVisibility(View.GONE);
					yardline.setVisibility(View.GONE);
					// If either score is not an integer, the exception is logged and neither marker
					// shows.
					try
					{
						possAway.setVisibility(Integer.valueOf(data.awayTeam.score) > Integer.valueOf(data.homeTeam.score) ? View.VISIBLE : View.INVISIBLE);
						possHome.setVisibility(Integer.valueOf(data.homeTeam.score) > Integer.valueOf(data.awayTeam.score) ? View.VISIBLE : View.INVISIBLE);
					}
					catch (NumberFormatException e)
					{
						DLog.v ( "Caught number format exception: " + e.getMessage() );
						possAway.setVisibility(View.INVISIBLE);
						possHome.setVisibility(View.INVISIBLE);
					}
					timeLine.setText(data.line);
					break;
				default:
					break;
			}
	
			// This requests a redraw after the child views change.
			super.invalidate();
		}
	}
	
	/**
	 * Maps a timeout count of 1, 2 or 3 to its image; any other count, such as 0, a negative
	 * number or more than 3, gets the zero-timeouts image.
	 */
	private int getTimeouts ( int to )
	{
		switch (to)
		{
			case 1:
				return R.drawable.home_timeouts_1;
			case 2:
				return R.drawable.home_timeouts_2;
			case 3:
				return R.drawable.home_timeouts_3;
		}
		return R.drawable.home_timeouts_0;
	}
	
	/**
	 * Replaces the model and re-renders at once. Passing null leaves the previously shown values
	 * in place, because populate skips a null model.
	 */
	public void setData ( com.belravel.nfl.mobile.home.data.ScoreBar data )
	{
		this.data = data;
		populate();
	}
}
