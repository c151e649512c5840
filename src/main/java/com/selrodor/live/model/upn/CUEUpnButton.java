/*
 * Gson model for one UPN button; both fields stay null when absent from the data.
 */
package com.selrodor.live.model.upn;

import com.google.gson.annotations.SerializedName;

/** A UPN button: its label and the page it opens (none: it closes the UPN). */
public class CUEUpnButton {
    @SerializedName("title") private String mTitle;
    @SerializedName("url") private String mUrl;

    public String getTitle() { return mTitle; }

    public String getUrl() { return mUrl; }
}
