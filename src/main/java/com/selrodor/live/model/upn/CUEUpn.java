/*
 * Gson maps one JSON payload onto these fields, and the getters read them back, turning the
 * second-based durations into milliseconds and guarding the fields that may be absent. The class
 * holds no logic besides these conversions, and nothing is validated when it is parsed.
 */
package com.selrodor.live.model.upn;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class CUEUpn {
    @SerializedName("type") private String mType;

    @SerializedName("buttons") private List<CUEUpnButton> mButtons;

    /**
     * Boxed so that a missing "cooldown_seconds" stays null and can be told apart from an explicit
     * zero.
     */
    @SerializedName("cooldown_seconds") private Float mCooldown;

    @SerializedName("autoSwipe") private boolean mAutoSwipe;
    @SerializedName("autoSwipeDuration_seconds") private float mAutoSwipeDuration;

    @SerializedName("images") private List<String> mImages;

    @SerializedName("url") private String mUrl;

    //location
    @SerializedName("latitude") private double mLat;
    @SerializedName("longitude") private double mLng;
    @SerializedName("locationTitle") private String mLocationTitle;
    @SerializedName("locationSubtitle") private String mLocationSubtitle;

    //ble
    @SerializedName("bleEnabled") private boolean mBleEnabled;
    @SerializedName("bleTitle") private String mBleTitle;
    @SerializedName("bleSubtitle") private String mBleSubtitle;
    @SerializedName("bleBody") private String mBleBody;
    /**
     * The initializer only survives parsing because the class has an implicit no-argument
     * constructor for Gson to call, so the value stays true when the key is absent.
     */
    @SerializedName("bleShowOnTap") private Boolean mBleShowUpnOnTap = true;

    public String getType() {
        return mType;
    }

    public List<CUEUpnButton> getButtons() {
        return mButtons;
    }

    /**
     * Converts seconds to milliseconds and truncates, so 2.5 gives 2500 and 0.0004 gives 0; -1
     * marks a missing value.
     */
    public long getCooldown() {
        return mCooldown != null ? (long)(mCooldown * 1000) : -1;
    }

    public List<String> getImages() {
        // Callers get a read-only view, but it still reflects the parsed list, and they get null
        // rather than an empty list when the key was absent.
        return mImages != null ? Collections.unmodifiableList(mImages) : null;
    }

    public boolean isAutoSwipe() {
        return mAutoSwipe;
    }

    /**
     * Unlike the cooldown there is no missing marker: an absent key reads as 0 ms, and 1.75 s
     * gives 1750.
     */
    public long getAutoSwipeDuration() {
        return (long) (mAutoSwipeDuration * 1000);
    }

    public String getUrl() {
        return mUrl;
    }

    public double getLat() {
        return mLat;
    }

    public double getLng() {
        return mLng;
    }

    public String getLocationTitle() {
        return mLocationTitle;
    }

    public String getLocationSubtitle() {
        return mLocationSubtitle;
    }

    public boolean isBleEnabled() {
        return mBleEnabled;
    }

    public String getBleTitle() {
        return mBleTitle;
    }

    public String getBleSubtitle() {
        return mBleSubtitle;
    }

    public String getBleBody() {
        return mBleBody;
    }

    public boolean getBleShowUpnOnTap() {
        // An explicit JSON null overrides the default of true and makes this return false.
        return mBleShowUpnOnTap != null && mBleShowUpnOnTap;
    }
}
