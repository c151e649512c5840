/*
 * Runs the live screen that listens for tones and plays light shows. It also lets the user take
 * photos or record video over a show, and after a scored show it may present a winner form. On the
 * first data update while the static version type is UNDEFINED, onCUEDataUpdate picks the version
 * type by a random split and asks the activity to show the matching home screen; newInstance later
 * uses that type to choose which subclass to create. A type 11 request registers two observers on
 * the score view model: the winner observer stores the result that onLightShowEnded reads to
 * choose between inflating the form and releasing the show, and the form observer releases the
 * show once a submission succeeds. Camera callbacks check permissions, switch to the recording
 * layout, drive the inherited camera controller and then restart tone listening.
 */
package com.selrodor.live.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.selrodor.live.BuildConfig;
import com.selrodor.live.CUEActivity;
import com.selrodor.live.CUEActivityListener;
import com.selrodor.live.R;
import com.selrodor.live.camera.CameraController;
import com.selrodor.live.extension.ContextExtKt;
import com.selrodor.live.extension.ImageViewExtKt;
import com.selrodor.live.extension.ViewExtKt;
import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.CUETone;
import com.selrodor.live.model.lightshow.LightShow;
import com.selrodor.live.repository.CUEReviewController;
import com.selrodor.live.repository.ScoreRepository;
import com.selrodor.live.utils.AppExecutors;
import com.selrodor.live.utils.LiveDataUtils;
import com.selrodor.live.utils.PermissionsUtils;
import com.selrodor.live.utils.cue.CUELogger;
import com.selrodor.live.utils.cue.CUESettings;
import com.selrodor.live.utils.cue.SelfieCamUtils;
import com.selrodor.live.view.CUESectionsSelectorAdapter;
import com.selrodor.live.view.cameracontrols.BaseCameraControlsView;
import com.selrodor.live.view.cameracontrols.CameraControlsListener;
import com.selrodor.live.viewmodel.CUEScoreViewModel;
import com.selrodor.live.viewmodel.lightshow.CUELightShowRequest;
import com.selrodor.live.viewmodel.lightshow.ScoreRequest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class CUELightShowFragment extends BaseLightShowFragment {

    /**
     * Request code for the system permission dialog, used only when video recording lacks
     * permissions; the photo path goes through the permission controller instead.
     */
    private static final int REQUEST_PERMISSIONS = 4;
    private static final String TAG = "CUELightShowFragment";

    /**
     * Static, so it is shared by every instance and read by newInstance and setupCameraViews. It
     * stays UNDEFINED until the first CUE data update picks a version.
     */
    public static CUEVersionType curCUEVersionType = CUEVersionType.UNDEFINED;

    BaseCameraControlsView mCameraControlsView;
    private CUEScoreViewModel mScoreViewModel;
    private View mIconContainer;
    private TextView mLightShowDirectionsLabel;
    private View mCameraOverlay;
    private View mLightShowColorBackground;
    private ImageView mLightShowImageBackground;
    private ImageView mLightShowImageForeground;
    private View mSectionsSelector;
    private RecyclerView mSectionsList;
    private BottomSheetBehavior mSectionsBehavior;
    ViewGroup mContentContainer;
    private TextView mSectionsTitle;
    View mInstructionsButton;

    /**
     * True while the recording layout is applied; isUiBlocked reports it, and stopVideoRecording
     * ignores calls while it is false.
     */
    private boolean mIsRecording;
    /**
     * Last value reported by the form-submitted observer; releaseLightShow sets it back to false.
     */
    private boolean mSubmitted;
    private CUEReviewController mReviewController;

    /**
     * Type of the most recent request given to processRequest; the review controller receives it
     * when a losing show ends. Cancelling sets it back to 0.
     */
    private int mLastRequestType = 0;

    /**
     * Set only by the winner observer for a winning result. Null means the show ends without the
     * reward form.
     */
    private ScoreRepository.Results mScoreResult;

    /**
     * Inflated at most once; after inflation the stub has no parent and mFormView holds the form,
     * which releaseLightShow hides rather than removes.
     */
    private ViewStub mFormStub;
    private View mFormView;

    private EditText mFormFullname;
    private EditText mFormEmail;
    private EditText mFormPhone;
    private TextView mSubmitForm;

    private TextInputLayout mFormFullnameLayout;
    private TextInputLayout mFormEmailLayout;
    private TextInputLayout mFormPhoneLayout;
    private TextView mWinnerMessage;

    /**
     * Keeps only winning results, so a null or losing update leaves any stored result as it is.
     */
    private final Observer<ScoreRepository.Results> mWinnerObserver = new Observer<ScoreRepository.Results>() {
        @Override
        public void onChanged(ScoreRepository.Results results) {
            if (results != null && results.isWinner()){
                mScoreResult = results;
            }
        }
    };

    /**
     * False means a submission failed: the button is re-enabled so the user can retry, or, when
     * the form was never inflated, the show is released. True releases the show only while the
     * form is on screen.
     */
    private final Observer<Boolean> mFormDataObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean submitted) {
            if (submitted != null){
                mSubmitted = submitted;

                if (!mSubmitted) {
                    //if previous submition has failed
                    if(mSubmitForm != null){
                        mSubmitForm.setEnabled(true);
                    } else {
                        releaseLightShow();
                    }
                } else {
                    if (mFormView.getVisibility() == View.VISIBLE) {
                        releaseLightShow();
                    }
                }
            }
        }
    };

    private CUEData mCueData;

    private CUESectionsSelectorAdapter mSectionsAdapter;
    /**
     * One listener instance is reused for every takePicture call.
     */
    private CameraController.OnPictureTakenListener onPictureTakenListener = new OnPictureTakenListener();

    /**
     * Picks the subclass from the static version type, so the fragment returned changes once
     * onCUEDataUpdate has set that type.
     */
    public static CUELightShowFragment newInstance() {
        switch (curCUEVersionType) {
            case UNDEFINED:
                return new CUEHomeWaitFragment();
            case VERSION1_0:
                return new CUELightShowFragment();
            case VERSION2_0:
                return new CUEHomeWebFragment();
            default:
                return null;
        }
    }

    /**
     * A split of 1 or more forces 2.0 and 0 or less forces 1.0. Between these, a uniform float in
     * [0,1) is drawn and a value at or below the split picks 2.0, so the split acts as the chance
     * of 2.0. For example, with a split of 0.3 a draw of 0.25 gives VERSION2_0 and a draw of 0.7
     * gives VERSION1_0.
     */
    private static void setCurVersionTypeByVersionSplit(float versionSplit) {
        if (versionSplit >= 1) {
            curCUEVersionType = CUEVersionType.VERSION2_0;
        } else if (versionSplit <= 0) {
            curCUEVersionType = CUEVersionType.VERSION1_0;
        } else {
            final float value = new Random().nextFloat();
            CUELogger.INSTANCE.i(TAG, "Compared versionSplit with random: " + value, null);
            if (value <= versionSplit) {
                curCUEVersionType = CUEVersionType.VERSION2_0;
                CUELogger.INSTANCE.i(TAG, "Selected for versionSplit version 2.0", null);
            } else {
                curCUEVersionType = CUEVersionType.VERSION1_0;
                CUELogger.INSTANCE.i(TAG, "Selected for versionSplit version 1.0", null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cue_fragment_light_show, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindAndSetupViews(view);
        // Shows the idle layout at once; with no tone held, the logo, the instructions button and
        // the directions label appear.
        displayListeningLabelWithFadeTime(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Listening starts at attach time, before any view exists, so tones can arrive before
        // bindAndSetupViews has run.
        startToneListening();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start; mScoreViewModel already exists because onActivityCreated runs
        // before onStart.
        getCueControllerHolder().setMode(0);
        mScoreViewModel.init();
        notifyFragmentShown(R.id.nav_live);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen always ends any recording, saves a finished video and restarts tone
        // listening.
        stopCameraRecording();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume puts back the idle layout and the default background, whatever state the
        // screen was left in.
        resetListeningState();
    }

    @Override
    public void onDetach() {
        // The null check covers a detach that happens before onActivityCreated created the view
        // model.
        if (mScoreViewModel != null) {
            mScoreViewModel.reset();
        }
        super.onDetach();
    }

    @Override
    public boolean onBackPressed() {
        // Back first cancels a running show, then collapses an open section sheet; only when
        // neither applies does the base class handle it.
        if(isRunning()){
            onLightShowCanceled(true);
            return true;
        }
        if(hasSectionsSelector() && mSectionsBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            mSectionsBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here rather than in the view callbacks, so both are usable from
        // onActivityCreated onward.
        mReviewController = new CUEReviewController(requireContext());
        mScoreViewModel = ViewModelProviders.of(this).get(CUEScoreViewModel.class);
    }

    private void bindAndSetupViews(View root) {
        mContentContainer = root.findViewById(R.id.cue_ls_content_container);
        mCameraControlsView = root.findViewById(R.id.cue_ls_camera_controls);
        mSectionsSelector = root.findViewById(R.id.cue_section_selector);
        mSectionsList = root.findViewById(R.id.cue_section_selector_list);
        // BottomSheetBehavior.from throws unless the selector view is a CoordinatorLayout child
        // with a bottom sheet behaviour, so the layout must provide that.
        mSectionsBehavior = BottomSheetBehavior.from(mSectionsSelector);
        mSectionsTitle = root.findViewById(R.id.cue_section_selector_title);
        mCameraOverlay = root.findViewById(R.id.light_show_camera_overlay);
        mIconContainer = root.findViewById(R.id.light_show_logo_container);
        mLightShowImageBackground = root.findViewById(R.id.light_show_image_background);
        mLightShowColorBackground = root.findViewById(R.id.light_show_color_background);
        mLightShowImageForeground = root.findViewById(R.id.light_show_image_foreground);

        // Stays a stub until a winning show ends, so the form costs no inflation for non-winners.
        mFormStub = root.findViewById(R.id.light_show_winner_form);

        mInstructionsButton = root.findViewById(R.id.cue_ls_instructions);
        mInstructionsButton.setOnClickListener(v -> showInstructions());

        mLightShowDirectionsLabel = root.findViewById(R.id.light_show_directions_label);

        mCameraControlsView.setCameraListener(new CameraControlsListenerImpl());
        // Under the testing flag the logo Lottie animation is cancelled, and
        // displayListeningLabelWithFadeTime likewise skips the directions animation.
        if (BuildConfig.IS_TESTING.get()) {
            final LottieAnimationView lottieAnimationView = root.findViewById(R.id.light_show_logo_animation);
            lottieAnimationView.cancelAnimation();
        }

        final View sectionsSubmitView = root.findViewById(R.id.cue_section_selector_submit);
        setupListeners(sectionsSubmitView);
    }

    @Override
    public boolean possibleLightShowByTone(@Nullable CUEData data, @NonNull String trigger) {
        // Uses the data's demo trigger when it is non-empty, otherwise a string resource. A tone
        // equal to that trigger never starts a show here; any other trigger is left to the base
        // class.
        final List<String> triggers = data != null && !TextUtils.isEmpty(data.getDemoTriggerLightShow()) ? Collections.singletonList(data.getDemoTriggerLightShow()) : Collections.singletonList(getResources().getString(R.string.cue_demo_ls_trigger_03));
        if (triggers.contains(trigger)) {
            return false;
        }
        return super.possibleLightShowByTone(data, trigger);
    }

    @Override
    public @StringRes int getTitle() {
        return R.string.cue_app_name;
    }

    @Override
    public boolean isUiBlocked() {
        return mIsRecording;
    }

    @Override
    public @Nullable String getSection() {
        return CUESettings.get(requireContext()).getSection();
    }

    @Override
    public int getCameraType() {
        return -1;
    }

    @Override
    public boolean hasRecorder() {
        return true;
    }

    @Override
    public boolean hasAutoFocus() {
        return true;
    }

    @Override
    public boolean isCaptureEnabled() {
        return true;
    }

    private void setupListeners(View sectionsSubmitView) {
        sectionsSubmitView.setOnClickListener(v -> {
            // A negative selection means nothing was picked; the sheet still collapses but the
            // stored section stays unchanged.
            final int selected = mSectionsAdapter.getSelected();
            if (selected >= 0) {
                final String section = mSectionsAdapter.getItem(selected);
                CUESettings.get(requireContext()).setSection(section);
                setSectionTitleText(section);
            }
            mSectionsBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        });
        mSectionsTitle.setOnClickListener(v -> {
            // Any state other than expanded, including dragging or settling, expands the sheet, so
            // a tap during an animation opens it.
            if(mSectionsBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                mSectionsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                mSectionsBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        mSectionsBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Only the settled collapsed and expanded states swap the title arrow; the other
                // states leave it unchanged.
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        setSectionsSelectorState(false);
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                    case BottomSheetBehavior.STATE_HIDDEN:
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        setSectionsSelectorState(true);
                        break;
                    case BottomSheetBehavior.STATE_HALF_EXPANDED:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    private void setSectionTitleText(@NonNull String section) {
        // Formats the section name into the title template resource.
        final String title = getResources().getString(R.string.cue_section_selector_title_section_template, section);
        mSectionsTitle.setText(title);
    }

    @Override
    public void onCUEDataUpdate(@NonNull CUEData data) {
        super.onCUEDataUpdate(data);
        this.mCueData = data;

        final float versionSplit = data.getVersionSplit();
        CUELogger.INSTANCE.i(TAG, "Loaded versionSplit " + versionSplit, null);
        // The version is chosen only while the type is still UNDEFINED; the activity is then told
        // to show the home for that version, which may replace this screen. Later updates log the
        // split and ignore it.
        if (curCUEVersionType == CUEVersionType.UNDEFINED) {
            setCurVersionTypeByVersionSplit(versionSplit);
            ((CUEActivity) requireActivity()).showHomeForCurrentVersion();
        } else {
            CUELogger.INSTANCE.i(TAG, "Already selected version " + curCUEVersionType.name() + ", versionSplit " + versionSplit + " is ignored", null);
        }


        // With the selector disabled, the stored section is cleared so getSection returns null and
        // the selector is hidden.
        if (data.isSectionSelectorEnabled()) {
            setupSectionSelector(data.getServices().getSortedSections());
        } else {
            CUESettings.get(requireContext()).setSection(null);
            setupSectionSelector(null);
        }

        setDirectionsTextView(data);
        setupCameraViews(data);
    }

    private void setDirectionsTextView(CUEData data) {
        final String directions = data.getDirections();
        // A null directions value keeps whatever text the label already shows.
        if (directions != null)
            mLightShowDirectionsLabel.setText(directions);
    }


    private void setupCameraViews(CUEData data) {
        if (data == null) {
            ViewExtKt.setVisible(mCameraControlsView);
            return;
        }

        final boolean hideCameraUi = data.getHideCameraUi();

        // Controls show only for VERSION1_0 and only when the data does not ask to hide camera UI;
        // with no data at all they are shown.
        if (hideCameraUi || curCUEVersionType != CUEVersionType.VERSION1_0) {
            ViewExtKt.setGone(mCameraControlsView);
        } else {
            ViewExtKt.setVisible(mCameraControlsView);
        }
    }

    private void displayListeningLabelWithFadeTime(boolean isWait) {
        // Returns early when the fragment is not added, since the branches below read resources
        // and views.
        if (!isAdded()) {
            return;
        }

        // The idle layout needs both no held tone and isWait true. Otherwise the logo,
        // instructions, directions and section selector are all hidden, and the directions
        // animation is stopped.
        if (getTone() == null && isWait) {
            mIconContainer.setVisibility(View.VISIBLE);
            mInstructionsButton.setVisibility(View.VISIBLE);
            mLightShowDirectionsLabel.setVisibility(View.VISIBLE);
            if (!BuildConfig.IS_TESTING.get()) {
                ViewExtKt.startAnimation(mLightShowDirectionsLabel, R.anim.cue_ligthshow_direction_animation);
            }
            setSectionSelectorVisibility(hasSectionsSelector());
        } else {
            mIconContainer.setVisibility(View.GONE);
            mInstructionsButton.setVisibility(View.GONE);
            mLightShowDirectionsLabel.clearAnimation();
            mLightShowDirectionsLabel.setVisibility(View.GONE);

            setSectionSelectorVisibility(false);
        }
    }

    private void resetListeningState() {
        displayListeningLabelWithFadeTime(true);
        // Restores the default background image and hides the foreground and colour layers left
        // over from a show.
        mLightShowImageBackground.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.cue_nmbg));
        ImageViewExtKt.showLightShow(mLightShowImageForeground, false);
        mLightShowColorBackground.setVisibility(View.GONE);
        // Runs after displayListeningLabelWithFadeTime, so the selector follows
        // hasSectionsSelector even when a held tone made that call hide it.
        setSectionSelectorVisibility(hasSectionsSelector());
    }

    @Override
    public void onToneHandled(CUETone tone) {
        mIconContainer.setVisibility(View.GONE);
        displayListeningLabelWithFadeTime(false);
    }

    @Override
    public void onLightShowStarted(LightShow show) {
        super.onLightShowStarted(show);
        mIconContainer.setVisibility(View.GONE);
        displayListeningLabelWithFadeTime(false);
    }

    @Override
    public void onLightShowEnded(LightShow show) {
        super.onLightShowEnded(show);


        // A missing or losing result releases the show at once and may ask for an app review using
        // the last request type; the review request is skipped when the finished tone id is -2.
        if (mScoreResult == null || !mScoreResult.isWinner()) {
            CUELogger.INSTANCE.i(TAG, "Not show reward form - not selected as winner", null);
            releaseLightShow();

            if (mReviewController.askReview(mLastRequestType, mCueData)) {
                if (getFinishedToneId() != -2) {
                    mReviewController.request(requireActivity(), getFinishedToneId());
                }
            }

        } else {
            // Display/show rewards form
            if (mFormStub.getParent() != null) {
                // Inflating detaches the stub, so a later winning show finds no parent and
                // releases instead of showing the form a second time.
                mFormView = mFormStub.inflate();

                mFormFullname = mFormView.findViewById(R.id.cue_trivia_form_fullname);
                mFormEmail = mFormView.findViewById(R.id.cue_trivia_form_email);
                mFormPhone = mFormView.findViewById(R.id.cue_trivia_form_phone);
                mSubmitForm = mFormView.findViewById(R.id.cue_trivia_form_submit);

                //This drives the part of showing the error
                mFormFullnameLayout = mFormView.findViewById(R.id.cue_trivia_form_fullname_layout);
                mFormEmailLayout = mFormView.findViewById(R.id.cue_trivia_form_email_layout);
                mFormPhoneLayout = mFormView.findViewById(R.id.cue_trivia_form_phone_layout);
                mWinnerMessage = mFormView.findViewById(R.id.cue_lightshow_winner_message);

                final String message = show.getWinnerMessage();
                // The message is shown only when the show carries a non-empty one; INVISIBLE keeps
                // its space in the form layout.
                if (!TextUtils.isEmpty(message)) {
                    mWinnerMessage.setText(message);
                    mWinnerMessage.setVisibility(View.VISIBLE);
                } else {
                    mWinnerMessage.setVisibility(View.INVISIBLE);
                }

                // The show is not released on this path; the form-submitted observer releases it
                // after a successful submission.
                mSubmitForm.setOnClickListener(v -> submitForm());

            } else {
                CUELogger.INSTANCE.i(TAG, "Not show reward form more than one time", null);
                releaseLightShow();
            }
        }

        // The tone is cleared on every path, so later idle-layout checks see no held tone.
        clearTone();
    }

    @Override
    public void onLightShowCanceled(Boolean cancelByUser) {
        // Forgets the request type and any winning result first, so the end of a later show cannot
        // open the form because of this one.
        mLastRequestType = 0;
        mScoreResult = null;
        resetListeningState();
        super.onLightShowCanceled(cancelByUser);
        clearTone();
    }

    @Override
    public boolean processRequest(CUELightShowRequest request) {
        // The type is recorded before dispatching, even for requests the base class handles. Only
        // type 11 is handled here, cast to ScoreRequest; any other type the base rejects returns
        // false.
        mLastRequestType = request.type;

        if (super.processRequest(request)) {
            return true;
        }

        if (request.type != 11) {
            return false;
        }

        // Observers are attached before the score is submitted, with this fragment as lifecycle
        // owner.
        registerScoreObserver();
        processScoreRequest((ScoreRequest) request);
        return true;
    }

    private void registerScoreObserver() {
        LiveDataUtils.reObserve(mScoreViewModel.getWinnerResult(), this, mWinnerObserver);
        LiveDataUtils.reObserve(mScoreViewModel.getFormSubmittedResult(), this, mFormDataObserver);
    }

    private void unregisterScoreObserver() {
        mScoreViewModel.getWinnerResult().removeObserver(mWinnerObserver);
        mScoreViewModel.getFormSubmittedResult().removeObserver(mFormDataObserver);
    }

    private void processScoreRequest(ScoreRequest request) {
        // isMainTone is true only when the finished tone id is 0; the service comes from the show
        // currently held by the base class.
        final boolean isMainTone = getFinishedToneId() == 0;
        mScoreViewModel.submitRndScore(mCueData, getLightShow().getService(), isMainTone, request.winners);
    }

    private void submitForm() {
        // All three fields are checked on each tap, so every invalid field shows its own error,
        // and a valid field clears and disables its error. For example, an email of a@b fails
        // Patterns.EMAIL_ADDRESS, which needs a dotted domain.
        boolean canContinue = true;
        final String name = mFormFullname.getText().toString();
        final String email = mFormEmail.getText().toString();
        final String phone = mFormPhone.getText().toString();

        if (TextUtils.isEmpty(name)) {
            mFormFullnameLayout.setError(getText(R.string.trivia_form_fullname_error));
            canContinue = false;
        } else {
            mFormFullnameLayout.setError(null);
            mFormFullnameLayout.setErrorEnabled(false);
        }

        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mFormEmailLayout.setError(getText(R.string.trivia_form_email_error));
            canContinue = false;

        } else {
            mFormEmailLayout.setError(null);
            mFormEmailLayout.setErrorEnabled(false);
        }

        if (TextUtils.isEmpty(phone) || !Patterns.PHONE.matcher(phone).matches()) {
            mFormPhoneLayout.setError(getText(R.string.trivia_form_phone_error));
            canContinue = false;

        } else {
            mFormPhoneLayout.setError(null);
            mFormPhoneLayout.setErrorEnabled(false);

            // Submission happens only in the phone-valid branch and only if name and email also
            // passed. The button stays disabled until the observer reports the outcome.
            if (canContinue) {
                mScoreViewModel.submitForm(getLightShow().getService(), name, email, phone);
                mSubmitForm.setEnabled(false);
            }
        }
    }

    @Override
    public void releaseLightShow() {
        // After the base release, the observers are detached, the form is hidden and the score
        // state is reset, so the next score request starts fresh.
        super.releaseLightShow();
        unregisterScoreObserver();
        if (mFormView != null) {
            mFormView.setVisibility(View.GONE);
        }
        mScoreResult = null;
        mSubmitted = false;
        resetListeningState();
    }

    private void stopCameraRecording() {
        final Uri uri = getCameraController().stopRecording();
        // Only a non-null URI is copied into the gallery, under a name built from the current
        // time, and then passed to the media scanner.
        if (uri != null) {
            CUELogger.INSTANCE.d(TAG, "Video is saved: " + uri, null);
            SelfieCamUtils.saveVideo(requireContext(), uri.getPath(), "video" + System.currentTimeMillis());
            SelfieCamUtils.invalidateMediaScanner(requireContext(), uri.getPath());
        }
        // The record button and tone listening are reset whether or not a video was saved.
        mCameraControlsView.updateRecordingState(false);

        restoreToneListening();
    }

    private void restoreToneListening() {
        startToneListening();
        // Restoring also switches the layout back from the recording look to the show layers.
        setRecordingEnabled(false);
    }

    private void setRecordingEnabled(boolean recordingEnabled) {
        // The recording layout hides the logo, the overlay, the idle label and every show layer.
        // Leaving it brings them back, but the idle label returns only when no show is running.
        // The flag is stored last so it matches the layout just applied.
        if (recordingEnabled) {
            ViewExtKt.animateAlpha(mIconContainer, 0);
            mCameraOverlay.setVisibility(View.GONE);
            displayListeningLabelWithFadeTime(false);
            ImageViewExtKt.showLightShow(mLightShowImageForeground, false);
            ImageViewExtKt.showLightShow(mLightShowImageBackground, false);
            mLightShowColorBackground.setVisibility(View.GONE);
        } else {
            ViewExtKt.animateAlpha(mIconContainer, 1);
            mCameraOverlay.setVisibility(View.VISIBLE);
            if (!isRunning()) {
                displayListeningLabelWithFadeTime(true);
            }
            ImageViewExtKt.showLightShow(mLightShowImageForeground, true);
            ImageViewExtKt.showLightShow(mLightShowImageBackground, true);
            mLightShowColorBackground.setVisibility(View.VISIBLE);
        }
        mIsRecording = recordingEnabled;
    }

    private void showInstructions() {
        // Activities that do not implement the listener ignore the button.
        if (requireActivity() instanceof CUEActivityListener) {
            ((CUEActivityListener) requireActivity()).onLightShowInstructionsSelected();
        }
    }

    /**
     * Returns true only when every permission is already granted. Otherwise recording asks the
     * system directly with REQUEST_PERMISSIONS, photos go through the permission controller, and
     * in both cases the caller stops and the user must start the action again.
     */
    private boolean checkShouldShowPermissionsFragment(String[] permissions, boolean isRecording) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Not attached to activity");
        }
        boolean granted = true;
        for (String permission : permissions) {
            granted = granted && ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            if (isRecording) {
                requestPermissions(permissions, REQUEST_PERMISSIONS);
            } else {
                getPermissionController().requestPermissions(permissions);
            }
            return false;
        }
        return true;
    }

    public class CameraControlsListenerImpl implements CameraControlsListener {
        @Override
        public void switchToFrontCamera() {
            CUELogger.INSTANCE.i(TAG, "Switch to front camera.", null);
            switchToCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }

        @Override
        public void switchToBackCamera() {
            CUELogger.INSTANCE.i(TAG, "Switch to back camera.", null);
            switchToCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        }

        @Override
        public boolean takeAPhoto() {
            CUELogger.INSTANCE.i(TAG, "Take picture", null);
            boolean success = checkShouldShowPermissionsFragment(PermissionsUtils.INSTANCE.getSAVE_PERMISSIONS(), false);
            // Without permissions no layout change happens and false is returned to the controls.
            if (!success) {
                return false;
            }
            // The recording layout stays while the picture is taken; a callback posted on the
            // overlay undoes it after 1000 ms, and the picture callback also restores listening.
            setRecordingEnabled(true);
            final CameraController cameraController = getCameraController();
            cameraController.takePicture(onPictureTakenListener);
            mCameraOverlay.postDelayed(() -> setRecordingEnabled(false), 1000);
            return true;
        }

        @Override
        public void startVideoRecording() {
            boolean success = checkShouldShowPermissionsFragment(PermissionsUtils.INSTANCE.getRECORDING_PERMISSIONS(), true);
            if (!success) {
                return;
            }
            // The flag and layout change before the file is checked, so a failure below must undo
            // them.
            final File file = SelfieCamUtils.generateFile(requireContext(), ".mp4", false);
            CUELogger.INSTANCE.i(TAG, "Start recording: " + file, null);
            mIsRecording = true;
            setRecordingEnabled(true);
            ViewExtKt.animateAlpha(mCameraOverlay, 0);
            // With a null file the controller is never asked to record and the button state is
            // left untouched.
            if (file != null) {
                final CameraController cameraController = getCameraController();
                success = cameraController.startRecording(file);
                if (success) {
                    mCameraControlsView.updateRecordingState(true);
                } else {
                    mCameraControlsView.updateRecordingState(false);
                    ContextExtKt.showToast(requireContext(), R.string.cue_unable_to_record_a_video);
                }
            }
            // Nothing records: the screen goes back as stopVideoRecording leaves it.
            if (file == null || !success) {
                mIsRecording = false;
                setRecordingEnabled(false);
                ViewExtKt.animateAlpha(mCameraOverlay, 0.6f);
            }

        }

        @Override
        public void stopVideoRecording() {
            CUELogger.INSTANCE.i(TAG, "Stop recording", null);
            // Does nothing unless a recording layout is active, so a stray stop cannot save or
            // reset anything.
            if (!mIsRecording) return;
            ViewExtKt.animateAlpha(mCameraOverlay, 0.6f);
            setRecordingEnabled(false);
            // stopCameraRecording repeats the layout reset and restarts tone listening after
            // saving.
            stopCameraRecording();
        }
    }

    public class OnPictureTakenListener implements CameraController.OnPictureTakenListener {
        @Override
        public void onPictureTaken(final byte[] data, int orientation, final int rotation) {
            // Adds the two angles and wraps the sum into 0 to 359; for example, 270 plus 180 is
            // 450, which gives 90.
            final int fixedRotation = (orientation + rotation) % 360;
            // A picture arriving after the fragment is no longer added is dropped.
            if (!isAdded()) return;
            CUELogger.INSTANCE.i(TAG, "Picture taken", null);
            final Context context = requireContext();
            // Saving runs on the disk executor; the context is taken before the task, so the
            // background code does not call requireContext.
            AppExecutors.getInstance().diskIO().execute(() -> {
                SelfieCamUtils.Image image = SelfieCamUtils.savePhoto(context, data, fixedRotation, false);
                if (image != null) {
                    SelfieCamUtils.savePicture(context, image.getUri(), "");
                }
            });
            // The preview and tone listening restart at once, without waiting for the save to
            // finish.
            getCameraController().startPreview();
            restoreToneListening();
        }

        @Override
        public void onShutter() {

        }
    }

    public boolean hasSectionsSelector(){
        // True only with data loaded, the selector enabled and a non-null, non-empty sections
        // array.
        return mCueData != null && mCueData.isSectionSelectorEnabled()
                && mCueData.getServices().getSections() != null
                && mCueData.getServices().getSections().length > 0;
    }

    private void setSectionSelectorVisibility(boolean visible) {
        if (visible) {
            mSectionsSelector.setVisibility(View.VISIBLE);
            // Bottom padding equal to the title height keeps content above the collapsed sheet's
            // title bar.
            mContentContainer.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.cue_section_selector_title_height));
            final String section = getSection();
            if (section != null) {
                setSectionTitleText(section);
            }
        } else {
            mSectionsSelector.setVisibility(View.GONE);
            mContentContainer.setPadding(0, 0, 0, 0);
        }
    }

    private void setupSectionSelector(String[] sections) {
        // A null or empty array hides the selector. The layout manager is set only while no
        // adapter exists, but a new adapter is built on every update.
        if (sections == null || sections.length == 0) {
            setSectionSelectorVisibility(false);
        } else {
            setSectionSelectorVisibility(true);

            final Context context = requireContext();
            if (mSectionsAdapter == null) {
                final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                mSectionsList.setLayoutManager(layoutManager);
            }

            mSectionsAdapter = new CUESectionsSelectorAdapter(context, sections);
            mSectionsList.setAdapter(mSectionsAdapter);

            final String section = getSection();
            if (!TextUtils.isEmpty(section)) {
                // A stored section restores its selection and scroll position by its index in the
                // new array.
                final int index = Arrays.asList(sections).indexOf(section);
                mSectionsList.scrollToPosition(index);
                mSectionsAdapter.setSelected(index);
            }
        }
    }

    private void setSectionsSelectorState(boolean isOpened) {
        final Drawable arrow;
        if (isOpened) {
            arrow = ContextCompat.getDrawable(requireContext(), R.drawable.cue_ic_collapse_arrow);
        } else {
            arrow = ContextCompat.getDrawable(requireContext(), R.drawable.cue_ic_expand_arrow);
        }
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // intrinsic size.
        arrow.setBounds(0, 0, arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight());
        mSectionsTitle.setCompoundDrawables(null, null, arrow, null);
    }
}
