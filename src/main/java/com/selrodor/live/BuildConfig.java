package com.selrodor.live;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Build constants of the SDK (a build would generate this class).
 */
public final class BuildConfig {
    public static final int CUE_VERSION_CODE = 31605;
    public static final int CUE_MIN_SDK_VERSION = 21;
    public static final int CUE_TARGET_SDK_VERSION = 34;
    /** Set by tests: no camera is opened and no animation runs. */
    public static final AtomicBoolean IS_TESTING = new AtomicBoolean(false);

    private BuildConfig() { }
}
