/*
 * Plays a light show on screen, flash, speaker and vibrator, driven by the shared
 * CUELightShowViewModel. A tone enters through triggerTone, which stores it and calls gotTrigger;
 * gotTrigger asks the view model to play the show. The view model's running flag calls
 * onLightShowStarted or onLightShowEnded, and its request stream goes to processRequest, which
 * sends each request by numeric type to a handler. Audio whose file has not finished downloading
 * is held in mDelayedPlayback until the prefetch observer reports it loaded. onStop and back
 * presses cancel the show, which resets the view model, media, flash and views, then restarts tone
 * listening.
 */
package com.selrodor.live.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.selrodor.live.LightShowListener;
import com.selrodor.live.R;
import com.selrodor.live.analytics.CUEAnalytics;
import com.selrodor.live.analytics.CUEAnalyticsEvent;
import com.selrodor.live.camera.CameraController;
import com.selrodor.live.extension.ImageViewExtKt;
import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.CUETone;
import com.selrodor.live.model.lightshow.LightShow;
import com.selrodor.live.repository.CUEResourceRepository;
import com.selrodor.live.utils.LiveDataUtils;
import com.selrodor.live.utils.PermissionsUtils;
import com.selrodor.live.utils.cue.CUEDataUtils;
import com.selrodor.live.utils.cue.CUELogger;
import com.selrodor.live.utils.cue.LightShowUtils;
import com.selrodor.live.viewmodel.CUEDataViewModel;
import com.selrodor.live.viewmodel.CUEToneViewModel;
import com.selrodor.live.viewmodel.CUEViewModelFactory;
import com.selrodor.live.viewmodel.lightshow.CUELightShowRequest;
import com.selrodor.live.viewmodel.lightshow.CUELightShowViewModel;
import com.selrodor.live.viewmodel.lightshow.ColorRequest;
import com.selrodor.live.viewmodel.lightshow.ImageRequest;
import com.selrodor.live.viewmodel.lightshow.LinkRequest;
import com.selrodor.live.viewmodel.lightshow.PlayRequest;
import com.selrodor.live.viewmodel.lightshow.PrefetchRequest;
import com.selrodor.live.viewmodel.lightshow.ScreenStrobeRequest;
import com.selrodor.live.viewmodel.lightshow.StrobeRequest;
import com.selrodor.live.viewmodel.lightshow.ToneRequest;
import com.selrodor.live.viewmodel.lightshow.TorchRequest;
import com.selrodor.live.viewmodel.lightshow.TriggerRequest;
import com.selrodor.live.viewmodel.lightshow.VibrateRequest;

import java.util.HashMap;
import java.util.Map;

public class BaseLightShowFragment extends CUECameraFragment {

    private static final String TAG = "BaseLightShowFragment";

    private CUELightShowViewModel mLightShowViewModel;
    private CUEToneViewModel mToneViewModel;
    @Nullable private LightShowListener mListener;

    private int mPrimaryColor;
    /**
     * Set by triggerTone only while no show runs, read when the show starts and ends, and cleared
     * by releaseLightShow.
     */
    @Nullable private CUETone mTone = null;
    /**
     * Holds -2 until a show that had a stored tone ends; after that it holds that tone's id.
     */
    private int mFinishedToneId = -2;
    /**
     * Guards the start, end and cancel handlers so each one acts once per transition, even if the
     * view model repeats a value.
     */
    private boolean mIsLightShowRunning = false;

    // Root Object
    private View mRootView;

    // UI Elements to animate in the LightShow
    private View mCameraOverlay;
    private View mLightShowBackground;
    private ImageView mLightShowImageForeground;

    // MediaPlayers to play LightShow Audio
    private MediaPlayer mMediaPlayer;

    public BaseLightShowFragment() { }

    public static BaseLightShowFragment newInstance() {
        return new BaseLightShowFragment();
    }

    @Override
    public CUETone getTone() { return mTone; }

    /**
     * Returns -2 until some show with a tone has ended, so callers can tell that no show has
     * finished yet.
     */
    public int getFinishedToneId() { return mFinishedToneId; }

