package com.selrodor.live.fragments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrodor.live.model.CUEData;

/**
 * The home screen while the version is not drawn yet: the first data draws it and the activity
 * puts that version's home in its place (CUELightShowFragment.onCUEDataUpdate). A tone heard
 * meanwhile is kept for that home and not played here.
 */
public class CUEHomeWaitFragment extends CUELightShowFragment {

    @Override
    public boolean possibleLightShowByTone(@Nullable CUEData data, @NonNull String toneId) {
        return false;
    }
}
