/*
 * Renders the home screen's mixed list of HomeRow items. getView dispatches on each row's type to
 * a helper that inflates a layout when no recycled view is given and fills it with tweet, media,
 * header, highlight, drive or play data. Placeholder types only inflate a fixed layout and bind
 * nothing. getItemViewType and getViewTypeCount key recycling on the type ordinal, which keeps
 * each type's views apart. isEnabled decides which rows accept taps, in step with the backgrounds
 * set for play rows.
 */
package com.belravel.nfl.mobile.home;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.mobile.gamestats.drive.list.DriveView;
import com.belravel.nfl.mobile.gamestats.drive.play.StatBox;
import com.belravel.nfl.mobile.live.highlights.list.HighlightAdapter;
import com.belravel.nfl.mobile.media.MediaIconFactory;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

public class HomeListAdapter extends ArrayListAdapter<HomeRow> {

    public HomeListAdapter(Context context, ArrayList<HomeRow> items) {
        super(context, items);
    }

    @Override
    protected View getView(View v, HomeRow row, int position) {
        // Each case reads only the HomeRow field that matches its type, so a row's type and filled
        // field must agree.
        switch (row.type) {
            case TWEET:
                v = getTweetView(v, row);
                break;

            case MEDIA:
                v = getMediaView(v, row);
                break;

            case HEADER:
                v = getHeaderView(v, row);
                break;

            case HIGHLIGHT:
                v = getHighlightView(v, row);
                break;

            case NO_HIGLIGHTS:
                v = getNoHighlightsView(v, row);
                break;

            case DRIVE:
                v = getDriveView(v, row);
                break;

            case NO_DRIVES:
                v = getNoDrivesView(v, row);
                break;

            case PLAY:
                v = getPlayView(v, row);
                break;

            case NO_PLAYS:
                v = getNoPlaysView(v, row);
                break;

            case PLAY_HEADER:
                v = getPlayHeaderView(v, row);

        }

        return v;
    }

    private View getTweetView(View v, HomeRow row) {
        // Inflating with a null parent gives a detached row view; the list attaches it later.
        if(v == null) v = inflate.inflate(R.layout.home_row_twitter, null);

        // Time, user and content are written to the recycled or new view on every bind, replacing
        // any previous tweet.
        format.formatTextView(v, R.id.home_row_twitter_time, row.tweet.time);
        format.formatTextView(v, R.id.home_row_twitter_user, row.tweet.user);
        format.formatTextView(v, R.id.home_row_twitter_content, row.tweet.content);

        return v;
    }

    private View getHighlightView(View v, HomeRow row) {

        if (v == null)
            v = inflate.inflate(R.layout.home_highlight_row, null);

        //populate a highlight cell with the highlight data
        format.formatTextView(v, R.id.home_highlight_row_description, row.highlight.description);
        format.formatTextView(v, R.id.home_highlight_row_title, row.highlight.title);
        // The thumbnail is an icon picked from the highlight's type through
        // HighlightAdapter.iconForType, not an image carried by the highlight itself.
        format.formatImageView(v, R.id.home_highlight_row_thumb, HighlightAdapter.iconForType(row.highlight.type));

        return v;
    }

    private View getNoHighlightsView(View v, HomeRow row) {
        // Placeholder rows need no data, so a recycled view is returned as is.
        if(v == null) v = inflate.inflate(R.layout.highlight_row_no_highlights, null);
        return v;
    }

    private View getMediaView(View v, HomeRow row) {

        if (v == null)
            v = inflate.inflate(R.layout.home_activity_list_item_media, null);

        format.formatTextView(v, R.id.home_activity_list_item_media_title, row.mediaItem.title);
        format.formatTextView(v, R.id.home_activity_list_item_media_date, row.mediaItem.date);

        // Media without a thumbnail shows the generic placeholder drawable; otherwise the item's
        // own thumb is handed to formatImageView.
        if(row.mediaItem.thumb == null) {
            format.formatImageView(v, R.id.home_activity_list_item_media_thumb, R.drawable.media_generic_thumbnail);
        }
        else {
            format.formatImageView(v, R.id.home_activity_list_item_media_thumb, row.mediaItem.thumb);
        }

        // The small overlay icon is chosen from the media type by MediaIconFactory in its THUMB
        // style.
        format.formatImageView(v, R.id.home_activity_list_item_media_icon, MediaIconFactory.iconForType(row.mediaItem.type, MediaIconFactory.IconType.THUMB));

        // The badge's visibility is only set while the flag is on; with it off the view keeps
        // whatever visibility the layout or a recycled row left. INVISIBLE keeps the badge's space
        // in the layout.
        if(Config.VZW_EXCLUSIVE_ENABLED) {
            if (row.mediaItem.vzw_exclusive)
                format.setViewVisibility(v, R.id.home_activity_list_item_verizon, View.VISIBLE);
            else
                format.setViewVisibility(v, R.id.home_activity_list_item_verizon, View.INVISIBLE);
        }

        // Video and audio get the play icon and every other media type the caret; for example
        // AUDIO gives list_icon_play.
        int caretId;
        switch(row.mediaItem.type) {
            case VIDEO:
            case AUDIO:
                caretId = R.drawable.list_icon_play;
                break;
            default:
                caretId = R.drawable.list_icon_caret;
                break;
        }

        format.formatImageView(v, R.id.home_activity_list_item_caret, caretId);
        // The tag carries the media item so code holding only the view can get the item back.
        v.setTag(row.mediaItem);

        return v;

    }

