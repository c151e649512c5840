/*
 * Inflates or wraps cue_camera_controls_view and looks up each required view once, so callers read
 * typed fields instead of searching by id. inflate builds the tree and passes its root to bind.
 * bind finds every view under that root in a fixed order and binds the included animation layout
 * through CueCameraControlsAniBinding. It fails with the resource name of the first view it cannot
 * find. All fields are final and point into the same tree as getRoot.
 */
package com.selrodor.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.selrodor.live.R;

/**
 * View binding for cue_camera_controls_view, the camera controls of the light-show screen. It
 * holds every required view of the layout, found once in bind.
 */
public final class CueCameraControlsViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound from the view carrying the include's id, so its root and animateLayout are that included
   * ConstraintLayout.
   */
  @NonNull
  public final CueCameraControlsAniBinding animateInclude;

  @NonNull
  public final TextView cueCameraControlsModeLabel;

  @NonNull
  public final ImageView cueLsMainCameraAction;

  @NonNull
  public final LottieAnimationView cueLsSaveAnimation;

  @NonNull
  public final ImageView cueLsSwitchCameraMode;

  @NonNull
  public final ImageView cueLsSwitchFrontBackCamera;

  @NonNull
  public final ConstraintLayout mainLayout;

  private CueCameraControlsViewBinding(@NonNull FrameLayout rootView,
      @NonNull CueCameraControlsAniBinding animateInclude,
      @NonNull TextView cueCameraControlsModeLabel, @NonNull ImageView cueLsMainCameraAction,
      @NonNull LottieAnimationView cueLsSaveAnimation, @NonNull ImageView cueLsSwitchCameraMode,
      @NonNull ImageView cueLsSwitchFrontBackCamera, @NonNull ConstraintLayout mainLayout) {
    this.rootView = rootView;
    this.animateInclude = animateInclude;
    this.cueCameraControlsModeLabel = cueCameraControlsModeLabel;
    this.cueLsMainCameraAction = cueLsMainCameraAction;
    this.cueLsSaveAnimation = cueLsSaveAnimation;
    this.cueLsSwitchCameraMode = cueLsSwitchCameraMode;
    this.cueLsSwitchFrontBackCamera = cueLsSwitchFrontBackCamera;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CueCameraControlsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CueCameraControlsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the tree itself, so root is always the layout's own top view,
    // which bind casts to FrameLayout.
    View root = inflater.inflate(R.layout.cue_camera_controls_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CueCameraControlsViewBinding bind(@NonNull View rootView) {
    int id;
    // id names the first view that was not found when the block is left by a break.
    missingId: {
      // Lookups run in this order and stop at the first miss, so only one missing view is reported
      // even when several are absent.
      id = R.id.animate_include;
      // findChildViewById searches the descendants of rootView, not rootView itself; it finds the
      // included layout because an include's id replaces the id of that layout's root.
      View animateInclude = ViewBindings.findChildViewById(rootView, id);
      if (animateInclude == null) {
        break missingId;
      }
      CueCameraControlsAniBinding binding_animateInclude = CueCameraControlsAniBinding.bind(animateInclude);

      id = R.id.cue_camera_controls_mode_label;
      TextView cueCameraControlsModeLabel = ViewBindings.findChildViewById(rootView, id);
      if (cueCameraControlsModeLabel == null) {
        break missingId;
      }

      id = R.id.cue_ls_main_camera_action;
      ImageView cueLsMainCameraAction = ViewBindings.findChildViewById(rootView, id);
      if (cueLsMainCameraAction == null) {
        break missingId;
      }

      id = R.id.cue_ls_save_animation;
      LottieAnimationView cueLsSaveAnimation = ViewBindings.findChildViewById(rootView, id);
      if (cueLsSaveAnimation == null) {
        break missingId;
      }

      id = R.id.cue_ls_switch_camera_mode;
      ImageView cueLsSwitchCameraMode = ViewBindings.findChildViewById(rootView, id);
      if (cueLsSwitchCameraMode == null) {
        break missingId;
      }

      id = R.id.cue_ls_switch_front_back_camera;
      ImageView cueLsSwitchFrontBackCamera = ViewBindings.findChildViewById(rootView, id);
      if (cueLsSwitchFrontBackCamera == null) {
        break missingId;
      }

      id = R.id.main_layout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; rootView must be a FrameLayout or this cast
      // throws ClassCastException.
      return new CueCameraControlsViewBinding((FrameLayout) rootView, binding_animateInclude,
          cueCameraControlsModeLabel, cueLsMainCameraAction, cueLsSaveAnimation,
          cueLsSwitchCameraMode, cueLsSwitchFrontBackCamera, mainLayout);
    }
    // getResourceName gives the full name in the form "<package>:id/cue_ls_save_animation" when,
    // for example, the save animation is the first view not found, and the message below carries
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
