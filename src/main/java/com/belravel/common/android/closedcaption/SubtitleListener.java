/*
 * Callbacks a SubtitleReader uses to report connection, received text, end of stream and errors.
 */
package com.belravel.common.android.closedcaption;

public interface SubtitleListener {
    public void onSubtitlesReceived(String subs);
    public void onConnected();
    public void onSubtitlesEnded();
    public void onSubtitleError();
}
