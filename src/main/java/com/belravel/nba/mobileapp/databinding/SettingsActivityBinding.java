package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

/**
 * A viewbinding for the layout of the "settings_activity" layout.
 */
public final class SettingsActivityBinding implements ViewBinding {
  /**
   * The ScrollView passed to bind. It is also exposed as root because the layout's root has the id
   * root.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The binding for the {@link com.belravel.common.android.ui.fonts.FontTextView} with the id
   * "app_version" of "settings_activity.xml".
   */
  @NonNull
  public final FontTextView appVersion;

  /**
   * The binding for the {@link android.widget.LinearLayout} with the id "button_group" of
   * "settings_activity.xml".
   */
  @NonNull
  public final LinearLayout buttonGroup;

  /**
   * The binding for the {@link com.google.android.flexbox.FlexboxLayout} with the id
   * "custom_button_group" of "settings_activity.xml".
   */
  @NonNull
  public final FlexboxLayout customButtonGroup;

  /**
   * The binding for the {@link android.widget.LinearLayout} with the id "debug_button_group" of
   * "settings_activity.xml".
   */
  @NonNull
  public final LinearLayout debugButtonGroup;

  /**
   * The binding for the {@link android.widget.ScrollView} with the id "root" of
   * "settings_activity.xml".
   *
   * It defines the component "root".
   */
  @NonNull
  public final ScrollView root;

  /**
   * The binding for the included layout "settings_button_left" of "settings_activity.xml".
   */
  @NonNull
  public final ButtonItemBoxNoIconBinding settingsButtonLeft;

  /**
   * The binding for the included layout "settings_button_right" of "settings_activity.xml".
   */
  @NonNull
  public final ButtonItemBoxNoIconBinding settingsButtonRight;

  /**
   * The binding for the {@link android.widget.LinearLayout} with the id "table_list_frame" of
   * "settings_activity.xml".
   */
  @NonNull
  public final LinearLayout tableListFrame;

  /**
   * The binding for the {@link android.widget.ImageView} with the id "truste_seal" of
   * "settings_activity.xml".
   */
  @NonNull
  public final ImageView trusteSeal;

  private SettingsActivityBinding(@NonNull ScrollView rootView,
      @NonNull FontTextView appVersion, @NonNull LinearLayout buttonGroup,
      @NonNull FlexboxLayout customButtonGroup, @NonNull LinearLayout debugButtonGroup,
      @NonNull ScrollView root, @NonNull ButtonItemBoxNoIconBinding settingsButtonLeft,
      @NonNull ButtonItemBoxNoIconBinding settingsButtonRight,
      @NonNull LinearLayout tableListFrame, @NonNull ImageView trusteSeal) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.buttonGroup = buttonGroup;
    this.customButtonGroup = customButtonGroup;
    this.debugButtonGroup = debugButtonGroup;
    this.root = root;
    this.settingsButtonLeft = settingsButtonLeft;
    this.settingsButtonRight = settingsButtonRight;
    this.tableListFrame = tableListFrame;
    this.trusteSeal = trusteSeal;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets parent resolve the root's layout_* attributes, while bind
    // still receives the ScrollView itself.
    View root = inflater.inflate(R.layout.settings_activity, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id not found, checked in field order
   * from app_version to truste_seal. rootView must be a ScrollView, or the cast for root throws
   * ClassCastException partway through the lookups.
   */
  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id and is reported below.
    int id;
    missingId: {
      id = R.id.app_version;
      FontTextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.button_group;
      LinearLayout buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
        break missingId;
      }

      id = R.id.custom_button_group;
      FlexboxLayout customButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (customButtonGroup == null) {
        break missingId;
      }

      id = R.id.debug_button_group;
      LinearLayout debugButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (debugButtonGroup == null) {
        break missingId;
      }

      // The root's own id cannot be found by a descendant-only search, so the root is used
      // directly. No id is set here, so root is never the reported name.
      ScrollView root = (ScrollView) rootView;

      // For an include, the id on the include tag is given to the included layout's root, so that
      // root is the view looked up here.
      id = R.id.settings_button_left;
      View settingsButtonLeft = ViewBindings.findChildViewById(rootView, id);
      if (settingsButtonLeft == null) {
        break missingId;
      }
      // Only this id's presence is checked here. Views inside the included layout are resolved by
      // ButtonItemBoxNoIconBinding.bind, and its failures do not pass through id.
      ButtonItemBoxNoIconBinding binding_settingsButtonLeft = ButtonItemBoxNoIconBinding.bind(settingsButtonLeft);

      id = R.id.settings_button_right;
      View settingsButtonRight = ViewBindings.findChildViewById(rootView, id);
      if (settingsButtonRight == null) {
        break missingId;
      }
      ButtonItemBoxNoIconBinding binding_settingsButtonRight = ButtonItemBoxNoIconBinding.bind(settingsButtonRight);

      id = R.id.table_list_frame;
      LinearLayout tableListFrame = ViewBindings.findChildViewById(rootView, id);
      if (tableListFrame == null) {
        break missingId;
      }

      id = R.id.truste_seal;
      ImageView trusteSeal = ViewBindings.findChildViewById(rootView, id);
      if (trusteSeal == null) {
        break missingId;
      }

      return new SettingsActivityBinding((ScrollView) rootView, appVersion, buttonGroup,
          customButtonGroup, debugButtonGroup, root, binding_settingsButtonLeft,
          binding_settingsButtonRight, tableListFrame, trusteSeal);
    }
    // id holds the last lookup attempted, which is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
