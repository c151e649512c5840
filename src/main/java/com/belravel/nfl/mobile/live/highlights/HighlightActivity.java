/*
 * Lists replay highlights by section under the live video screen and opens the chosen one in
 * camera selection. loadWithNode stores parsed sections in dataHighlights, populateViews sets up
 * the list and adapter, and populate turns the sections into heading and item rows before updating
 * the overlay. Position fixes re-run the overlay check on the UI thread.
 */
package com.belravel.nfl.mobile.live.highlights;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.location.GeoLocationManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.live.LiveVideoActivity;
import com.belravel.nfl.mobile.live.cameras.CameraSelectionActivity;
import com.belravel.nfl.mobile.live.highlights.data.Highlight;
import com.belravel.nfl.mobile.live.highlights.data.HighlightData;
import com.belravel.nfl.mobile.live.highlights.data.HighlightSection;
import com.belravel.nfl.mobile.live.highlights.list.HighlightAdapter;
import com.belravel.nfl.mobile.live.highlights.list.HighlightRow;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

public class HighlightActivity extends LiveVideoActivity implements AdapterView.OnItemClickListener
{
	private ListView list;
	private HighlightAdapter listAdapter;
	
	
	@Override
	protected int getLoadingPath() 
	{
		return R.string.LOADING_PATH_HIGHLIGHTS;
	}
	
	@Override
	protected int getCannedLoadingId() 
	{
		return R.raw.replays;
	}

	@Override
	protected void loadWithNode(Node node) 
	{
		this.dataHighlights = new HighlightData(node);
	}
	
	@Override
	protected void populateViews() 
	{
		setContentView(R.layout.list_loading_activity);
		
		list = (ListView) findViewById(R.id.list);
		listAdapter = new HighlightAdapter(this);
		
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void populate()
	{
		ArrayList<HighlightRow> rows = new ArrayList<HighlightRow>();
		// Empty data gives a single NO_HIGHLIGHTS row; the loop below then adds nothing.
		if(dataHighlights.size() == 0)
		{
			rows.add(new HighlightRow(HighlightRow.Type.NO_HIGHLIGHTS));
		}
		
		// Each section adds its heading row and then one row per highlight, so sections of 2 and 1
		// items give S, H, H, S, H.
		for (HighlightSection sec: dataHighlights)
		{
			rows.add(new HighlightRow(sec));
			for (Highlight h: sec) rows.add(new HighlightRow(h));
		}
		listAdapter.setItems(rows);
		list.invalidateViews();
		handleOverlay();
	}
	
	private void handleOverlay()
	{
		// Outside the venue the overlay stays visible with the feed's unavailable text, or a fixed
		// message before any data loads; its clicks go to this activity.
		if(BaseConfig.inVenue())
		{
			overlayView.setVisibility(View.GONE);
		}
		else
		{
			overlayView.setVisibility(View.VISIBLE);
			if(dataHighlights != null)
			{
				overlayLabel.setText(dataHighlights.unavailable_text);
			}
			else
			{
				overlayLabel.setText("This feature is only available inside the venue.");
			}	
			overlayView.setOnClickListener(this);
		}
	}
	

	@Override
	protected LiveVideoActivityType getType() 
	{
		return LiveVideoActivityType.REPLAYS;
	}
	
	public static ArrayList<Integer> canned_resources;

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id)
	{
		HighlightRow row = listAdapter.itemAtIndex(position);
		// Only highlight rows open anything; heading and empty-list rows are ignored.
		switch (row.type)
		{
		case HIGHLIGHT:
			openHighlight(this, row.highlight);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Static so any Context can open a highlight; camera selection gets the replay's id and title
	 * as extras.
	 */
	public static void openHighlight(Context context, Highlight highlight)
	{
		
		Intent i = new Intent(context, CameraSelectionActivity.class);
		i.putExtra("Camera seelction extra replay id", highlight.id);
		
		i.putExtra("Camera seelction extra replay title", highlight.title);
		
		context.startActivity(i);
	}
	
	@Override
	protected int getAnalyticsMajorResource() 
	{
		return R.string.analytics_res_major_highlights;
	}

	@Override
	protected String getAnalyticsMinorString() {
		return gameId;
	}
	
	public void onAcceptiblePositionFix(Location acceptible_fix, GeoLocationManager.GeoLocationListener.Type type)
	{
		super.onAcceptiblePositionFix(acceptible_fix, type);
		
		// Posting to the UI thread keeps the overlay's view changes there, whatever thread
		// delivers the fix.
		runOnUiThread(new Runnable()
		{
			public void run() 
			{
				handleOverlay();
			}
		});
	};
}
