package com.belravel.nfl.mobile.more.applicationsettings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.activity.pick.ListPickActivity;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.nfl.mobile.media.blogs.BlogActivity;
import com.belravel.nfl.mobile.media.news.NewsActivity;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This is the activity for configuring various preference for the application
 *  - This can include the update period, and text sizes for articles.
 *  
 *  Preferences are saved to SharedPreferences, and retreived where needed.
 */
public class ApplicationSettingsActivity extends YinzMenuActivity implements AdapterView.OnItemClickListener{

	private ListView list;
	private long updatePeriod;
	private ApplicationSettingsAdapter listAdapter;
	private int articleTextSize;
	
	/**
	 * These request codes tell onActivityResult which picker has returned.
	 */
	private static final int REQUEST_AUTOREFRESH = 0,
								REQUEST_ARTICLE_TEXT_SIZE = 1;
	
	protected void populateViews(){
		//read from shared preferences what the autoupdate time is for this app
		SharedPreferences preferences = super.getSharedPreferences("Autoupdate manager preferences file name", Activity.MODE_PRIVATE);
		// Values are in milliseconds. When nothing is saved yet, the period defaults to 30000 (30
		// seconds) and the text size to 14 ("Medium").
		updatePeriod = preferences.getLong("Autoupdate manager preference autorefresh period", 30000l);
		articleTextSize = preferences.getInt("Application settings preference article text size", 14);

		//Inflate content and find views
		setContentView(R.layout.list_loading_activity);
		list = (ListView)this.findViewById(R.id.list);
		list.setOnItemClickListener(this);
		
		//Populate the views
		setupList();		
	}
	
	protected void populateTitlebar(){
		titlebar.setCenterTitle("Application Settings");
	}


	public void onItemClick(AdapterView<?> adapter, View view, int position,long id) {
		
		//Determine what tapped
		ApplicationSettingsRow row = listAdapter.itemAtIndex(position);
		// Header rows have type HEADER and do nothing here. isEnabled also keeps them from being
		// tapped.
		switch(row.type){
		case AUTOREFRESH: launchAutorefreshSettingsPicker(); break;
		case ARTICLE_TEXT_SIZE: launchArticleTextSizeSettingsPicker(); break;
		}
	}
		
	/**
	 * Launch an activity to pick between different autorefresh intervals.
	 * 	Upon completion, update the values in Shared Preferences and save those.
	 */
	private void launchAutorefreshSettingsPicker(){
		
		//Construct the values to be picked from
		ArrayList<KeyValuePair<Long>> values = new ArrayList<KeyValuePair<Long>>();
		// Each label is built from the same millisecond value it stands for, so the label and the
		// value cannot drift apart. The last entry, 60*1000*60, is 3600000, or one hour.
		values.add(new KeyValuePair<Long>(getTimeString(0), 0l));
		values.add(new KeyValuePair<Long>(getTimeString(10000l), 10000l));
		values.add(new KeyValuePair<Long>(getTimeString(15000l), 15000l));
		values.add(new KeyValuePair<Long>(getTimeString(30000l), 30000l));
		values.add(new KeyValuePair<Long>(getTimeString(60*1000l), 60*1000l));
		values.add(new KeyValuePair<Long>(getTimeString(60*1000*5l), 60*1000*5l));
		values.add(new KeyValuePair<Long>(getTimeString(60*1000*15l), 60*1000*15l));
		values.add(new KeyValuePair<Long>(getTimeString(60*1000*30l), 60*1000*30l));
		values.add(new KeyValuePair<Long>(getTimeString(60*1000*60l), 60*1000*60l));
		
		//Construct the activity for selecting the settings
		Intent i = new Intent(this, ListPickActivity.class);
		i.putExtra("List pick activity extra values", values);
		// This key also has to match ListPickActivity's spelling exactly. The value is boxed so
		// the picker can compare it with the Long values in the list.
		i.putExtra("List pick activcity extra current value", Long.valueOf(updatePeriod));
		i.putExtra("List pick activity extra title", "Auto-refresh Period");
		
		//Open the activity
		super.startActivityForResult(i, REQUEST_AUTOREFRESH);
	}
	
