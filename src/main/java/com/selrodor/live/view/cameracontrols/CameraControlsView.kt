package com.selrodor.live.view.cameracontrols

import android.animation.Animator
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.transition.ChangeBounds
import android.transition.Transition
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.selrodor.live.R
import com.selrodor.live.databinding.CueCameraControlsViewBinding
import com.selrodor.live.extension.animateAlpha
import com.selrodor.live.extension.openAppSystemSettings
import com.selrodor.live.utils.TimeUtils

/**
 * Camera controls with a photo/video mode toggle, a front/back switch and a main action button.
 * The actions go to `listener`, and a label shows the mode or the recording time. Video mode and
 * the back camera are the starting state.
 */
class CameraControlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseCameraControlsView(context, attrs, defStyleAttr) {
    // Lazy initialization of view binding
    private val binding by lazy { CueCameraControlsViewBinding.inflate(LayoutInflater.from(context)) }

    // Animations for camera controls
    val cameraAnimations = CameraControlsAnimations(context)

    /** Flag indicates if the photo mode is active. */
    private var isPhotoModeActive = false

    /** Flag indicates if the currently used camera is rear or front. */
    var isUsingBackCamera = true

    /** Currently recorded video time in seconds. */
    var videoRecordingSeconds = 0L

    /** Handler created for video recording time updates. */
    var updateTimeHandler: Handler? = null

    /** Runnable to periodically update video recording time. */
    var updateTimeRunnable: Runnable? = null

    /** Timestamps used to prevent fast consecutive taps on views. */
    var switchCameraModeClickedTimestamp = 0L
    var switchCameraClickedTimestamp = 0L
    var mainCameraClickedTimestamp = 0L

    /**
     * `setupListeners` runs after the root is attached, so the listeners are bound to views that
     * are already in this layout.
     */
    init {
        // Add the binding root to the view
        this.addView(binding.root)

        setupListeners()
    }

    private fun setPhotoModeActive(value: Boolean) {
        // If the mode is unchanged, the icons are left as they are.
        if (isPhotoModeActive == value) {
            return
        }

        isPhotoModeActive = value

        if (isPhotoModeActive) {
            binding.cueLsMainCameraAction.setImageResource(R.drawable.ic_take_photo_active)
            binding.cueLsSwitchCameraMode.setImageResource(R.drawable.ic_record_video_inactive)
        } else {
            binding.cueLsMainCameraAction.setImageResource(R.drawable.ic_record_video_inactive)
            binding.cueLsSwitchCameraMode.setImageResource(R.drawable.ic_take_photo_active)
        }
    }

    override fun updateRecordingState(isRecordingInProgress: Boolean) {
        this.isRecordingInProgress = isRecordingInProgress

        updateViewsOnRecordingProgress()

        if (isRecordingInProgress) {
            startTimeUpdate()
        } else {
            // `videoRecordingSeconds` is zeroed again by `stopTimeUpdate`. The label refresh below
            // then shows the idle video text instead of the last time.
            videoRecordingStartedTimestamp = 0
            videoRecordingSeconds = 0L
            stopTimeUpdate()
        }

        updateViews()
    }

