/*
 * Shows sound clips grouped into sections, plays one clip at a time through a single MediaPlayer,
 * and posts the user's star rating for a clip to the server. Parsed data flows from loadWithNode
 * into populate, which flattens sections into header and clip rows and marks clips whose ids are
 * in the stored list of rated ids. Playback state lives in player and playing_row. A rating is
 * sent on a background thread guarded by submitting, and its result comes back to the UI thread,
 * where success saves the id to the preferences.
 */
package com.belravel.nfl.mobile.fanzone.soundboard;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.Tokenizer;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.java.network.Connector;
import com.belravel.nfl.mobile.fanzone.soundboard.data.Clip;
import com.belravel.nfl.mobile.fanzone.soundboard.data.SoundBoardData;
import com.belravel.nfl.mobile.fanzone.soundboard.data.SoundSection;
import com.belravel.nfl.mobile.fanzone.soundboard.list.ClipAdapter;
import com.belravel.nfl.mobile.fanzone.soundboard.list.ClipRow;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.sf.R;

import java.io.IOException;
import java.util.ArrayList;

public class SoundBoardActivity extends ListLoadingActivity<ClipRow> implements View.OnClickListener, ClipAdapter.SoundBoardAdapterListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener
{
	/**
	 * Preference key under which the rated clip ids are kept as one comma-joined string.
	 */
	private static final String PREF_CLIP_IDS = "Soundboard activity preference rated clip ids";
	private static final String PREFS_FILE_NAME = "Soundboard activity preferences";
	private static final String URL_SUBMIT = "/Sound/Rate";
	
