/*
 * Stand-in for the NTP time library (not served here), with the members the live SDK calls: one
 * SNTP exchange (RFC 4330) with the given host gives the device clock's offset, kept in memory and,
 * when asked, in the app's preferences.
 */
package com.instacart.library.truetime;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Date;

public class TrueTime {
    private static final long NTP_EPOCH_OFFSET_MS = 2208988800000L;
    private static final String PREFS = "truetime";
    private static final String PREF_OFFSET = "offset";

    private static Long sOffset;
    private static SharedPreferences sCache;

    private String mHost = "pool.ntp.org";

    public static TrueTime build() { return new TrueTime(); }

    public TrueTime withSharedPreferencesCache(Context context) {
        sCache = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return this;
    }

    /**
     * The argument is ignored here; in the library it switches logging.
     */
    public TrueTime withLoggingEnabled(boolean enabled) { return this; }

    public TrueTime withNtpHost(String host) {
        mHost = host;
        return this;
    }

    public void initialize() throws IOException {
        byte[] buf = new byte[48];
        buf[0] = 0x1B; // version 3, client mode
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(5000);
            InetAddress address = InetAddress.getByName(mHost);
            long t0 = System.currentTimeMillis();
            writeTime(buf, 40, t0);
            socket.send(new DatagramPacket(buf, buf.length, address, 123));
            DatagramPacket reply = new DatagramPacket(new byte[48], 48);
            socket.receive(reply);
            long t3 = System.currentTimeMillis();
            byte[] r = reply.getData();
            long t1 = readTime(r, 32);
            long t2 = readTime(r, 40);
            long offset = ((t1 - t0) + (t2 - t3)) / 2;
            synchronized (TrueTime.class) {
                sOffset = offset;
                if (sCache != null) sCache.edit().putLong(PREF_OFFSET, offset).apply();
            }
        }
    }

    public static synchronized boolean isInitialized() {
        // A saved offset counts here even after a reboot, which the library's cache does not
        // survive.
        return sOffset != null || (sCache != null && sCache.contains(PREF_OFFSET));
    }

    public static synchronized Date now() {
        if (!isInitialized()) throw new IllegalStateException("TrueTime was not initialized");
        long offset = sOffset != null ? sOffset : sCache.getLong(PREF_OFFSET, 0);
        // The result is the device clock plus the kept offset, so changing the device clock after
        // initialize shifts it. The library instead counts on from its SNTP time by elapsed real
        // time.
        return new Date(System.currentTimeMillis() + offset);
    }

    private static long readTime(byte[] b, int at) {
        ByteBuffer bb = ByteBuffer.wrap(b, at, 8);
        long seconds = bb.getInt() & 0xFFFFFFFFL;
        long fraction = bb.getInt() & 0xFFFFFFFFL;
        return seconds * 1000 + (fraction * 1000 >>> 32) - NTP_EPOCH_OFFSET_MS;
    }

    private static void writeTime(byte[] b, int at, long millis) {
        long ms = millis + NTP_EPOCH_OFFSET_MS;
        ByteBuffer.wrap(b, at, 8).putInt((int) (ms / 1000)).putInt((int) (((ms % 1000) << 32) / 1000));
    }
}
