/*
 * Holds a selfie-camera trigger that Gson fills by the serialized field names: a title, timing,
 * filters, a bottom image, and share and forwarding texts. It reports type 3 through
 * CUETriggerable. Delay and duration arrive as floats and are exposed scaled by 1000 as longs, and
 * the length is their sum.
 */
package com.selrodor.live.model.selfiecam;

import com.selrodor.live.model.CUEService;
import com.selrodor.live.model.CUETriggerable;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class SelfieCam implements CUETriggerable {
    @SerializedName("service") private CUEService service;

    @SerializedName("titleText") private String mTitleText;

    /**
     * Kept as raw floats; getDelay and getDuration multiply by 1000 and the cast to long truncates
     * toward zero.
     */
    @SerializedName("delay") private float mDelay;
    @SerializedName("duration") private float mDuration;

    @SerializedName("filterJson") private List<Filter> mFilters;
    @SerializedName("bottomImageURL") private String mBottomImageUrl;

    @SerializedName("shareText") private String mShareText;
    @SerializedName("forwardingURL") private String mForwardingURL;
    @SerializedName("forwardingTitle") private String mForwardingTitle;
    @SerializedName("forwardingBody") private String mForwardingBody;
    /**
     * Stays false when the payload omits it, since the primitive keeps its default.
     */
    @SerializedName("hasNoFilterOption") private boolean mHasNoFilterOption;

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public CUEService getService() {
        return service;
    }

    @Override
    public long getLength() {
        // Sum of the two scaled values: delay 1.5 and duration 3.25 give 1500 + 3250 = 4750.
        return getDelay() + getDuration();
    }

    public long getDuration() {
        // The cast truncates, so 0.0005 becomes 0.5 and then 0.
        return (long) (mDuration * 1000.0F);
    }

    public long getDelay() {
        return (long) (mDelay * 1000.0F);
    }

    public String getBottomImageUrl() {
        return mBottomImageUrl;
    }

    public List<Filter> getFilters() {
        // Unlike LightShow's sequence, an absent filter list stays null here rather than becoming
        // empty, so callers must check for null; otherwise a read-only view is returned.
        if (mFilters == null) return null;
        return Collections.unmodifiableList(mFilters);
    }

    public String getTitleText() {
        return mTitleText;
    }

    public String getShareText() {
        return mShareText;
    }

    public boolean hasNoFilterOption() {
        return mHasNoFilterOption;
    }

    public String getForwardingURL() {
        return mForwardingURL;
    }

    public String getForwardingTitle() {
        return mForwardingTitle;
    }

    public String getForwardingBody() {
        return mForwardingBody;
    }
}
