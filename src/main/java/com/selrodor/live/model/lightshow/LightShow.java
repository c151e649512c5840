/*
 * Holds a light-show trigger that Gson fills by the serialized field names: a flash sequence plus
 * alert and winner texts. It reports type 2 through CUETriggerable. Its length is the latest end
 * time of any flash.
 */
package com.selrodor.live.model.lightshow;

import com.selrodor.live.model.CUEService;
import com.selrodor.live.model.CUETriggerable;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class LightShow implements CUETriggerable {
    @SerializedName("service") private CUEService service;

    @SerializedName("lightShowJson") private List<Flash> sequence;

    @SerializedName(value = "alertTitle") private String alertTitle;
    @SerializedName(value = "alertBody") private String alertBody;
    @SerializedName(value = "alertButtonTitle") private String alertButtonTitle;
    @SerializedName("winnerMessage") private String winnerMessage;

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public CUEService getService() {
        return service;
    }

    @Override
    public long getLength() {
        // A missing sequence counts as zero length. Otherwise the result is the largest start plus
        // duration, whatever the list order: flashes (0, 500) and (300, 400) give 700.
        if (sequence == null) return 0;

        long max = 0;
        for (Flash flash : sequence) {
            long end = flash.getStartTime() + flash.getDuration();
            if (end > max) max = end;
        }

        return max;
    }

    public List<Flash> getSequence() {
        // Returns a read-only view, or an empty list when the payload had no sequence, so callers
        // never receive null.
        return sequence != null ? Collections.unmodifiableList(sequence) : Collections.emptyList();
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public String getAlertBody() {
        return alertBody;
    }

    public String getAlertButtonTitle() {
        return alertButtonTitle;
    }

    public String getWinnerMessage() {
        return winnerMessage;
    }
}