	private SoundBoardData data;
	private MediaPlayer player;
	/**
	 * Row most recently handed to the player; stopButtonPressed and onCompletion act on this row.
	 */
	private ClipRow playing_row;
	/**
	 * Comma-joined rated ids, read in onCreate, appended by addRatedClipId and tokenized again by
	 * each populate.
	 */
	private String ratedIds;
	/**
	 * Set while a rating is in flight so that a second submit press is dropped; it is cleared on
	 * the background thread.
	 */
	private boolean submitting;
	private ArrayList<String> ratedIdList;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		player = new MediaPlayer();
		player.setOnErrorListener(this);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		
		// The stored ids are read once here; afterwards this string and the preference are updated
		// together in addRatedClipId.
		loadRatedIds();
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy()
	{
		try
		{
			// stop throws IllegalStateException if the player is idle or never prepared; it is
			// ignored so that release still runs.
			player.stop();
		}
		catch(IllegalStateException e){}
		player.release();
		
		super.onDestroy();
	}
	
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_SOUNDBOARD;
	}

	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.sound_board;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		// Parses the whole tree into sections and clips; populate builds the rows from this data.
		data = new SoundBoardData(node);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.list_loading_activity;
	}
	
	@Override
	protected void populate()
	{
		// Rebuilt on every populate, so ids rated since the last populate are included.
		ratedIdList=Tokenizer.tokenizeString(ratedIds);
		
		ArrayList<ClipRow> rows=new ArrayList<ClipRow>();
		
		// Each section adds one header row followed by its clip rows, in document order; for
		// example, sections of 2 and 3 clips give 7 rows.
		for(SoundSection s:data)
		{
			rows.add(new ClipRow(s));
			
			for(Clip c:s)
			{
				ClipRow row=new ClipRow(c);
				// Matches exact id strings only.
				if(ratedIdList.contains(c.id))
				{
					row.mode=ClipRow.RatingMode.RATED;
				}
				else
				{
					row.mode=ClipRow.RatingMode.UNRATED;
				}
				rows.add(row);
			}
		}
		
		listAdapter.setItems(rows);
		
		list.invalidateViews();
	}

	@Override
	protected ArrayListAdapter<ClipRow> getAdapter()
	{
		// The adapter starts empty and populate fills it; this activity receives its play, stop
		// and submit callbacks.
		return new ClipAdapter(this, new ArrayList<ClipRow>(), this);
	}
	
	/**
	 * Tapping a row does nothing; all actions come through the row's buttons.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){}
	
	@Override
	protected void populateTitlebar(){titlebar.setCenterTitle("Soundboard");}
	

	@Override
	public void listStateChanged()
	{
		// The adapter may report changes from off the UI thread, so the redraw is posted to it.
		runOnUiThread(new Runnable(){public void run(){list.invalidateViews();}});
	}

	
	@Override
	public void playButtonPressed(final ClipRow row)
	{
		DLog.v("Row player ("+row.clip.title+") ("+row.clip.url+")");
		
		// A press while a clip is playing is ignored; the playing clip must be stopped first.
		if(!player.isPlaying())
		{
			if(row.clip.url!=null && !row.clip.url.equals(""))
			{
				try
				{
					// A player that has played a clip takes a new source only after reset.
					player.reset();
					// In canned mode the url is parsed as a Uri and resolved through this context;
					// otherwise it is passed as a plain path or URL string.
					if(Config.CANNED)
					{
						player.setDataSource(SoundBoardActivity.this, Uri.parse(row.clip.url));
					}
					else
					{
						player.setDataSource(row.clip.url);
					}
					
					// Recorded before preparing so that completion and stop can find the row.
					playing_row=row;
					row.is_playing=true;
					
					runOnUiThread(new Runnable(){public void run(){list.invalidateViews();}});
					
					// Returns at once; playback starts in onPrepared.
					player.prepareAsync();
				}
				catch(IllegalArgumentException e)
				{
					DLog.e("Error setting data source", e);
				}
				catch(IllegalStateException e)
				{
					DLog.e("Error setting data source", e);
				}
				catch(IOException e)
				{
					DLog.e("Error setting data source", e);
				}
			}
		}
	}
	
	@Override
	public void stopButtonPressed(final ClipRow row)
	{
		// Stop only acts on the row that is currently playing. reset also cancels a clip that is
		// still preparing, where stop would throw.
		if(row.equals(playing_row))
		{
			player.reset();
			row.is_playing=false;
			
			runOnUiThread(new Runnable(){public void run(){list.invalidateViews();}});
		}
	}

	
	@Override
	public void submitButtonPressed(final ClipRow row)
	{
		// Only one submission runs at a time; the spinner stays up until submitSuccess or
		// submitFailure hides it.
		if(!submitting)
		{
			submitting=true;
			spinner.setVisibility(View.VISIBLE);
			new Thread()
			{
				@Override
				public void run()
				{
					submitRowSync(row);
				}
			}.start();
		}
	}
	
	private void submitRowSync(final ClipRow row)
	{
		// Builds a Rating element holding the clip id as PickId and the user's stars as a nested
		// Rating.
		com.belravel.common.java.xml.Node r = new com.belravel.common.java.xml.Node("Rating");
		r.appendChild(new com.belravel.common.java.xml.Node("PickId", row.clip.id));
		r.appendChild(new com.belravel.common.java.xml.Node("Rating", row.userRating.toNetworkString()));
		String s = com.belravel.common.java.xml.Node.toDocumentString(r);
		
		DLog.v("Sending (" + s + ")");
		
		// Canned mode skips the network and reports success straight away.
		if(BaseConfig.CANNED)
		{
			submitting=false;
			runOnUiThread(new Runnable(){public void run()
			{
				submitSuccess(row);
			}});
		}
		else
		{
			try
			{
				// Posts the XML bytes in the platform default charset; an IOException takes the
				// failure path.
				Connector.postOpenConnectionOrThrow(Config.BASE_URL + URL_SUBMIT, null, s.getBytes());
				runOnUiThread(new Runnable(){public void run()
				{
					submitSuccess(row);
				}});
			}
			catch(IOException e)
			{
				DLog.e("Error sending rating", e);
				runOnUiThread(new Runnable(){public void run()
				{
					submitFailure();
				}});
			}
			finally
			{
				// Cleared once the UI callback has been queued, which may be before that callback
				// has run.
				submitting=false;
			}
		}
	}
	
	/**
	 * Runs on the UI thread. It saves the id first, so a later populate also shows the clip as
	 * RATED.
	 */
	private void submitSuccess(ClipRow row)
	{
		addRatedClipId(row.clip.id);
		row.mode=ClipRow.RatingMode.RATED;
		list.invalidateViews();
		spinner.setVisibility(View.GONE);
		Popup.popup(this, "Rating submitted", "Rating successfully submitted. Thank you for your rating!");
	}
	
	private void submitFailure()
	{
		spinner.setVisibility(View.GONE);
		Popup.serverError(this);
	}
	
	private void loadRatedIds()
	{
		ratedIds=super.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE).getString(PREF_CLIP_IDS, "");
	}
	
	private void addRatedClipId(String id)
	{
		  SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
		  SharedPreferences.Editor edit = pref.edit();
		  
		  // The separator is added only between ids; for example, "" plus "12" gives "12", then
		  // adding "7" gives "12,7".
		  if(ratedIds.length()>0)
		  {
			  ratedIds+=',';
		  }
		  
		  ratedIds+=id;
		  
		  edit.putString(PREF_CLIP_IDS, ratedIds);
		  // commit writes the preference synchronously before it returns.
		  edit.commit();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra){return false;}

	@Override
	public void onPrepared(MediaPlayer mp){player.start();}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		// The player stays in its completed state until the next play press resets it.
		playing_row.is_playing=false;
		
		runOnUiThread(new Runnable(){public void run(){list.invalidateViews();}});
	}
	@Override
   protected int getAnalyticsMajorResource(){return R.string.analytics_res_major_soundboard;}
}
