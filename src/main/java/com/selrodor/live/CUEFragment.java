/*
 * Hosts the SDK's screens in one child container and swaps a single tagged child fragment between
 * onboarding, light show and tone-driven screens. onActivityCreated builds the controller and the
 * fragment manager, subscribes to the shared data and tone view models, and picks the first screen
 * from the stored terms and permission settings. Data updates replay a pending deep-link trigger
 * through the tone view model, and tone updates reach triggerTone through the tone observer. The
 * API key, trigger and navigation-menu flag are read from the fragment arguments first and the
 * host activity's intent extras second, and every screen switch writes the menu flag into the new
 * child's arguments.
 */
package com.selrodor.live;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.selrodor.live.fragments.CUEDataFragment;
import com.selrodor.live.fragments.CUELightShowFragment;
import com.selrodor.live.fragments.CUEOnboardingFragment;
import com.selrodor.live.fragments.CUEToneTriggerableFragment;
import com.selrodor.live.fragments.CUEVersionType;
import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.CUETone;
import com.selrodor.live.utils.LiveDataUtils;
import com.selrodor.live.utils.SupportFragmentUtils;
import com.selrodor.live.utils.cue.CUELogger;
import com.selrodor.live.utils.cue.CUESettings;
import com.selrodor.live.viewmodel.CUEDataViewModel;
import com.selrodor.live.viewmodel.CUEToneViewModel;
import com.selrodor.live.viewmodel.CUEViewModelFactory;

/**
 * The CUESdk Fragment class.
 */
public class CUEFragment extends Fragment implements CUEPermissionController, CUEControllerHolder {
    private static final String TAG = "CUEFragment";

    /**
     * Fallback for the navigation-menu flag when the arguments or the intent extras lack the key.
     */
    private static final boolean DEFAULT_HAS_NAVIGATION_MENU = true;

    /**
     * Tag of the one visible child fragment; every replace reuses it, and requestPermissions,
     * dispatchTriggerTone and isDataReady find the current screen by it.
     */
    private static final String MAIN_FRAGMENT_TAG = "cue-main";

    public static final String ARG_IGNORE_TRIVIA_WINNER_PRIZE = "arg:ignore_trivia_winner_prize";

    public static final String ARG_IGNORE_TRIVIA_LOSER_PRIZE = "arg:ignore_trivia_loser_prize";

    /**
     * Removed from its source once read, so the same trigger is not replayed on the next data
     * update.
     */
    public static final String ARG_CUE_TRIGGER = "arg:trigger";

    public static final String ARG_CUE_API_KEY = "arg:api_key";

    public static final String ARG_CUE_PRIVACY = "arg:privacy";

    /**
     * These three are created in onActivityCreated and stay null until then.
     */
    private CUEToneViewModel mToneViewModel;
    private CUEController mCUEController;
    private CUEFragmentManager mCUEFragmentManager;

    /**
     * Observer for deeplink trigger changes
     */
    private final Observer<CUEData> mCueDataObserver = new Observer<>() {
        @Override
        public void onChanged(CUEData cueData) {
            // Any non-null data update, not just a new trigger, tries to consume a pending deep
            // link; triggerDeepLink returns early when none is left.
            if (cueData != null) {
                triggerDeepLink();
            }
        }
    };

    /**
     * Observer for tone changes
     */
    private final Observer<CUETone> mToneObserver = new Observer<>() {
        @Override
        public void onChanged(CUETone cueTone) {
            // A tone passes only when the light show runs as VERSION1_0, or for any version when
            // its trigger starts with "461.55."; every other tone is dropped here.
            if (cueTone != null
                    && (CUELightShowFragment.curCUEVersionType == CUEVersionType.VERSION1_0
                    || cueTone.getTrigger().startsWith("461.55."))) {
                triggerTone(cueTone);
            }
        }
    };

    /** @hide */
    public CUEFragment() {
    }

    /** @hide */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final FragmentActivity activity = requireActivity();

        // The API key comes from getApiKey and the privacy flag from getPrivacy, so the arguments
        // or the intent must carry them before this point.
        mCUEController = new CUEController(activity, CUEFragment.this, getApiKey(), getPrivacy());
        // Works on the child fragment manager with the same tag that switchFragment replaces
        // under.
        mCUEFragmentManager = new CUEFragmentManager(getChildFragmentManager(), MAIN_FRAGMENT_TAG);