    private View getHeaderView(View v, HomeRow row) {
        if (v == null)
            v = inflate.inflate(R.layout.list_item_header_simple, null);

        // Section, quarter and plain-text headers all share this layout, since HomeRow keeps only
        // their heading text.
        format.formatTextView(v, R.id.list_item_header_simple_header, row.header);

        return v;

    }

    private View getDriveView(View v, HomeRow row) {
        if (v == null)
            v = inflate.inflate(R.layout.drive_activity_list_drive, null);

        format.formatTextView(v, R.id.drive_activity_list_drive_team, row.drive.team);
        format.formatTextView(v, R.id.drive_activity_list_drive_time, row.drive.start_time);
        format.formatTextView(v, R.id.drive_activity_list_drive_final_play, row.drive.final_play);
        format.formatTextView(v, R.id.drive_activity_list_drive_from, row.drive.from);
        format.formatTextView(v, R.id.drive_activity_list_drive_result, row.drive.result);
        format.formatTextView(v, R.id.drive_activity_list_drive_to, row.drive.to);

        // The graphic and stat box are custom views found inside the inflated layout, so these
        // casts depend on that layout declaring those classes.
        DriveView dv = (DriveView) v.findViewById(R.id.drive_activity_list_drive_drive_view);
        dv.setGraphic(row.drive.graphic);

        StatBox sb = (StatBox) v.findViewById(R.id.drive_activity_list_drive_stat_box);
        // The title is cleared, then slots 0 to 3 get the yards, plays, time and firsts values
        // with fixed labels.
        sb.setTitle(null);
        sb.setStat(0, "YARDS", row.drive.yards);
        sb.setStat(1, "PLAYS", row.drive.n_plays);
        sb.setStat(2, "TIME", row.drive.duration);
        sb.setStat(3, "FIRSTS", row.drive.firsts);

        return v;
    }

    private View getNoDrivesView(View v, HomeRow row) {
        if(v == null) v = inflate.inflate(R.layout.drive_row_no_drives, null);
        return v;
    }

    private View getPlayView(View v, HomeRow row) {
        if (v == null) {
            v = inflate.inflate(R.layout.plays_activity_list_item, null);
        }

        format.formatTextView(v, R.id.plays_activity_list_item_time, row.play.time);
        format.formatTextView(v, R.id.plays_activity_list_item_down, row.play.down);
        format.formatTextView(v, R.id.plays_activity_list_item_yard, row.play.start);
        format.formatTextView(v, R.id.plays_activity_list_item_summary, row.play.description);

        // INVISIBLE rather than GONE keeps the replay marker's space, so the other fields do not
        // shift between plays.
        format.setViewVisibility(v, R.id.plays_activity_list_item_replays, row.play.has_replay ? View.VISIBLE : View.INVISIBLE);

        // hide the down box on plays without a down
        v.findViewById(R.id.plays_activity_list_item_down).setVisibility((row.play.down.equals("")) ? View.GONE : View.VISIBLE);

        // A play without a replay is disabled and gets the blank background, matching isEnabled,
        // so only replay plays show a pressed state.
        v.setEnabled(row.play.has_replay);

        if(row.play.has_replay)
            v.setBackgroundResource(R.drawable.list_5line_state);
        else
            v.setBackgroundResource(R.drawable.list_5line_blank);


        return v;
    }

    private View getNoPlaysView(View v, HomeRow row) {
        if(v == null) v = inflate.inflate(R.layout.play_row_no_plays, null);
        return v;
    }

    private View getPlayHeaderView(View v, HomeRow row) {
        if(v == null) v = inflate.inflate(R.layout.plays_activity_list_title, null);
        return v;
    }

    @Override
    public int getItemViewType(HomeRow row) {
        // The ordinal is the view type, so it ranges from 0 to one less than getViewTypeCount.
        return row.type.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return HomeRow.Type.values().length;
    }

    @Override
    public boolean isEnabled(HomeRow row) {

        // TWEET, MEDIA, HIGHLIGHT and DRIVE are always enabled, PLAY follows has_replay, and the
        // default case covers HEADER and every placeholder type.
        boolean enabled = false;
        switch(row.type)
        {
            case TWEET:
                enabled = true;
                break;

            case MEDIA:
                enabled = true;
                break;

            case HIGHLIGHT:
                enabled = true;
                break;

            case DRIVE:
                enabled = true;
                break;

            case PLAY:
                // Must agree with the setEnabled and background choice in getPlayView, or a
                // tappable row would look inert.
                enabled = row.play.has_replay;
                break;

            default:
                enabled = false;
                break;
        }

        return enabled;
    }

}
