/*
 * Gson target for the show data: fields are filled by their serialized names, and absent booleans
 * and numbers stay false or zero. The getters shield callers from absent objects by returning an
 * empty Services or an empty map. Strings and the sections array may still be null.
 */
package com.selrodor.live.model;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.selrodor.live.model.lightshow.LightShow;
import com.selrodor.live.model.upn.CUEUpn;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/**
 * The client's show data as the server sends it: settings, the light shows by name and the UPNs
 * by trigger.
 */
public class CUEData {
    @SerializedName("demoTriggerLightShow") private String demoTriggerLightShow;
    @SerializedName("demoTriggerSelfieCam") private String demoTriggerSelfieCam;
    @SerializedName("demoTriggerTrivia") private String demoTriggerTrivia;
    @SerializedName("versionSplit") private float versionSplit;
    @SerializedName("sectionSelectorEnabled") private boolean sectionSelectorEnabled;
    @SerializedName("services") private Services services;
    @SerializedName("directions") private String directions;
    @SerializedName("hideCameraUi") private boolean hideCameraUi;
    @SerializedName("requestReviewEnabled") private boolean requestReviewEnabled;
    @SerializedName("triviaPercentage") private boolean triviaPercentage;
    @SerializedName("clientThemeColor") private String clientThemeColor;
    @SerializedName("lightShows") private Map<String, LightShow> lightShows;
    @SerializedName("upns") private Map<String, CUEUpn> upns;

    /** The venue's sections that a show can address. */
    public static class Services {
        @SerializedName("sections") private String[] sections;

        public String[] getSections() { return sections; }

        /**
         * Sorts a copy so getSections keeps the server's order; natural String order turns ["B",
         * "a", "A"] into ["A", "B", "a"]. Null when no sections were sent.
         */
        public String[] getSortedSections() {
            if (sections == null) return null;
            String[] sorted = sections.clone();
            Arrays.sort(sorted);
            return sorted;
        }
    }

    public String getDemoTriggerLightShow() { return demoTriggerLightShow; }

    public String getDemoTriggerSelfieCam() { return demoTriggerSelfieCam; }

    public String getDemoTriggerTrivia() { return demoTriggerTrivia; }

    public float getVersionSplit() { return versionSplit; }

    public boolean isSectionSelectorEnabled() { return sectionSelectorEnabled; }

    /**
     * A fresh, empty Services on each call when absent; its sections are then null.
     */
    public Services getServices() { return services != null ? services : new Services(); }

    public String getDirections() { return directions; }

    public boolean getHideCameraUi() { return hideCameraUi; }

    public boolean isRequestReviewEnabled() { return requestReviewEnabled; }

    public boolean getTriviaPercentage() { return triviaPercentage; }

    /** The theme colour ("#RRGGBB"), or null when the data gives none. */
    @Nullable
    public Integer getClientThemeColor() {
        // For example "#FF0000" gives 0xFFFF0000; an empty value gives null, and a value
        // Color.parseColor rejects makes it throw IllegalArgumentException.
        return TextUtils.isEmpty(clientThemeColor) ? null : Color.parseColor(clientThemeColor);
    }

    public Map<String, LightShow> getLightShows() {
        // The empty map is immutable, so callers must not write into the result.
        return lightShows != null ? lightShows : Collections.emptyMap();
    }

    public Map<String, CUEUpn> getUpns() {
        return upns != null ? upns : Collections.emptyMap();
    }
}