        // Scoped to the activity, so this view model instance is shared with other fragments of
        // the same activity.
        CUEDataViewModel dataViewModel = ViewModelProviders.of(activity).get(CUEDataViewModel.class);
        // Tied to the view lifecycle, so data updates stop once this fragment's view is destroyed.
        LiveDataUtils.reObserve(dataViewModel.getCueData(), getViewLifecycleOwner(), mCueDataObserver);

        // The factory hands the data view model to the tone view model when it is created.
        CUEViewModelFactory viewModelFactory = new CUEViewModelFactory(dataViewModel);
        mToneViewModel = ViewModelProviders.of(activity, viewModelFactory)
                .get(CUEToneViewModel.class);
        // Unlike the data observer, this one follows the activity's lifecycle, not the fragment
        // view's.
        LiveDataUtils.reObserve(mToneViewModel.getTrigger(), activity, mToneObserver);

        CUESettings settings = CUESettings.get(requireContext());
        // The light show opens directly only when both terms and permissions were accepted before;
        // otherwise onboarding starts, and neither goes on the back stack.
        if (settings.isTermsAccepted() && settings.isPermissionAccepted()) {
            switchFragment(CUELightShowFragment.newInstance(), false);
        } else {
            switchFragment(CUEOnboardingFragment.newInstance(), false);
        }
    }

    /** @hide */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cue_fragment_main, container, false);
    }

    /** @hide */
    @Override
    public void requestPermissions(@Nullable String[] trigger) {
        // The trigger array is not read; the method only makes sure onboarding is showing and
        // leaves an onboarding screen that is already in place untouched.
        Fragment currentFragment = getChildFragmentManager().findFragmentByTag(MAIN_FRAGMENT_TAG);

        if (!(currentFragment instanceof CUEOnboardingFragment)) {
            switchFragment(CUEOnboardingFragment.newInstance(), false);
        }
    }

    /** @hide */
    @Override
    public void onPermissionsAccepted() {
        // When this resource is false, listening is not started here and the engine counts as
        // ready at once; otherwise readiness waits for startListening to return true.
        boolean isToneListeningScreenEnabled = getResources()
                .getBoolean(R.bool.cue_show_microphone_screen);

        try {
            if (!isToneListeningScreenEnabled || mCUEController.startListening()) {
                onEngineReady();
            }
        } catch (NullPointerException e) {
            // A NullPointerException, as when this runs before onActivityCreated created the
            // controller, is logged and onEngineReady is skipped.
            CUELogger.INSTANCE.w(TAG, "In onPermissionsAccepted() .startListening() failed", e);
        }
    }

    /**
     * Gets called, when all permissions are accepted. Override this callback in your Fragment
     * implementation to do all the setup that is required before the light show can be started.
     * Make sure to call <code>super.onEngineReady();</code> so that the light show can be started.
     */
    public void onEngineReady() {
        // Replaces the current screen without adding to the back stack.
        switchFragment(CUELightShowFragment.newInstance());
    }

    /** @hide */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean dispatchTriggerTone(@NonNull CUETone tone) {
        // A true result tells triggerTone that the current child handles the tone itself; forced
        // tones always get false so they can replace the screen, and any child that is not
        // tone-triggerable, or no child, also gets false.
        if (tone.isForced()) {
            return false;
        }

        Fragment currentFragment = getChildFragmentManager().findFragmentByTag(MAIN_FRAGMENT_TAG);

        if (currentFragment instanceof CUEToneTriggerableFragment) {
            return ((CUEToneTriggerableFragment) currentFragment).isRunning();
        }

        return false;
    }

    private void triggerTone(@NonNull CUETone trigger) {
        //check if can trigger tone in childFragments
        if (dispatchTriggerTone(trigger) || !isAdded()) {
            return;
        }

        // The fragment manager maps the tone to a new screen or to null; null keeps the current
        // screen.
        Fragment fragment = mCUEFragmentManager.triggerTone(trigger);

        if (fragment != null) {
            // Only tone types 3, 1 and 4 put the switch on the back stack, so Back returns to the
            // previous screen; any other type replaces it outright.
            boolean addToBackStack = trigger.getType() == 3
                    || trigger.getType() == 1
                    || trigger.getType() == 4;
            switchFragment(fragment, addToBackStack);
        }
    }

    /** @hide */
    public void switchFragment(@NonNull Fragment fragment) {
        switchFragment(fragment, false);
    }

    /**
     * Existing arguments are kept and only the menu flag is added or overwritten; for example, a
     * fragment created with {x=1} ends up with {x=1, arg:enable_navigation_menu=true} when no
     * source turns the menu off.
     */
    public void switchFragment(@NonNull Fragment fragment, boolean addToBackStack) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle(1);
        }
        args.putBoolean("arg:enable_navigation_menu", hasNavigationMenu());

        fragment.setArguments(args);

        SupportFragmentUtils.replaceFragment(
                getChildFragmentManager(),
                R.id.cue_fragment_container,
                fragment,
                MAIN_FRAGMENT_TAG,
                addToBackStack);
    }

    @Override
    public void setMode(int mode) {
        try {
            // As in onPermissionsAccepted, a null controller before onActivityCreated is logged
            // rather than thrown.
            mCUEController.setMode(mode);
        } catch (NullPointerException e) {
            CUELogger.INSTANCE.w(TAG, "In setMode() method .setMode() failed", e);
        }
    }

    /** @hide */
    @Override
    public void startToneListening() {
        try {
            mCUEController.startListening();
        } catch (NullPointerException e) {
            CUELogger.INSTANCE.w(TAG, "In startToneListening() .startListening() failed", e);
        }
    }

    /** @hide */
    @Override
    public void stopToneListening() {
        try {
            mCUEController.stopListening();
        } catch (NullPointerException e) {
            CUELogger.INSTANCE.w(TAG, "In stopToneListening() .stopListening() failed", e);
        }
    }

    /** @hide */
    public boolean isDataReady() {
        // False unless the current child is a data fragment, whose own isDataReady then decides.
        Fragment currentFragment = getChildFragmentManager().findFragmentByTag(MAIN_FRAGMENT_TAG);
        if (currentFragment instanceof CUEDataFragment) {
            return ((CUEDataFragment) currentFragment).isDataReady();
        }

        return false;
    }

    private void triggerDeepLink() {
        // Reading the trigger also removes it from its source, so later data updates find it empty
        // and stop here.
        String deepLinkTrigger = dumpDeepLinkTrigger();

        if (TextUtils.isEmpty(deepLinkTrigger)) {
            return;
        }

        CUELogger.INSTANCE.i(TAG, "process deep link: " + deepLinkTrigger, null);

        // The trigger string goes to the tone view model rather than straight to triggerTone.
        mToneViewModel.processTone(deepLinkTrigger);
    }

    private String dumpDeepLinkTrigger() {
        String dl;
        final Bundle args = getArguments();

        // Arguments win over the intent: when they hold the key, its value is returned and the key
        // removed, even if that value is null.
        if (args != null && args.containsKey(ARG_CUE_TRIGGER)) {
            dl = args.getString(ARG_CUE_TRIGGER);
            args.remove(ARG_CUE_TRIGGER);

            return dl;
        }

        // fall back to the activity's intent extras
        final Activity activity = requireActivity();
        final Bundle extras = activity.getIntent().getExtras();

        // If the intent has extras but no trigger, this returns null. getExtras is a copy, so the
        // trigger is removed from the intent itself.
        if (extras != null) {
            dl = extras.getString(ARG_CUE_TRIGGER);
            activity.getIntent().removeExtra(ARG_CUE_TRIGGER);

            return dl;
        }

        return null;
    }

    private String getApiKey() {
        final Bundle args = getArguments();
        // Same lookup order as the trigger, but the key stays in place, so a later
        // onActivityCreated finds it again.
        if (args != null && args.containsKey(ARG_CUE_API_KEY)) {
            return args.getString(ARG_CUE_API_KEY);
        }

        // fall back to the activity's intent extras
        final Activity activity = requireActivity();
        final Bundle extras = activity.getIntent().getExtras();

        if (extras != null) {
            return extras.getString(ARG_CUE_API_KEY);
        }

        return null;
    }

    private boolean getPrivacy() {
        // Privacy is read only from the intent extras, never from the arguments, and is false when
        // the extras or the key are absent.
        final Bundle extras = requireActivity().getIntent().getExtras();

        if (extras != null) {
            return extras.getBoolean(ARG_CUE_PRIVACY);
        }

        return false;
    }

    private boolean hasNavigationMenu() {
        final Bundle args = getArguments();
        // An argument value wins; otherwise a missing extras bundle or key means true, so extras
        // holding false give false and no extras at all give true.
        if (args != null && args.containsKey("arg:enable_navigation_menu")) {
            return args.getBoolean(
                    "arg:enable_navigation_menu",
                    DEFAULT_HAS_NAVIGATION_MENU);
        }

        // fall back to the activity's intent extras
        final Activity activity = requireActivity();
        final Bundle extras = activity.getIntent().getExtras();

        return extras == null
                || extras.getBoolean(
                        "arg:enable_navigation_menu",
                        DEFAULT_HAS_NAVIGATION_MENU);
    }
}
