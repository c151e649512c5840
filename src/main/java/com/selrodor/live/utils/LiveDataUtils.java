/*
 * A helper for attaching a LiveData observer again.
 */
package com.selrodor.live.utils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public class LiveDataUtils {
    /** Observes with the observer registered once, whatever was registered before. */
    public static <T> void reObserve(LiveData<T> liveData, LifecycleOwner owner, Observer<T> observer) {
        // LiveData.observe throws when the same observer is still bound to another owner; removing
        // it first avoids that and a double registration.
        liveData.removeObserver(observer);
        liveData.observe(owner, observer);
    }
}
