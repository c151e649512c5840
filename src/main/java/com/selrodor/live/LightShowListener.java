/*
 * Lets the host react to a light show's lifecycle, for example by keeping the screen awake while
 * it plays.
 */
package com.selrodor.live;

import androidx.annotation.Nullable;

import com.selrodor.live.model.CUETone;

/**
 * Told by the light-show screen when a show starts, ends or is cancelled.
 */
public interface LightShowListener {
    void onLightShowStarted(@Nullable CUETone tone);

    void onLightShowEnded();

    void onLightShowCanceled(boolean cancelByUser);
}