	/**
	 * Launch an activity to pick between different article text sizes.
	 * 	Upon completion, update the values in Shared Preferences and save those.
	 */
	private void launchArticleTextSizeSettingsPicker(){
		
		//Construct the values to be picked from
		ArrayList<KeyValuePair<Integer>> values = new ArrayList<KeyValuePair<Integer>>();
		values.add(new KeyValuePair<Integer>(getArticleTextSizeString(12), 12));
		values.add(new KeyValuePair<Integer>(getArticleTextSizeString(14), 14));
		values.add(new KeyValuePair<Integer>(getArticleTextSizeString(16), 16));
		values.add(new KeyValuePair<Integer>(getArticleTextSizeString(18), 18));	
		values.add(new KeyValuePair<Integer>(getArticleTextSizeString(20), 20));
		
		//Construct the activity for selecting the settings
		Intent i = new Intent(this, ListPickActivity.class);
		i.putExtra("List pick activity extra values", values);
		i.putExtra("List pick activcity extra current value", Integer.valueOf(articleTextSize));
		i.putExtra("List pick activity extra title", "Article Text Size");

		//Open the activity
		super.startActivityForResult(i, REQUEST_ARTICLE_TEXT_SIZE);
	}
	
	private static String getArticleTextSizeString(int size){
		String s = "";
		// Only the five sizes offered by the picker have labels; any other stored size shows as an
		// empty string.
		switch(size){
			case 12: s="Small"; break;
			case 14: s="Medium"; break;
			case 16: s="Large"; break;
			case 18: s="Extra Large"; break;
			case 20: s="Giant"; break;
		}
		return s;
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		switch(requestCode){
		case REQUEST_AUTOREFRESH: 
			// On cancel nothing changes, and the result Intent is only read after RESULT_OK.
			if(resultCode == RESULT_OK){
				// This key has to match, character for character, the key ListPickActivity uses
				// for its result, or the lookup finds nothing.
				Long value = (Long)(data.getSerializableExtra("List pick activcity extra raturn value"));
				setAutorefreshPeriod(value); 
			}
			break;
			
		case REQUEST_ARTICLE_TEXT_SIZE: 
			if(resultCode == RESULT_OK){
				Integer value = (Integer)(data.getSerializableExtra("List pick activcity extra raturn value"));
				setArticleTextSize(value);
			}
			break;
		}
	}
	
