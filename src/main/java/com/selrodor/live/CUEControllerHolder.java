/*
 * Lets the SDK's screens set the container's mode and start or stop tone listening without knowing
 * the container's type.
 */
package com.selrodor.live;

/**
 * Held by the SDK's container: the screens start and stop tone listening through it.
 */
public interface CUEControllerHolder {
    void setMode(int mode);

    void startToneListening();

    void stopToneListening();
}
