package com.selrodor.live;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selrodor.live.fragments.BaseLightShowFragment;
import com.selrodor.live.fragments.CUELightShowFragment;
import com.selrodor.live.model.CUEFaq;
import com.selrodor.live.model.CUETone;
import com.selrodor.live.utils.SupportFragmentUtils;
import com.selrodor.live.utils.cue.CUEDataUtils;

/**
 * The SDK's own screen: holds CUEFragment, which reads its extras (CUEFragment.ARG_CUE_API_KEY,
 * ARG_CUE_TRIGGER, ARG_CUE_PRIVACY, "arg:enable_navigation_menu"). A host opens it with an intent.
 */
public class CUEActivity extends AppCompatActivity implements LightShowListener, CUEActivityListener {
    private static final String CUE_FRAGMENT_TAG = "cue-fragment";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cue_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.cue_activity_container, new CUEFragment(), CUE_FRAGMENT_TAG)
                    .commit();
        }
    }

    /**
     * Puts the home screen of the version just drawn (CUELightShowFragment.newInstance) in place of
     * the current one, which hands on a tone it holds.
     */
    public void showHomeForCurrentVersion() {
        CUEFragment cueFragment = (CUEFragment) getSupportFragmentManager().findFragmentByTag(CUE_FRAGMENT_TAG);
        if (cueFragment == null) {
            return;
        }
        CUELightShowFragment home = CUELightShowFragment.newInstance();
        Fragment current = cueFragment.getChildFragmentManager().findFragmentById(R.id.cue_fragment_container);
        if (current instanceof BaseLightShowFragment) {
            CUETone tone = ((BaseLightShowFragment) current).getTone();
            if (tone != null) {
                home.triggerTone(tone);
            }
        }
        cueFragment.switchFragment(home);
    }

    @Override
    public void onBackPressed() {
        if (!SupportFragmentUtils.handleBackPress(getSupportFragmentManager())) {
            super.onBackPressed();
        }
    }

    /** The instructions: the help texts. */
    @Override
    public void onLightShowInstructionsSelected() {
        StringBuilder text = new StringBuilder();
        for (CUEFaq faq : CUEDataUtils.formatFaqs(this, null)) {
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
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
