/*
 * Callback the light-show screen uses to ask its host to show the instructions.
 */
package com.selrodor.live;

/**
 * Told by the light-show screen when the user asks for its instructions.
 */
public interface CUEActivityListener {
    void onLightShowInstructionsSelected();
}
