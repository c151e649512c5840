/*
 * Waiting home screen that swaps itself for the version-specific home once data arrives while a
 * version is already set, and plays no tones.
 */
package com.selrodor.live.fragments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrodor.live.CUEActivity;
import com.selrodor.live.model.CUEData;

/**
 * The home screen while the version is not drawn yet: its first data draws it, and the activity
 * then puts that version's home in its place (CUELightShowFragment.onCUEDataUpdate); so it does
 * whenever it shows again with the version drawn. A tone heard meanwhile is kept for that home and
 * not played here.
 */
public class CUEHomeWaitFragment extends CUELightShowFragment {

    @Override
    public void onCUEDataUpdate(@NonNull CUEData data) {
        // Read before the parent handles the data, so the update in which the version is first set
        // does not swap; a later one does.
        boolean drawn = curCUEVersionType != CUEVersionType.UNDEFINED;
        super.onCUEDataUpdate(data);
        if (drawn) {
            ((CUEActivity) requireActivity()).showHomeForCurrentVersion();
        }
    }

    @Override
    public boolean possibleLightShowByTone(@Nullable CUEData data, @NonNull String trigger) {
        return false;
    }
}
