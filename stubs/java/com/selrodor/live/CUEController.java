/*
 * Stand-in for the SDK's tone engine (a microphone detector of the show's inaudible tones, which
 * no served package provides). It starts and stops "listening" when the microphone may be used
 * and reports no tone by itself: tones reach the screens through the deep-link trigger
 * (CUEFragment.ARG_CUE_TRIGGER) and through a show's own tone and trigger steps.
 */
package com.selrodor.live;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import com.selrodor.live.utils.cue.CUELogger;

public class CUEController {
    private static final String TAG = "CUEController";

    private final FragmentActivity mActivity;
    private boolean mListening;
    private int mMode;

    public CUEController(FragmentActivity activity, CUEFragment fragment, String apiKey, boolean privacy) {
        mActivity = activity;
    }

    /** False when the microphone permission is missing. */
    public boolean startListening() {
        if (mActivity.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (!mListening) {
            mListening = true;
            CUELogger.INSTANCE.i(TAG, "listening (mode " + mMode + ")", null);
        }
        return true;
    }

    public void stopListening() {
        mListening = false;
    }

    public void setMode(int mode) {
        mMode = mode;
    }
}