    @Override
    public boolean isRunning() { return mIsLightShowRunning; }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only if the host activity implements LightShowListener; otherwise
        // start, end and cancel notices are skipped.
        if (context instanceof LightShowListener) {
            mListener = (LightShowListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.cue_fragment_base_light_show, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views found here are used later by onCUEDataUpdate, the request handlers and
        // releaseLightShow, so those calls rely on this method having run first.
        mRootView = view.findViewById(R.id.light_show_root);

        mCameraOverlay = view.findViewById(R.id.light_show_camera_overlay);
        mLightShowBackground = view.findViewById(R.id.light_show_color_background);
        mLightShowImageForeground = view.findViewById(R.id.light_show_image_foreground);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Sets up the view models and observers that everything else relies on; triggerTone and
        // processRequest use mLightShowViewModel and mToneViewModel, so they need this step first.
        super.onActivityCreated(savedInstanceState);

        // Get the Primary Color of the App
        mPrimaryColor = ContextCompat.getColor(requireContext(), R.color.cue_primary_color);

        // Get the ViewModels
        mLightShowViewModel = ViewModelProviders.of(requireActivity()).get(CUELightShowViewModel.class);

        // Subscribe to events in the LightShowViewModel
        LiveDataUtils.reObserve(
                mLightShowViewModel.isRunning(),
                this,
                new Observer<Boolean>() {

                    @Override
                    public void onChanged(Boolean run) {
                        // A null value, or a missing show, changes nothing, so the running flag
                        // does not change in that case.
                        if (run == null) { return; }

                        LightShow lightShow = mLightShowViewModel.getLightShow();
                        if (lightShow == null) { return; }

                        if (run) {
                            onLightShowStarted(lightShow);
                        } else {
                            onLightShowEnded(lightShow);
                        }
                    }
                }
        );

        // Perform an action for each request
        LiveDataUtils.reObserve(mLightShowViewModel.getRequest(), getViewLifecycleOwner(), (CUELightShowRequest request ) -> {
            // Null requests are dropped before they reach the cast-based dispatch in
            // processRequest.
            if (request == null) {
                return;
            }
            processRequest(request);
        });

        // The same data view model serves three purposes: its light show map, its prefetch
        // progress, and the factory for the tone view model.
        CUEDataViewModel dataViewModel = getCueDataViewModel();

        // Observe LightShow changes
        LiveDataUtils.reObserve(
                dataViewModel.getLightShows(),
                getViewLifecycleOwner(),
                mLightShowsObserver
        );

        // App resources download updates
        LiveDataUtils.reObserve(
                dataViewModel.getPrefetchResource(),
                getViewLifecycleOwner(),
                mLightShowsAudioObserver
        );

        // Get the CUEToneViewModel
        CUEViewModelFactory factory = new CUEViewModelFactory(dataViewModel);
        // The tone view model is built through a factory that wraps dataViewModel, so it must be
        // created after dataViewModel has been fetched.
        mToneViewModel = ViewModelProviders.of(requireActivity(), factory).get(CUEToneViewModel.class);
    }

    /**
     * Takes the primary color from the new data and applies it to the root and the camera overlay;
     * mPrimaryColor is also the base color for color transitions and the reset color in
     * releaseLightShow.
     */
    @Override
    public void onCUEDataUpdate(CUEData data) {
        super.onCUEDataUpdate(data);

        // Update Colors
        mPrimaryColor = CUEDataUtils.getPrimaryColor(requireContext(), data);
        mRootView.setBackgroundColor(mPrimaryColor);
        if (mCameraOverlay != null) {
            mCameraOverlay.setVisibility(View.VISIBLE);
            mCameraOverlay.setBackgroundColor(mPrimaryColor);
        }
    }

    @Override
    public void onStop() {
        // Leaving the screen counts as a cancel that the user did not make, so the tone view model
        // gets no user-cancel call.
        onLightShowCanceled(false);
        mLightShowsObserver.onChanged(null);
        super.onStop();
    }

    @Override
    public boolean onBackPressed() {
        // Marks the cancel as made by the user, so the tone view model is told before the listener
        // gets the cancel.
        onLightShowCanceled(true);
        return super.onBackPressed();
    }
    
    @Nullable
    public LightShow getLightShow() {
        return mLightShowViewModel.getLightShow();
    }

    /**
     * The microphone counts only when the cue_show_microphone_screen flag is true; the camera
     * always counts. For example, with the flag false and the camera granted, it returns true even
     * without audio permission. If it returns false, it has already asked for the recording
     * permissions.
     */
    public boolean checkPermissions() {
        Context context = requireContext();

        boolean microphone = true;
        if (context.getResources().getBoolean(R.bool.cue_show_microphone_screen)
                && (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
            ) {
            microphone = false;
        }
        boolean camera = context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (!microphone || !camera) {
            // Request permissions..
            getPermissionController().requestPermissions(PermissionsUtils.INSTANCE.getRECORDING_PERMISSIONS());
            return false;
        }
        return true;
    }

    public void triggerTone(@NonNull CUETone tone) {
        // A running show keeps its tone; gotTrigger ignores the new one.
        if (!mIsLightShowRunning) {
            mTone = tone;
        }
        gotTrigger(tone);
    }

    /**
     * A hook that lets any tone through here; a subclass can override it to reject a tone by its
     * trigger before the view model is asked to play.
     */
    public boolean possibleLightShowByTone(@NonNull CUEData cueData, String trigger) {
        return true;
    }

    /**
     * When this returns true, image and color requests still animate their views but do not make
     * them visible.
     */
    public boolean isUiBlocked() {
        return false;
    }

    @Override
    public boolean onBackPressedPopToLightShow() {
        return false;
    }

    @Override
    public boolean isToneRequired() {
        return false;
    }

    /**
     * Does nothing if the fragment is detached, a show is running, or there is no data view model
     * or CUE data. onToneHandled runs only when playTone returns true.
     */
    private void gotTrigger(CUETone tone) {
        if (!isAdded()) { return; }

        CUELogger.INSTANCE.i(TAG, "Tone Retrieved", null);

        if (!mIsLightShowRunning) {
            CUEDataViewModel cueDataViewModel = getCueDataViewModel();
            if (cueDataViewModel == null) { return; }

            CUEData cueData = cueDataViewModel.getCueData().getValue();
            if (cueData == null) { return; }

            if (!possibleLightShowByTone(cueData, tone.getTrigger())) { return; }
            if (mLightShowViewModel.playTone(cueData, tone, getSection())) {
                onToneHandled(tone);
            }
        }
    }

    public void onToneHandled(@NonNull CUETone tone) {
    }

    /**
     * The tone may be null if the show started without triggerTone; the listener still gets null,
     * but the analytics event is sent only when a tone exists.
     */
    public void onLightShowStarted(LightShow lightShow) {
        if (!mIsLightShowRunning) {

            CUETone tone = getTone();
            CUELogger.INSTANCE.i(TAG, "Started LightShow: " + tone, null);
            mIsLightShowRunning = true;

            // Notify Listeners
            if (mListener != null) {
                mListener.onLightShowStarted(tone);
            }

            // Report Analytics
            if (tone != null) {
                // Demo tones are logged under a separate event name, each with the tone's trigger
                // as a parameter.
                String type = tone.isDemo() ? "light_show_demo" : "light_show";
                CUEAnalyticsEvent event = new CUEAnalyticsEvent.Builder(type)
                        .addParam("trigger", tone.getTrigger())
                        .build();
                CUEAnalytics.logEvent(requireContext(), event);
            }
        }
    }

    /**
     * Unlike onLightShowCanceled, this keeps mTone and does not call releaseLightShow; it only
     * records the finished tone id, clears the flag and notifies the listener.
     */
    public void onLightShowEnded(@Nullable LightShow lightShow) {
        if (mIsLightShowRunning) {

            CUELogger.INSTANCE.i(TAG, "Ended LightShow: " + getTone(), null);
            CUETone tone = mTone;
            if (tone != null) {
                mFinishedToneId = tone.getId();
            }

            mIsLightShowRunning = false;

            // Notify Listeners
            final LightShowListener listener = mListener;
            if (listener != null) {
                listener.onLightShowEnded();
            }
        }
    }

    /**
     * Does nothing unless a show is running. The resources are released before the flag is cleared
     * and the listener is called, so listeners see a show that has already been reset.
     */
    public void onLightShowCanceled(Boolean cancelByUser) {
        if (mIsLightShowRunning) {
            CUELogger.INSTANCE.i(TAG, "LightShow Canceled", null);
            if (cancelByUser) {
                mToneViewModel.onLightShowCanceledByUser();
            }

            releaseLightShow();
            mIsLightShowRunning = false;

            // Notify Listeners
            if (mListener != null) {
                mListener.onLightShowCanceled(cancelByUser);
            }
        }
    }

    // Process Request

    public boolean processRequest(CUELightShowRequest request) {
        // Each numeric type matches one request subclass, and the cast relies on that match. Any
        // type without a case here, such as 11, returns false so the caller knows it was not
        // handled.
        switch (request.type) {
            case 1:
                processTorchRequest((TorchRequest) request);
                return true;
            case 2:
                processStrobeRequest((StrobeRequest) request);
                return true;
            case 3:
                processToneRequest((ToneRequest) request);
                return true;
            case 4:
                processTriggerRequest((TriggerRequest) request);
                return true;
            case 5:
                processVibrateRequest((VibrateRequest) request);
                return true;
            case 6:
                processLinkRequest((LinkRequest) request);
                return true;
            case 7:
                processColorRequest((ColorRequest) request);
                return true;
            case 8:
                processImageRequest((ImageRequest) request);
                return true;
            case 9:
                processPlayRequest((PlayRequest) request);
                return true;
            case 10:
                processPrefetchRequest((PrefetchRequest) request);
                return true;
            case 12:
                processScreenStrobeRequest((ScreenStrobeRequest) request);
                return true;
            default:
                return false;
        }
    }

    private void processPlayRequest(PlayRequest request) {
        Context context = requireContext();
        // Because playMedia releases the current player first, a new play request stops any audio
        // already playing, even if the new file is not ready.
        MediaPlayer mp = playMedia(
                context,
                request.url,
                request.volume,
                request.startTime,
                request.duration
        );

        // A later request for the same URL replaces the one already waiting, so only the latest is
        // played when the download finishes.
        if (mp == null) {
            // Resource not available yet, delay playback until it has been downloaded
            mDelayedPlayback.put(request.url, request);
        }
    }

    /**
     * Play requests waiting for their download, keyed by URL; each entry is removed once
     * mLightShowsAudioObserver plays it.
     */
    private final Map<String, PlayRequest> mDelayedPlayback = new HashMap<>();
    /**
     * When the light show map changes, a tone that was already stored is fired again.
     * checkPermissions may start a permission request as a side effect, and only a tone with a
     * non-empty trigger is used.
     */
    private final Observer<Map<String, LightShow>> mLightShowsObserver = (Map<String, LightShow> map) -> {
        if (map == null) {
            return;
        }

        CUETone tone = getTone();
        if (checkPermissions()) {
            if (tone != null && !TextUtils.isEmpty(tone.getTrigger())) {
                triggerTone(tone);
            }
        }
    };

    /**
     * Only starts the download; the finished download comes back through getPrefetchResource to
     * mLightShowsAudioObserver.
     */
    private void processPrefetchRequest(PrefetchRequest request) {
        CUEDataViewModel viewModel = getCueDataViewModel();
        viewModel.prefetchResource(request.url);
    }

    /**
     * Plays a waiting request only when its resource has loaded and its type is "raw"; loaded
     * resources of other types leave the waiting entry in place.
     */
    private final Observer<CUEResourceRepository.CUEResource> mLightShowsAudioObserver = (CUEResourceRepository.CUEResource resource) -> {
        if (resource == null) {
            return;
        }
        if (!resource.isLoaded()) {
            // Resource Download hasn't completed
            return;
        }
        String url = resource.getUrl();
        String type = resource.getType();
        PlayRequest playRequest = mDelayedPlayback.get(url);
        if (playRequest != null && "raw".equals(type)) {
            playMedia(
                    requireContext(),
                    playRequest.url,
                    playRequest.volume,
                    playRequest.startTime,
                    playRequest.duration
            );
            mDelayedPlayback.remove(url);
        }
    };

    private void processToneRequest(ToneRequest request) {
        mToneViewModel.processToneFromLightShow(request.toneId);
    }

    private void processTriggerRequest(TriggerRequest request) {
        mToneViewModel.processTriggerFromLightShow(request.trigger);
    }

    /**
     * When a URL is present, the image is loaded with the animation; otherwise only the animation
     * runs. With neither, the foreground is only made visible.
     */
    private void processImageRequest(ImageRequest request) {
        // Fade in the Foreground
        if (!isUiBlocked()) {
            ImageViewExtKt.showLightShow(mLightShowImageForeground, true);
        }

        if (request.url != null) {
            LightShowUtils.setImageWithAnimation(
                    mLightShowImageForeground,
                    request.url,
                    request.animation,
                    request.visibilityAfter
            );
        } else if (request.animation != null) {
            LightShowUtils.startAnimation(
                    mLightShowImageForeground,
                    request.animation,
                    request.visibilityAfter
            );
        }
    }

    /**
     * The color transition starts from mPrimaryColor, and request.override is passed through with
     * it.
     */
    private void processColorRequest(ColorRequest request) {
        // Prepare the Background
        if (!isUiBlocked()) {
            mLightShowBackground.setVisibility(View.VISIBLE);
        }

        // Transition the Background color
        LightShowUtils.backgroundColorTransition(
                mLightShowBackground,
                request.animation,
                mPrimaryColor,
                request.override
        );
    }

    private void processScreenStrobeRequest(ScreenStrobeRequest request) {
        // Prepare the Background
        if (!isUiBlocked()) {
            mLightShowBackground.setVisibility(View.VISIBLE);
        }

        // Transition the Background color
        LightShowUtils.screenStrobeTransition(
                mLightShowBackground,
                request.duration,
                request.time,
                request.colors,
                request.probabilities
        );
    }

    /**
     * With showDialog set, the user confirms the redirect in an alert; otherwise the URI opens at
     * once with an ACTION_VIEW intent.
     */
    private void processLinkRequest(LinkRequest request) {
        if (request.showDialog) {
            LightShowUtils.presentURLRedirectAlert(requireContext(), request.uri, getLightShow());
        } else {
            Intent launchIntent = new Intent(Intent.ACTION_VIEW, request.uri);
            requireContext().startActivity(launchIntent);
        }
    }

    private void processVibrateRequest(VibrateRequest request) {
        // The request's fields are ignored; every vibrate request uses the same vibration.
        LightShowUtils.vibrate(requireContext());
    }

    /**
     * The period is set even when on is null, so a request can change only the rate. For example,
     * delay 200 and duration 500 start the strobe at 200 and schedule its end at 700; "off" ends
     * it at once with 0.
     */
    private void processStrobeRequest(StrobeRequest request) {
        // Set the flash period
        CameraController cameraController = getCameraController();
        if (request.period != null) {
            cameraController.setStrobePeriod(request.period);
        }

        // Execute the Flash
        if (request.on != null) {
            long delay = (request.delay != null) ? request.delay : 0;
            if (request.on) {
                cameraController.strobe(delay);

                // Schedule turning off the flash
                if (request.duration != null) {
                    cameraController.endStrobe(delay + request.duration);
                }
            } else {
                cameraController.endStrobe(0L);
            }
        }
    }

    private void processTorchRequest(TorchRequest request) {
        CameraController cameraController = getCameraController();
        // With a duration the torch change is timed; without one the torch just stays on or off.
        if (request.duration != null) {
            if (request.on) {
                cameraController.torchOnForDuration(request.duration);
            } else {
                cameraController.torchOffForDuration(request.duration);
            }
            return;
        }

        if (request.on) {
            cameraController.torchOn();
        } else {
            cameraController.torchOff();
        }
    }

    // Playback
    private @Nullable MediaPlayer playMedia(Context context, String url, float volume, long startTime, long duration) {
        // Adds the view model's start time to the request's start time. For example, startTime
        // 1000 with a delta of 250 passes 1250 to playMp3. Only one MediaPlayer is kept, and it is
        // released before the next one starts.
        long delta = mLightShowViewModel.getStartTime();

        // Cleanup the Previous MediaPlayer
        releaseMediaPlayer();

        mMediaPlayer = LightShowUtils.playMp3(context, url, volume, startTime + delta, duration);
        return mMediaPlayer;
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Clears the tone, the view model's show, audio, flash, background color and foreground image,
     * in that order, then starts tone listening again so a new tone can trigger the next show.
     */
    public void releaseLightShow() {

        // Clear the Current Tone
        mTone = null;

        // Reset the Light Show
        mLightShowViewModel.resetLightShow();
        releaseMediaPlayer();

        // Turn off the flash
        CameraController cameraController = getCameraController();
        cameraController.releaseFlashlight();

        // Clear the background
        mLightShowBackground.setBackgroundColor(mPrimaryColor);
        // Resource id 0 clears the foreground image.
        mLightShowImageForeground.setImageResource(0);

        // Now start listening for tones
        startToneListening();
    }

    @Override
    public int getCameraType() { return -1; }

    public String getSection() {
        // Null is passed to playTone as the section; a subclass can override this to return one.
        return null;
    }

}
