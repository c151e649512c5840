/*
 * Gson model holding one selfie cam filter's image URL.
 */
package com.selrodor.live.model.selfiecam;

import com.google.gson.annotations.SerializedName;

/** A selfie cam filter: the image laid over the photo. */
public class Filter {
    @SerializedName("url") private String mUrl;

    public String getUrl() { return mUrl; }
}
