/*
 * A single home-list row holding one payload plus a Type that tells HomeListAdapter which field to
 * read. Each constructor sets type and at most one field. MediaGroup, HighlightSection, Quarter
 * and String all become HEADER rows that keep only heading text, so the adapter draws every header
 * alike. The no-argument constructor makes a PLAY_HEADER row.
 */
package com.belravel.nfl.mobile.home;

import com.belravel.nfl.mobile.fanzone.twitter.data.Tweet;
import com.belravel.nfl.mobile.gamestats.drive.data.Drive;
import com.belravel.nfl.mobile.gamestats.drive.data.Quarter;
import com.belravel.nfl.mobile.gamestats.drive.play.Play;
import com.belravel.nfl.mobile.live.highlights.data.Highlight;
import com.belravel.nfl.mobile.live.highlights.data.HighlightSection;
import com.belravel.nfl.mobile.media.data.MediaGroup;
import com.belravel.nfl.mobile.media.data.MediaItem;

public class HomeRow {

    public Type type;
    public Tweet tweet;
    public MediaItem mediaItem;
    public String header;
    public Play play;
    public Drive drive;
    public Highlight highlight;

    public HomeRow(Tweet t) {
        this.tweet = t;
        type = Type.TWEET;
    }

    public HomeRow(MediaGroup m) {
        header = m.heading;
        type = Type.HEADER;
    }

    public HomeRow(MediaItem m) {
        mediaItem = m;
        type = Type.MEDIA;
    }

    /**
     * Leaves every payload field null, so it suits only types whose views read no data, such as
     * NO_HIGLIGHTS, NO_DRIVES, NO_PLAYS or PLAY_HEADER.
     */
    public HomeRow(Type t) {
        type = t;
    }

    public HomeRow(HighlightSection s) {
        header = s.heading;
        type = Type.HEADER;
    }

    public HomeRow(Quarter q) {
        header = q.name;
        type = Type.HEADER;
    }

    public HomeRow(Highlight h) {
        highlight = h;
        type = Type.HIGHLIGHT;
    }

    public HomeRow(Drive drive) {
        this.drive = drive;
        type = Type.DRIVE;
    }

    public HomeRow(String header) {
        this.header = header;
        type = Type.HEADER;
    }

    public HomeRow(Play play) {
        this.play = play;
        type = Type.PLAY;
    }

    public HomeRow() {
        type = Type.PLAY_HEADER;
    }

    public enum Type {
        /**
         * The adapter uses ordinal() as the view type and values().length as the count, so adding
         * or reordering constants changes those numbers.
         */
        TWEET, MEDIA, HEADER, HIGHLIGHT, NO_HIGLIGHTS, DRIVE, NO_DRIVES, PLAY, NO_PLAYS, PLAY_HEADER
    }
}
