/*
 * Holds one process-wide pair of executors, made on the first init or getInstance call.
 */
package com.selrodor.live.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The SDK's background threads: one for disk, a small pool for the network.
 */
public class AppExecutors {
    private static volatile AppExecutors sInstance;

    private final Executor mDiskIO = Executors.newSingleThreadExecutor();
    /**
     * Up to three network tasks run at once; further tasks wait in the pool's queue.
     */
    private final Executor mNetworkIO = Executors.newFixedThreadPool(3);

    private AppExecutors() { }

    /** Creates the executors once; later calls do nothing. */
    public static synchronized void init() {
        if (sInstance == null) {
            sInstance = new AppExecutors();
        }
    }

    public static AppExecutors getInstance() {
        // Goes through the synchronized init each time, so the instance exists before it is
        // returned.
        init();
        return sInstance;
    }

    public Executor diskIO() { return mDiskIO; }

    public Executor networkIO() { return mNetworkIO; }
}
