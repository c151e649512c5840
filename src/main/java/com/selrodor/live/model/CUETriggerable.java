/*
 * Common view of startable content: its type code, service and play length.
 */
package com.selrodor.live.model;

/**
 * Content a tone can start: a light show (2), a selfie cam (3) or a trivia game (4).
 */
public interface CUETriggerable {
    int getType();

    CUEService getService();

    /** Play time in milliseconds. */
    long getLength();
}
