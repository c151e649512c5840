/*
 * Wraps each observer so that it passes a value on only while a set is pending, which turns
 * LiveData's replay of the last value into one delivery per setValue.
 */
package com.selrodor.live.viewmodel.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiveData for events: each value is delivered once, and not again to an observer that comes
 * later (a new view). Meant for one observer at a time.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    /**
     * Shared by every wrapper: the first wrapper to see the flag clears it, so with two observers
     * only one of them receives each value.
     */
    private final AtomicBoolean mPending = new AtomicBoolean(false);
    private final Map<Observer<? super T>, Observer<T>> mWrappers = new HashMap<>();

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        Observer<T> wrapper = t -> {
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        };
        mWrappers.put(observer, wrapper);
        super.observe(owner, wrapper);
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        // Observers are registered as their wrappers, so removal has to look the wrapper up; an
        // observer that was never wrapped is passed through unchanged.
        Observer<T> wrapper = mWrappers.remove(observer);
        super.removeObserver(wrapper != null ? wrapper : observer);
    }

    @Override
    public void setValue(T t) {
        mPending.set(true);
        super.setValue(t);
    }
}