    fun setupListeners() {
        binding.cueLsSwitchCameraMode.setOnClickListener {
            if (!shouldAllowClick(switchCameraModeClickedTimestamp)) {
                return@setOnClickListener
            }
            // The timestamp is stored before the check below. A tap ignored there still restarts
            // the 500 ms debounce window.
            switchCameraModeClickedTimestamp = System.currentTimeMillis()

            // Ignore the tap shortly after the main camera action was clicked
            if (switchCameraModeClickedTimestamp - mainCameraClickedTimestamp <= 1000L) {
                return@setOnClickListener
            }
            switchCameraMode()
        }

        binding.cueLsSwitchFrontBackCamera.setOnClickListener {
            if (!shouldAllowClick(switchCameraClickedTimestamp)) {
                return@setOnClickListener
            }
            switchCameraClickedTimestamp = System.currentTimeMillis()
            switchCamera()
        }

        binding.cueLsMainCameraAction.setOnClickListener {
            if (!shouldAllowClick(mainCameraClickedTimestamp)) {
                return@setOnClickListener
            }
            mainCameraClickedTimestamp = System.currentTimeMillis()
            // Disables the main button for the default 300 ms on top of the 500 ms tap debounce.
            handleViewEnabledStateOnClick(binding.cueLsMainCameraAction)

            handleMainCameraActionClick()
        }

        binding.cueLsSaveAnimation.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                binding.cueLsMainCameraAction.visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animator) {
                // In video mode the icon was set to the active state when recording started. It is
                // put back here once the save animation ends.
                if (!isPhotoModeActive) {
                    binding.cueLsMainCameraAction.setImageResource(R.drawable.ic_record_video_inactive)
                }
                binding.cueLsMainCameraAction.visibility = View.VISIBLE
                updateViews()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /** Executes full animation of the camera changes mode. */
    fun switchCameraMode() {
        if (isVideoRecordingInProgress()) {
            // Early check that prevents switching camera mode when recording video in progress
            return
        }

        // Toggle visibilities to show animation items
        binding.mainLayout.visibility = View.GONE
        binding.animateInclude.animateLayout.visibility = View.VISIBLE

        // Animate buttons swap and set the new layout afterwards
        swapButtonsAnimated {
            binding.animateInclude.animateLayout.visibility = View.GONE
            binding.mainLayout.visibility = View.VISIBLE

            // Toggle mode flag
            setPhotoModeActive(!isPhotoModeActive)

            // Update the label on the view to show current mode
            updateViews()
        }
    }

    /** Animate swapping the camera mode button with the others. */
    fun swapButtonsAnimated(onAnimationEnd: () -> Unit) {
        val layout = binding.animateInclude.animateLayout

        // The start state is cloned from the current layout, so each swap begins where the
        // previous one ended.
        val targetLayout = if (isPhotoModeActive) {
            R.layout.cue_camera_controls_ani
        } else {
            R.layout.cue_camera_controls_ani_swap
        }

        // Post all of the operations as the instance has to be fully rendered
        layout.post {
            val startConstraintSet = ConstraintSet()
            startConstraintSet.clone(layout)

            // Target layout defines each item position after the animation
            val endConstraintSet = ConstraintSet()
            endConstraintSet.clone(context, targetLayout)

            // Transition that animates the bounds change and reports its end
            val transition = ChangeBounds()
            transition.addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {}

                // Only the end callback restores the main layout and toggles the mode. A cancelled
                // transition does neither.
                override fun onTransitionEnd(transition: Transition) {
                    onAnimationEnd()
                }

                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
            transition.duration = 300L

            // Animate the change of the items' position on screen
            TransitionManager.beginDelayedTransition(layout, transition)
            endConstraintSet.applyTo(layout)
        }
    }

    /** Executes full animation of the camera switching. */
    fun switchCamera() {
        if (isVideoRecordingInProgress()) {
            // Early check that prevents switching cameras when recording in progress
            return
        }
        handleViewEnabledStateOnClick(binding.cueLsSwitchFrontBackCamera)

        // Toggle the camera flag
        isUsingBackCamera = !isUsingBackCamera
        // The flag flips even when `listener` is null, so it tracks the icon animation, not a
        // confirmed camera change.
        if (isUsingBackCamera) {
            // Use back camera
            listener?.switchToBackCamera()
        } else {
            // Use front camera
            listener?.switchToFrontCamera()
        }

        // Start the animation of flipping camera
        binding.cueLsSwitchFrontBackCamera.startAnimation(cameraAnimations.cameraFrontBackSwitchedAnimation)
    }

    /** Start periodic update of the label with the video time. */
    fun startTimeUpdate() {
        // Stop any updates if already running
        stopTimeUpdate()
        videoRecordingSeconds = 0L
        videoRecordingStartedTimestamp = System.currentTimeMillis()

        // Free the handler if already exists
        updateTimeHandler?.removeCallbacksAndMessages(null)

        // Create new handler
        updateTimeHandler = Handler(Looper.getMainLooper())
        // The runnable reposts itself, so the counter rises once per second until `stopTimeUpdate`
        // removes it. It counts ticks, not wall-clock time. The first tick shows 1 after 1000 ms.
        updateTimeRunnable = Runnable {
            videoRecordingSeconds += 1L
            updateVideoTime()
            scheduleVideoTimeUpdateInterval()
        }
        scheduleVideoTimeUpdateInterval()
    }

    /** Updates label with formatted video time. */
    fun updateVideoTime() {
        binding.cueCameraControlsModeLabel.text = TimeUtils.formatSecondsToTime(videoRecordingSeconds)
    }

    /** Schedule new update of the video time. */
    fun scheduleVideoTimeUpdateInterval() {
        updateTimeRunnable?.let { updateTimeHandler?.postDelayed(it, 1000L) }
    }

    /** Stop any periodic updates of the view. */
    fun stopTimeUpdate() {
        videoRecordingStartedTimestamp = 0
        videoRecordingSeconds = 0L
        updateTimeRunnable?.let { runnable ->
            updateTimeHandler?.removeCallbacks(runnable)
        }
    }

    /** Handle state of the main camera action button. */
    fun handleMainCameraActionClick() {
        if (isPhotoModeActive) {
            // Handle taking photo
            handleTakePhotoClicked()
        } else if (isRecordingInProgress) {
            // Recording in progress - stop it
            handleStopVideoRecording()
        } else {
            // Normal state - start recording video
            handleStartVideoRecording()
        }

        updateViews()
    }

    /** Update views to make UI interactive or not if recording in progress. */
    fun updateViewsOnRecordingProgress() {
        // Mode and camera switches are disabled and faded out while recording. The checks in
        // `switchCameraMode` and `switchCamera` guard the same rule.
        binding.cueLsSwitchCameraMode.isEnabled = !isRecordingInProgress
        binding.cueLsSwitchFrontBackCamera.isEnabled = !isRecordingInProgress

        if (isRecordingInProgress) {
            binding.cueLsSwitchCameraMode.animateAlpha(0f)
            binding.cueLsSwitchFrontBackCamera.animateAlpha(0f)
        } else {
            binding.cueLsSwitchCameraMode.animateAlpha(1f)
            binding.cueLsSwitchFrontBackCamera.animateAlpha(1f)
        }
    }

    /** Requests the listener to take a photo. */
    fun handleTakePhotoClicked() {
        // A null listener or a null result does nothing. A false result shows the settings dialog,
        // and only a true result plays the save animation.
        listener?.takeAPhoto()?.let { isPermissionGranted ->
            if (!isPermissionGranted) {
                alertNoStoragePermission()
                return
            }
            binding.cueLsSaveAnimation.playAnimation()
        }
    }

    /** Stops video recording through the listener. */
    fun handleStopVideoRecording() {
        if (allowStopOfVideoRecording()) {
            listener?.stopVideoRecording()
            // The save animation hides the main button while it plays and restores it, with an
            // updated label, when it ends.
            binding.cueLsSaveAnimation.playAnimation()
        }
    }

    /** Starts video recording through the listener. */
    fun handleStartVideoRecording() {
        binding.cueLsMainCameraAction.setImageResource(R.drawable.ic_record_video_active)
        listener?.startVideoRecording()
    }

    /** Updates the mode label text. */
    fun updateViews() {
        if (isPhotoModeActive) {
            binding.cueCameraControlsModeLabel.setText(R.string.camera_action_photo)
            return
        }

        // In video mode the time is written first. It stays while recording; otherwise it is
        // replaced by the mode text.
        updateVideoTime()

        if (isRecordingInProgress) {
            return
        }
        binding.cueCameraControlsModeLabel.setText(R.string.camera_action_video)
    }

    /** Checks if minimum video recording time passed to allow stop the recording. */
    fun allowStopOfVideoRecording(): Boolean {
        // A zero start timestamp means no start was recorded, so stopping is allowed at once.
        // Otherwise the elapsed time must be strictly greater than `MIN_RECORDING_TIME`.
        if (videoRecordingStartedTimestamp == 0L) {
            return true
        }
        return System.currentTimeMillis() - videoRecordingStartedTimestamp > MIN_RECORDING_TIME
    }

    /** Handle enabled state of the view when clicked. */
    fun handleViewEnabledStateOnClick(view: View?, delay: Long = 300) {
        // The view is re-enabled after the delay whatever state it is in then.
        view?.isEnabled = false
        handler.postDelayed({
            view?.isEnabled = true
        }, delay)
    }

    /** Checks if sufficient time passed since last click to allow another one. */
    fun shouldAllowClick(timestamp: Long) = System.currentTimeMillis() - timestamp > 500L

    /**
     * Displays alert that user can decide to go to settings if they want to turn on the permission
     * to storage.
     */
    fun alertNoStoragePermission() {
        AlertDialog.Builder(context).apply {
            setTitle(R.string.enable_photos_permission_title)
            setMessage(R.string.enable_photos_permission_message)
            setPositiveButton(R.string.enable_photos_permission_action) { _, _ ->
                this@CameraControlsView.context.openAppSystemSettings()
            }
            show()
        }
    }
}
