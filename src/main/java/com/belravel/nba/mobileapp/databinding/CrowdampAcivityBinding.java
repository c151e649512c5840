/*
 * Binds the crowdamp_acivity layout, whose root is a single FrameLayout that serves as both the
 * root and fragmentFrame. inflate creates the layout and bind wraps it. No child lookups happen,
 * so bind fails only on a null root or a root that is not a FrameLayout.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belravel.nba.mobileapp.R;

public final class CrowdampAcivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentFrame;

  private CrowdampAcivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentFrame) {
    this.rootView = rootView;
    this.fragmentFrame = fragmentFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrowdampAcivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrowdampAcivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides the layout params, and attaching happens below when requested, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.crowdamp_acivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrowdampAcivityBinding bind(@NonNull View rootView) {
    // Checked at run time, because the NonNull annotation does not stop a null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // fragmentFrame is the root itself, so both fields refer to one view.
    FrameLayout fragmentFrame = (FrameLayout) rootView;

    return new CrowdampAcivityBinding((FrameLayout) rootView, fragmentFrame);
  }
}
