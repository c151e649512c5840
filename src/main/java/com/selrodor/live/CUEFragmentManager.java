/*
 * Decides which screen a received tone needs, finding the current child fragment by the tag given
 * at construction. triggerTone either returns a new fragment for the caller to show, or hands the
 * tone to the current light-show screen. In that second case it returns null, so the caller keeps
 * the screen it has.
 */
package com.selrodor.live;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selrodor.live.fragments.BaseLightShowFragment;
import com.selrodor.live.fragments.CUELightShowFragment;
import com.selrodor.live.fragments.CUEUpnFragment;
import com.selrodor.live.model.CUETone;
import com.selrodor.live.utils.cue.CUELogger;

/**
 * Picks the screen for a tone in the container's child fragments (the current one has the tag).
 */
public class CUEFragmentManager {
    private static final String TAG = "CUEFragmentManager";

    private final FragmentManager mFragmentManager;
    private final String mTag;

    public CUEFragmentManager(@NonNull FragmentManager fragmentManager, @NonNull String tag) {
        mFragmentManager = fragmentManager;
        mTag = tag;
    }

    /**
     * The screen to show for the tone, or null when the current one takes it or none does. A light
     * show plays on the light-show screen: the current one, else a new one that starts it once its
     * show data is in.
     */
    @Nullable
    public Fragment triggerTone(@NonNull CUETone tone) {
        switch (tone.getType()) {
            case 1:
                // Type 1 always gets a new CUEUpnFragment, even when one is already shown.
                return CUEUpnFragment.newInstance(tone);
            case 2:
                Fragment current = mFragmentManager.findFragmentByTag(mTag);
                // A light-show screen already shown takes the tone itself, and null tells the
                // caller not to switch.
                if (current instanceof BaseLightShowFragment) {
                    ((BaseLightShowFragment) current).triggerTone(tone);
                    return null;
                }
                CUELightShowFragment fragment = CUELightShowFragment.newInstance();
                fragment.triggerTone(tone);
                return fragment;
            default:
                // the selfie-cam (3) and trivia (4) screens are not part of this SDK build
                CUELogger.INSTANCE.w(TAG, "No screen for " + tone, null);
                return null;
        }
    }
}
