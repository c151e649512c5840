package com.belravel.nfl.mobile.fanzone.draft.board;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.java.network.Connector;
import com.belravel.nfl.mobile.fanzone.draft.DraftActivity;
import com.belravel.nfl.mobile.fanzone.draft.board.data.DraftBoardData;
import com.belravel.nfl.mobile.fanzone.draft.board.data.Pick;
import com.belravel.nfl.mobile.fanzone.draft.board.list.DraftBoardAdapter;
import com.belravel.nfl.mobile.fanzone.draft.board.list.DraftBoardRow;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.sf.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Draft board screen. It lists one row per pick and posts the user's star rating for a row to the
 * server on a background thread.
 */
public class DraftBoardActivity 
	extends DraftActivity
	implements DraftBoardAdapter.DraftBoardAdapterListener
{
	
	private static final String URL_SUBMIT = "/Draft/Rate";
	
	// The view objects
	private ListView list;
	private DraftBoardAdapter listAdapter;
	private ProgressBar spinner;
	
	// Whether we are submitting user ratings
	private boolean submitting;
	
	
	
	// Life cycle
	
	
	@Override
	protected void populateViews() 
	{
		super.setContentView(R.layout.draft_board_activity);
	}
	
	
	/**
	 * Create the adapter and add the views it creates 
	 * to the layout.
	 */
	@Override
	protected void populate() 
	{
		// Create the adapter's data structure		
		ArrayList<DraftBoardRow> rows = new ArrayList<DraftBoardRow>();
		// This needs dataBoard already loaded. Rows follow the pick order of the loaded document.
		for(Pick pick : this.dataBoard)
		{
			rows.add(new DraftBoardRow(pick));
		}
		
		// Create the list adapter
		this.listAdapter = new DraftBoardAdapter(this, rows, this);
		this.list = (ListView) super.findViewById(R.id.draft_board_activity_list);
		this.list.setAdapter(this.listAdapter);
		this.listAdapter.setItems(rows);
		this.list.invalidateViews();
		
		this.spinner = (ProgressBar) super.findViewById(R.id.draft_board_activity_spinner);
	}
	
	
	/**
	 * Form the DraftBoardData object from the node
	 */
	@Override
	protected void loadWithNode(Node node) 
	{
		this.dataBoard = new DraftBoardData(node);
	}
	
	
	
	
	
	// Module-specific data loading methods
	
	
	
	@Override
	protected int getCannedLoadingId() 
	{
		return R.raw.draft_board;
	}
	
	@Override
	protected int getLoadingPath() 
	{
		return R.string.LOADING_PATH_DRAFTBOARD;
	}
	
	@Override
	protected String getLoadingId() 
	{
		// An empty ID counts as unset, the same as null.
		if(this.deviceId != null && ! this.deviceId.equals(""))
		{
			return this.deviceId;
		}
		
		// Fetch or generate the device ID first
		super.loadDeviceId();
		return this.deviceId;
	}
	
	
	
	
	
	// List adapter listener methods
	
	

	/**
	 * This method is called when the list's state changes
	 */
	@Override
	public void listStateChanged() 
	{
		this.list.invalidateViews();
	}
	
	/**
	 * Open the player page in the browser
	 */
	@Override
	public void playerButtonPressed(DraftBoardRow row) 
	{
		DLog.v("Row player (" + row.pick.name + ") (" + row.pick.link + ")");
		
		// A null or empty link opens nothing.
		if(row.pick.link != null && ! row.pick.link.equals(""))
		{
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(row.pick.link) );
		    super.startActivity(intent);
		}
	}
	
	/**
	 * This method is called when the user presses the submit button on some row
	 */
	@Override
	public void submitButtonPressed(final DraftBoardRow row) 
	{
		// Only one submission runs at a time. Taps while one is in flight are ignored.
		if( ! this.submitting)
		{
			// Set flag and start spinner
			this.submitting = true;
			this.spinner.setVisibility(View.VISIBLE);
			
			// Submit the row
			new Thread(){
				public void run(){
					// The post is a blocking network call, so it runs off the UI thread.
					DraftBoardActivity.this.submitRowSync(row);
				}
			}.start();
		}
	}
	
	
	
	// Network methods
	
	
	
	/**
	 * Synchronous. This is meant to run on a separate thread. It creates an XML node
	 * that contains all of the required data and sends it synchronously.
	 */
	private void submitRowSync(final DraftBoardRow row)
	{
		// Write out the xml document
		com.belravel.common.java.xml.Node node = new com.belravel.common.java.xml.Node("Rating");
		node.appendChild(new com.belravel.common.java.xml.Node("PickId", row.pick.id)); // The pick's ID
		node.appendChild(new com.belravel.common.java.xml.Node("Device", this.deviceId)); // The device ID used to vote
		// The rating goes out as its network string; for example, STARS_3_5 is sent as "3.5".
		node.appendChild(new com.belravel.common.java.xml.Node("Rating", row.userRating.toNetworkString())); // The user's star rating
		String xml = com.belravel.common.java.xml.Node.toDocumentString(node);
		DLog.v("Sending (" + xml + ")");
		
		// Submit the xml document to the server
		if(BaseConfig.CANNED)
		{
			// In canned mode nothing is posted, and the row is reported as submitted.
			this.submitting = false;
			this.runOnUiThread(new Runnable() { public void run() { DraftBoardActivity.this.submitSuccess(row); } });
		}
		else
		{
			try
			{
				// Any IOException from the post takes the failure path and shows the server error
				// popup.
				Connector.postOpenConnectionOrThrow(Config.BASE_URL + URL_SUBMIT, null, xml.getBytes());
				
				// Post result back to the UI thread
				this.runOnUiThread(new Runnable() { public void run() { DraftBoardActivity.this.submitSuccess(row);  } });
			}			
			catch(IOException ioe)
			{
				DLog.e("Error sending rating", ioe);
				
				// Post result back to the UI thread
				this.runOnUiThread(new Runnable() { public void run() { DraftBoardActivity.this.submitFailure();  } });
			}
			finally
			{
				// Cleared whether the post succeeded or failed, so the user can submit again
				// afterwards.
				this.submitting = false;
			}
		}
	}
	
	
	
	
	
	// Helper functions
	
	
	
	/**
	 * Change row mode to "rated"
	 */
	private void submitSuccess(DraftBoardRow row)
	{
		// This runs on the UI thread via runOnUiThread. It marks the row as rated and redraws the
		// list.
		row.mode = DraftBoardRow.RatingMode.RATED;
		this.list.invalidateViews();
		
		this.spinner.setVisibility(View.GONE);
		Popup.popup(this, "Rating submitted", "Rating successfully submitted. Thank you for your rating!");
	}
	
	/**
	 * Show an error popup
	 */
	private void submitFailure()
	{
		this.spinner.setVisibility(View.GONE);
		Popup.serverError(this);
	}
	
	
	
	
	
	// NavWidget functions
	
	
	
	/**
	 * Return the draft board type
	 */
	@Override
	protected DraftActivityType getType() 
	{
		return DraftActivityType.DRAFTBOARD;
	}
	
}
