/*
 * Hosts the SDK's screens inside one CUEFragment, added under a fixed tag on a fresh start and
 * restored by the fragment manager after that. It listens to the light-show screen: it keeps the
 * display awake from a show's start until the show ends or is cancelled, and it shows the help
 * texts in a dialog on request. showHomeForCurrentVersion swaps the waiting home screen for the
 * light-show home through a main-thread post, carrying over any tone the waiting screen held.
 */
package com.selrodor.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.selrodor.live.fragments.CUEHomeWaitFragment;
import com.selrodor.live.fragments.CUELightShowFragment;
import com.selrodor.live.model.CUEFaq;
import com.selrodor.live.model.CUETone;
import com.selrodor.live.utils.SupportFragmentUtils;
import com.selrodor.live.utils.cue.CUEDataUtils;
import com.selrodor.live.viewmodel.CUEToneViewModel;

/**
 * The SDK's own screen: holds CUEFragment, which reads its extras (CUEFragment.ARG_CUE_API_KEY,
 * ARG_CUE_TRIGGER, ARG_CUE_PRIVACY, "arg:enable_navigation_menu"). A host opens it with an intent.
 */
public class CUEActivity extends AppCompatActivity implements LightShowListener, CUEActivityListener {
    private static final String CUE_FRAGMENT_TAG = "cue-fragment";

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cue_activity);
        // Adds the fragment only on a fresh start. After recreation the restored fragment already
        // sits in the container, and adding it again would give two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.cue_activity_container, new CUEFragment(), CUE_FRAGMENT_TAG)
                    .commit();
        }
    }

    /**
     * Puts the home screen of the version just drawn (CUELightShowFragment.newInstance) in place of
     * the waiting one, which hands on a tone it holds. It runs once the container's pending screen
     * changes are done, and only while the waiting screen is the current one (a tone may have
     * opened another screen meanwhile). A trigger that came before the version was drawn (the
     * host's) goes on first, so that the waiting screen holds it.
     */
    public void showHomeForCurrentVersion() {
        new ViewModelProvider(this).get(CUEToneViewModel.class).processVersionDrawn();
        mHandler.post(() -> {
            CUEFragment cueFragment = (CUEFragment) getSupportFragmentManager().findFragmentByTag(CUE_FRAGMENT_TAG);
            // Skips the swap when the fragment is gone or the activity is finishing, so no screens
            // change in an activity that is going away.
            if (cueFragment == null || isFinishing()) {
                return;
            }
            Fragment current = cueFragment.getChildFragmentManager().findFragmentById(R.id.cue_fragment_container);
            if (!(current instanceof CUEHomeWaitFragment)) {
                return;
            }
            CUELightShowFragment home = CUELightShowFragment.newInstance();
            // The tone is handed to the new screen before the switch, so the show it asked for is
            // not lost.
            CUETone tone = ((CUEHomeWaitFragment) current).getTone();
            if (tone != null) {
                home.triggerTone(tone);
            }
            cueFragment.switchFragment(home);
        });
    }

    @Override
    public void onBackPressed() {
        // The fragments get the back press first; the activity handles it only when none of them
        // consumes it.
        if (!SupportFragmentUtils.handleBackPress(getSupportFragmentManager())) {
            super.onBackPressed();
        }
    }

    /** The instructions: the help texts. */
    @Override
    public void onLightShowInstructionsSelected() {
        StringBuilder text = new StringBuilder();
        for (CUEFaq faq : CUEDataUtils.formatFaqs(this, null)) {
            // Each help text becomes its title, a newline, its body and a blank line. trim then
            // drops the last blank line, so two texts give "A\na\n\nB\nb".
            text.append(faq.getTitle()).append('\n').append(faq.getBody()).append("\n\n");
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.cue_instructions)
                .setMessage(text.toString().trim())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** The screen stays on while a show plays. */
    @Override
    public void onLightShowStarted(@Nullable CUETone tone) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onLightShowEnded() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onLightShowCanceled(boolean cancelByUser) {
        // Cleared whether the user or the show cancelled, the same as at a normal end.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