	/**
	 * Saves the autorefresh period, now that it's been set. Also applies it to the AutoupdateManager
	 * @param period
	 */
	private void setAutorefreshPeriod(long period){
		updatePeriod = period;
		
		// The static field takes effect for this run right away; the saved preference covers later
		// launches.
		AutoupdateManager.AUTOUPDATE_PERIOD = updatePeriod;

		//Put the new value in the shared preferences
		SharedPreferences preferences = getSharedPreferences("Autoupdate manager preferences file name", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putLong("Autoupdate manager preference autorefresh period", updatePeriod);
		// commit() writes synchronously, so the value is on disk before the list is rebuilt.
		edit.commit();
		
		// Rebuilds the adapter so the row shows the new label.
		this.setupList();
		
	}
	
	/**
	 * Saves the new article text size. Also applies it to the news and blog modules
	 * @param size
	 */
	private void setArticleTextSize(int size){
		articleTextSize = size;
		
		NewsActivity.ARTICLE_TEXT_SIZE = articleTextSize;
		BlogActivity.ARTICLE_TEXT_SIZE = articleTextSize;

		// The text size is written to the autoupdate preferences file on purpose, because
		// populateViews reads both settings from that one file; changing the file name in only one
		// place would lose the saved size.
		SharedPreferences preferences = getSharedPreferences("Autoupdate manager preferences file name", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt("Application settings preference article text size", articleTextSize);
		edit.commit();
		
		this.setupList();
		
	}
	
	private void setupList(){
		String autorefresh = getTimeString(updatePeriod);


		// Header rows divide the list into sections, so the order matters: each header sits above
		// the setting it introduces.
		ArrayList<ApplicationSettingsRow> settings = new ArrayList<ApplicationSettingsRow>(Arrays.asList(
				new ApplicationSettingsRow("AUTO-REFRESH SETTINGS"),
				new ApplicationSettingsRow("Auto-Refresh Rate", autorefresh, ApplicationSettingsRow.Type.AUTOREFRESH),
				new ApplicationSettingsRow("TEXT SETTINGS"),
				new ApplicationSettingsRow("Article Text Size", getArticleTextSizeString(articleTextSize),ApplicationSettingsRow.Type.ARTICLE_TEXT_SIZE)
				));
		
		//Add a listAdapter
		listAdapter = new ApplicationSettingsAdapter(this, settings);
		list.setAdapter(listAdapter);
	}
	
	private static String getTimeString(long time){
		String str = "";
		
		// Converts milliseconds to whole seconds and truncates. For example, 900000 becomes 900
		// seconds, which is 15 minutes and gives "Every 15 minutes". 90000 becomes 90 seconds,
		// which truncates to 1 minute and gives "Every minute". 3600000 becomes 3600 seconds,
		// which fails the under-60-minutes test and gives "Every hour".
		time /= 1000;

		if(time == 0)str="Off";
		else if(time == 1)str="Every second";
		else if(time < 60)str = "Every "+time+" seconds";
		else if(time/60 == 1)str="Every minute";
		else if(time/60 < 60)str="Every "+(time/60)+" minutes";
		else if(time/(60*60) == 1)str = "Every hour";
		else str = "Every "+(time/(60*60))+" hours";	
	
		return str;
	}
	
	protected int getAnalyticsMajorResource(){
		return R.string.analytics_res_major_settings_app;
	}
	
	/**
	 * A header-only row leaves value null and has type HEADER.
	 */
	private static class ApplicationSettingsRow{
		
		public static enum Type{HEADER, AUTOREFRESH, ARTICLE_TEXT_SIZE}
		
		public String header;
		public String value;
		public Type type;
		
		public ApplicationSettingsRow(String header){
			this.header = header;
			this.type = Type.HEADER;
		}
		
		public ApplicationSettingsRow(String header, String value, Type type){
			this.header = header;
			this.value = value;
			this.type = type;
		}
	}
	
	private class ApplicationSettingsAdapter extends ArrayListAdapter<ApplicationSettingsRow>{
		
		public ApplicationSettingsAdapter(Context c, ArrayList<ApplicationSettingsRow> rows){
			super(c, rows);
		}

		protected View getView(View convertView, ApplicationSettingsRow row, int position){
			switch (row.type){
				case HEADER: return getHeaderRow(convertView, row);
				case AUTOREFRESH:
				case ARTICLE_TEXT_SIZE: return getSettingRow(convertView, row);
				default: return convertView;
			}
		}
		
		private View getSettingRow(View convertView, ApplicationSettingsRow row){
			if(convertView == null) convertView = inflate.inflate(R.layout.application_settings_row_value, null);
			format.formatTextView(convertView, R.id.application_settings_row_value_header, row.header);
			format.formatTextView(convertView, R.id.application_settings_row_value_value, row.value);
			return convertView;
		}
		
		private View getHeaderRow(View convertView, ApplicationSettingsRow row){
			if(convertView == null) convertView = inflate.inflate(R.layout.list_item_header_simple, null);
			format.formatTextView(convertView, R.id.list_item_header_simple_header, row.header);
			return convertView;
		}

		/**
		 * Headers and settings have their own row layouts, so a row is only reused for one of its kind.
		 */
		public int getItemViewType(ApplicationSettingsRow item){
			return item.type == ApplicationSettingsRow.Type.HEADER ? 0 : 1;
		}

		public int getViewTypeCount(){
			return 2;
		}

		/**
		 * Only setting rows are tappable; header rows are disabled.
		 */
		public boolean isEnabled(ApplicationSettingsRow item){
			switch(item.type){
				case HEADER: return false;
				case AUTOREFRESH:	
				case ARTICLE_TEXT_SIZE: return true;
				default: return false;
			}
		}

	}

}
