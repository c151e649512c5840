/*
 * Immutable record of one tone, passed between screens as a Parcelable, for example in the
 * arguments a tone-opened screen reads. writeToParcel and the Parcel constructor must keep the
 * same field order and types, and the booleans travel as ints.
 */
package com.selrodor.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * A heard, deep-linked or chained tone. Its type is the type of what it starts: 1 UPN, 2 light
 * show, 3 selfie cam, 4 trivia (0 when nothing in the data matches); its id is the service id.
 */
public class CUETone implements Parcelable {
    private final String trigger;
    private final int id;
    private final int type;
    private final boolean forced;
    private final boolean demo;
    /** System.currentTimeMillis() when the tone was heard. */
    private final long timestamp;
    private final long detectionLatency;

    public CUETone(@NonNull String trigger, int id, int type, boolean forced, boolean demo,
                   long timestamp, long detectionLatency) {
        this.trigger = trigger;
        this.id = id;
        this.type = type;
        this.forced = forced;
        this.demo = demo;
        this.timestamp = timestamp;
        this.detectionLatency = detectionLatency;
    }

    protected CUETone(Parcel in) {
        // Java evaluates these arguments left to right, so the reads follow the write order:
        // trigger, id, type, forced, demo, timestamp, latency.
        this(in.readString(), in.readInt(), in.readInt(), in.readInt() != 0, in.readInt() != 0,
                in.readLong(), in.readLong());
    }

    @NonNull
    public String getTrigger() { return trigger; }

    public int getId() { return id; }

    public int getType() { return type; }

    public boolean isForced() { return forced; }

    public boolean isDemo() { return demo; }

    public long getTimestamp() { return timestamp; }

    public long getDetectionLatency() { return detectionLatency; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trigger);
        dest.writeInt(id);
        dest.writeInt(type);
        // 1 and 0 stand for true and false; the reader treats any non-zero int as true.
        dest.writeInt(forced ? 1 : 0);
        dest.writeInt(demo ? 1 : 0);
        dest.writeLong(timestamp);
        dest.writeLong(detectionLatency);
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Android finds this field by the name CREATOR when it rebuilds the object from a Parcel.
     */
    public static final Creator<CUETone> CREATOR = new Creator<CUETone>() {
        @Override
        public CUETone createFromParcel(Parcel in) { return new CUETone(in); }

        @Override
        public CUETone[] newArray(int size) { return new CUETone[size]; }
    };

    @NonNull
    @Override
    public String toString() {
        // Leaves out forced, demo and the times, for example "CUETone{abc, id=7, type=2}".
        return "CUETone{" + trigger + ", id=" + id + ", type=" + type + "}";
    }
}
