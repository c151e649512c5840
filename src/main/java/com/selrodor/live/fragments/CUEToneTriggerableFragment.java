/*
 * Base for screens a tone opens. The tone travels in the fragment arguments under ARG_TONE. A
 * screen that requires a tone shows a generic error toast when it is missing. When shown, the
 * screen's title, if any, becomes the activity title. Back is not consumed by default.
 */
package com.selrodor.live.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.selrodor.live.R;
import com.selrodor.live.extension.ContextExtKt;
import com.selrodor.live.model.CUETone;

/**
 * A screen that a tone opens (CUEFragmentManager); the tone comes in the argument "cue:tone".
 */
public abstract class CUEToneTriggerableFragment extends CUEDataFragment implements OnBackPressListener {
    public static final String ARG_TONE = "cue:tone";

    /** True while the screen plays its tone: the container then leaves it in place for new tones. */
    public abstract boolean isRunning();

    @Nullable
    public CUETone getTone() {
        Bundle args = getArguments();
        // No arguments, or arguments without the key, both give null.
        return args != null ? args.getParcelable(ARG_TONE) : null;
    }

    public void clearTone() {
        Bundle args = getArguments();
        if (args != null) {
            // After this, getTone returns null until new arguments carry a tone.
            args.remove(ARG_TONE);
        }
    }

    /** Whether the screen has nothing to show without its tone. */
    public boolean isToneRequired() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the parent registers the data observer; the screen stays open and only a
        // toast is shown.
        if (isToneRequired() && getTone() == null) {
            displayGenericErrorMessage();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /** The screen's title; 0: none. */
    public @StringRes int getTitle() {
        return 0;
    }

    public void displayGenericErrorMessage() {
        ContextExtKt.showToast(requireContext(), R.string.cue_generic_error);
    }

    /**
     * The screen is on show: the activity takes its title. The menu item is the host's navigation
     * entry for it; the SDK's own activity has no such menu.
     */
    public void notifyFragmentShown(int menuItemId) {
        if (getTitle() != 0) {
            requireActivity().setTitle(getTitle());
        }
    }
}
