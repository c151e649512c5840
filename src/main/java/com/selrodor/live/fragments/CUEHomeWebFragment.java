package com.selrodor.live.fragments;

/**
 * The home screen of version 2.0: the light-show screen without camera controls, and only the
 * SDK's own triggers ("461.55.") reach it (CUEFragment, CUELightShowFragment.setupCameraViews).
 */
public class CUEHomeWebFragment extends CUELightShowFragment {
}
