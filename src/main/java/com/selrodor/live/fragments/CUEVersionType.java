/*
 * Home-screen version; UNDEFINED until the data has been read.
 */
package com.selrodor.live.fragments;

/**
 * The home screen's version, drawn once from the data's version split (CUELightShowFragment).
 */
public enum CUEVersionType {
    UNDEFINED,
    VERSION1_0,
    VERSION2_0
}
