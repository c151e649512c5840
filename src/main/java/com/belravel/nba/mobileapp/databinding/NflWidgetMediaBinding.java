package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

/**
 * A viewbinding for the layout of the "nfl_widget_media" layout.
 */
public final class NflWidgetMediaBinding implements ViewBinding {
  /**
   * The view passed to bind and returned by getRoot. Every public field below is found by id among
   * its descendants.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binding for the {@link android.widget.RelativeLayout} with the id
   * "widget_button_app" of "nfl_widget_media.xml".
   *
   * It defines the component "widget_button_app".
   */
  @NonNull
  public final RelativeLayout widgetButtonApp;

  /**
   * The binding for the {@link android.widget.RelativeLayout} with the id
   * "widget_button_autorefresh" of "nfl_widget_media.xml".
   *
   * It defines the component "widget_button_autorefresh".
   */
  @NonNull
  public final RelativeLayout widgetButtonAutorefresh;

  /**
   * The binding for the {@link android.widget.RelativeLayout} with the id
   * "widget_button_refresh" of "nfl_widget_media.xml".
   *
   * It defines the component "widget_button_refresh".
   */
  @NonNull
  public final RelativeLayout widgetButtonRefresh;

  /**
   * The binding for the {@link android.widget.ImageView} with the id
   * "widget_divider_on" of "nfl_widget_media.xml".
   */
  @Nullable
  public final ImageView widgetDividerOn;

  /**
   * The binding for the {@link android.widget.ImageView} with the id
   * "widget_icon_autorefresh_off" of "nfl_widget_media.xml".
   */
  @NonNull
  public final ImageView widgetIconAutorefreshOff;

  /**
   * The binding for the {@link android.widget.ImageView} with the id
   * "widget_icon_autorefresh_on" of "nfl_widget_media.xml".
   */
  @NonNull
  public final ImageView widgetIconAutorefreshOn;

  /**
   * The binding for the {@link android.widget.ImageView} with the id
   * "widget_icon_refresh" of "nfl_widget_media.xml".
   */
  @NonNull
  public final ImageView widgetIconRefresh;

  /**
   * The binding for the {@link android.widget.ImageView} with the id "widget_logo_app" of
   * "nfl_widget_media.xml".
   */
  @NonNull
  public final ImageView widgetLogoApp;

  /**
   * The binding for the {@link com.belravel.common.android.ui.fonts.FontTextView} with the id
   * "widget_media_description_1" of "nfl_widget_media.xml".
   */
  @NonNull
  public final FontTextView widgetMediaDescription1;

  /**
   * The binding for the {@link com.belravel.common.android.ui.fonts.FontTextView} with the id
   * "widget_media_description_2" of "nfl_widget_media.xml".
   */
  @NonNull
  public final FontTextView widgetMediaDescription2;

  /**
   * The binding for the {@link com.belravel.common.android.ui.fonts.FontTextView} with the id
   * "widget_media_description_3" of "nfl_widget_media.xml".
   */
  @NonNull
  public final FontTextView widgetMediaDescription3;

