package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

/**
 * A viewbinding for the layout of the "redesign_calendar_day" layout.
 */
public final class RedesignCalendarDayBinding implements ViewBinding {
  /**
   * The same object as redesignDayContainer, because the layout's root carries the
   * redesign_day_container id.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The binding for the {@link android.widget.ImageView} with the id "calendar_day_selected" of
   * "redesign_calendar_day.xml".
   */
  @NonNull
  public final ImageView calendarDaySelected;

  /**
   * The binding for the {@link android.widget.ImageView} with the id "calendar_day_today" of
   * "redesign_calendar_day.xml".
   */
  @NonNull
  public final ImageView calendarDayToday;

  /**
   * The binding for the {@link android.widget.TextView} with the id "calendar_score" of
   * "redesign_calendar_day.xml".
   */
  @NonNull
  public final TextView calendarScore;

  /**
   * The binding for the {@link android.widget.RelativeLayout} with the id
   * "redesign_day_container" of "redesign_calendar_day.xml".
   *
   * It defines the component "redesign_day_container".
   */
  @NonNull
  public final RelativeLayout redesignDayContainer;

  /**
   * The binding for the {@link android.widget.TextView} with the id "redesign_day_date_text" of
   * "redesign_calendar_day.xml".
   */
  @NonNull
  public final TextView redesignDayDateText;

  /**
   * The binding for the {@link android.widget.RelativeLayout} with the id
   * "redesign_day_header_container" of "redesign_calendar_day.xml".
   *
   * It defines the component "redesign_day_header_container".
   */
  @NonNull
  public final RelativeLayout redesignDayHeaderContainer;

  /**
   * The binding for the {@link android.widget.TextView} with the id "redesign_day_home_away_text"
   * of "redesign_calendar_day.xml".
   */
  @NonNull
  public final TextView redesignDayHomeAwayText;

  /**
   * The binding for the {@link android.widget.ImageView} with the id "redesign_day_opp_logo" of
   * "redesign_calendar_day.xml".
   */
  @NonNull
  public final ImageView redesignDayOppLogo;

  /**
   * Only bind constructs this, and every argument has already been checked non-null.
   */
  private RedesignCalendarDayBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView calendarDaySelected, @NonNull ImageView calendarDayToday,
      @NonNull TextView calendarScore, @NonNull RelativeLayout redesignDayContainer,
      @NonNull TextView redesignDayDateText,
      @NonNull RelativeLayout redesignDayHeaderContainer,
      @NonNull TextView redesignDayHomeAwayText, @NonNull ImageView redesignDayOppLogo) {
    this.rootView = rootView;
    this.calendarDaySelected = calendarDaySelected;
    this.calendarDayToday = calendarDayToday;
    this.calendarScore = calendarScore;
    this.redesignDayContainer = redesignDayContainer;
    this.redesignDayDateText = redesignDayDateText;
    this.redesignDayHeaderContainer = redesignDayHeaderContainer;
    this.redesignDayHomeAwayText = redesignDayHomeAwayText;
    this.redesignDayOppLogo = redesignDayOppLogo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RedesignCalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RedesignCalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent resolves the root's layout_* attributes without attaching. Attaching happens
    // below only when asked, and bind always gets the inflated root.
    View root = inflater.inflate(R.layout.redesign_calendar_day, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException with the resource name of the first required id not found, checked
   * in field order. rootView must be a RelativeLayout, both for the container below and for the
   * final cast.
   */
  @NonNull
  public static RedesignCalendarDayBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id and is reported below.
    int id;
    missingId: {
      id = R.id.calendar_day_selected;
      ImageView calendarDaySelected = ViewBindings.findChildViewById(rootView, id);
      if (calendarDaySelected == null) {
        break missingId;
      }

      id = R.id.calendar_day_today;
      ImageView calendarDayToday = ViewBindings.findChildViewById(rootView, id);
      if (calendarDayToday == null) {
        break missingId;
      }

      id = R.id.calendar_score;
      TextView calendarScore = ViewBindings.findChildViewById(rootView, id);
      if (calendarScore == null) {
        break missingId;
      }

      // findChildViewById searches only descendants, so the root's own id would never match and
      // the root itself is taken. No id is set and no break can happen here, so
      // redesign_day_container never appears in the exception message.
      RelativeLayout redesignDayContainer = (RelativeLayout) rootView;

      id = R.id.redesign_day_date_text;
      TextView redesignDayDateText = ViewBindings.findChildViewById(rootView, id);
      if (redesignDayDateText == null) {
        break missingId;
      }

      id = R.id.redesign_day_header_container;
      RelativeLayout redesignDayHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (redesignDayHeaderContainer == null) {
        break missingId;
      }

      id = R.id.redesign_day_home_away_text;
      TextView redesignDayHomeAwayText = ViewBindings.findChildViewById(rootView, id);
      if (redesignDayHomeAwayText == null) {
        break missingId;
      }

      id = R.id.redesign_day_opp_logo;
      ImageView redesignDayOppLogo = ViewBindings.findChildViewById(rootView, id);
      if (redesignDayOppLogo == null) {
        break missingId;
      }

      return new RedesignCalendarDayBinding((RelativeLayout) rootView, calendarDaySelected,
          calendarDayToday, calendarScore, redesignDayContainer, redesignDayDateText,
          redesignDayHeaderContainer, redesignDayHomeAwayText, redesignDayOppLogo);
    }
    // id still holds the lookup that failed, turned into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
