/*
 * Wraps the cue_camera_controls_ani layout. Its root view is also its only bound view, so
 * animateLayout and getRoot return the same ConstraintLayout. The inflate methods build the tree
 * and hand it to bind, which only casts the root and looks nothing up by id.
 * CueCameraControlsViewBinding reaches this class through bind, passing the view it finds under
 * animate_include.
 */
package com.selrodor.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selrodor.live.R;

/**
 * View binding for cue_camera_controls_ani: the layout whose children the camera controls move
 * when the mode changes.
 */
public final class CueCameraControlsAniBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout animateLayout;

  private CueCameraControlsAniBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout animateLayout) {
    this.rootView = rootView;
    this.animateLayout = animateLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CueCameraControlsAniBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CueCameraControlsAniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout's own root rather than the parent; the parent still
    // supplies layout parameters, and attaching is done separately below.
    View root = inflater.inflate(R.layout.cue_camera_controls_ani, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CueCameraControlsAniBinding bind(@NonNull View rootView) {
    // The layout's root is animate_layout itself (an include gives it the include's id).
    ConstraintLayout animateLayout = (ConstraintLayout) rootView;

    return new CueCameraControlsAniBinding((ConstraintLayout) rootView, animateLayout);
  }
}