  /**
   * Only bind creates instances, after every required view has been found. widgetDividerOn is the
   * one argument that may be null.
   */
  private NflWidgetMediaBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout widgetButtonApp, @NonNull RelativeLayout widgetButtonAutorefresh,
      @NonNull RelativeLayout widgetButtonRefresh, @Nullable ImageView widgetDividerOn,
      @NonNull ImageView widgetIconAutorefreshOff, @NonNull ImageView widgetIconAutorefreshOn,
      @NonNull ImageView widgetIconRefresh, @NonNull ImageView widgetLogoApp,
      @NonNull FontTextView widgetMediaDescription1, @NonNull FontTextView widgetMediaDescription2,
      @NonNull FontTextView widgetMediaDescription3) {
    this.rootView = rootView;
    this.widgetButtonApp = widgetButtonApp;
    this.widgetButtonAutorefresh = widgetButtonAutorefresh;
    this.widgetButtonRefresh = widgetButtonRefresh;
    this.widgetDividerOn = widgetDividerOn;
    this.widgetIconAutorefreshOff = widgetIconAutorefreshOff;
    this.widgetIconAutorefreshOn = widgetIconAutorefreshOn;
    this.widgetIconRefresh = widgetIconRefresh;
    this.widgetLogoApp = widgetLogoApp;
    this.widgetMediaDescription1 = widgetMediaDescription1;
    this.widgetMediaDescription2 = widgetMediaDescription2;
    this.widgetMediaDescription3 = widgetMediaDescription3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NflWidgetMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes have nothing to resolve against and are
    // dropped. The caller attaches the view and supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NflWidgetMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here still lets parent resolve the root's layout_* attributes. Attaching is
    // done separately below, so bind always gets the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.nfl_widget_media, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is not found under rootView, in
   * the order checked: widget_button_app first, widget_media_description_3 last. rootView must be
   * a LinearLayout or the final cast throws ClassCastException.
   */
  @NonNull
  public static NflWidgetMediaBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id and is reported below.
    int id;
    missingId: {
      // id is assigned before each lookup, not after, so a break leaves it holding the view that
      // was not found. Swapping the two lines would report the previous view's name.
      id = R.id.widget_button_app;
      RelativeLayout widgetButtonApp = ViewBindings.findChildViewById(rootView, id);
      if (widgetButtonApp == null) {
        break missingId;
      }

      id = R.id.widget_button_autorefresh;
      RelativeLayout widgetButtonAutorefresh = ViewBindings.findChildViewById(rootView, id);
      if (widgetButtonAutorefresh == null) {
        break missingId;
      }

      id = R.id.widget_button_refresh;
      RelativeLayout widgetButtonRefresh = ViewBindings.findChildViewById(rootView, id);
      if (widgetButtonRefresh == null) {
        break missingId;
      }

      // Optional view: may be absent from some layout variants.
      ImageView widgetDividerOn = ViewBindings.findChildViewById(rootView, R.id.widget_divider_on);

      // The divider lookup above neither changes id nor breaks. A layout without that view still
      // binds, with widgetDividerOn left null.
      id = R.id.widget_icon_autorefresh_off;
      ImageView widgetIconAutorefreshOff = ViewBindings.findChildViewById(rootView, id);
      if (widgetIconAutorefreshOff == null) {
        break missingId;
      }

      id = R.id.widget_icon_autorefresh_on;
      ImageView widgetIconAutorefreshOn = ViewBindings.findChildViewById(rootView, id);
      if (widgetIconAutorefreshOn == null) {
        break missingId;
      }

      id = R.id.widget_icon_refresh;
      ImageView widgetIconRefresh = ViewBindings.findChildViewById(rootView, id);
      if (widgetIconRefresh == null) {
        break missingId;
      }

      id = R.id.widget_logo_app;
      ImageView widgetLogoApp = ViewBindings.findChildViewById(rootView, id);
      if (widgetLogoApp == null) {
        break missingId;
      }

      id = R.id.widget_media_description_1;
      FontTextView widgetMediaDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (widgetMediaDescription1 == null) {
        break missingId;
      }

      id = R.id.widget_media_description_2;
      FontTextView widgetMediaDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (widgetMediaDescription2 == null) {
        break missingId;
      }

      id = R.id.widget_media_description_3;
      FontTextView widgetMediaDescription3 = ViewBindings.findChildViewById(rootView, id);
      if (widgetMediaDescription3 == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a missing child is reported before a
      // wrong root type would be.
      return new NflWidgetMediaBinding((LinearLayout) rootView, widgetButtonApp,
          widgetButtonAutorefresh, widgetButtonRefresh, widgetDividerOn, widgetIconAutorefreshOff,
          widgetIconAutorefreshOn, widgetIconRefresh, widgetLogoApp, widgetMediaDescription1,
          widgetMediaDescription2, widgetMediaDescription3);
    }
    // getResourceName turns the integer id into its package:type/name form so the message names
    // the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
