/*
 * Binds the views of the nfl_widget_game layout to typed public fields so callers can reach each
 * child without their own lookups. Both inflate overloads inflate the layout and pass the root to
 * bind, which looks up every required child by id under that root. Only when every lookup returns
 * a view does bind call the private constructor, which stores the references in final fields. The
 * first child that cannot be found stops binding with a NullPointerException naming its resource.
 * The root itself must be a LinearLayout, because bind casts it before constructing the holder.
 */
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
 * Holds one reference per required child of the layout plus the root; the fields are final, so a
 * binding stays tied to the one view tree it was built from and a new tree needs a new bind call.
 */
public final class NflWidgetGameBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, unlike every child field, which is public.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is marked non-null because the constructor can only be reached from
   * bind, and bind calls it only after every lookup has returned a view, so callers may use these
   * fields without null checks.
   */
  @NonNull
  public final RelativeLayout widgetBottomCenter;

  @NonNull
  public final LinearLayout widgetBottomCurrent;

  @NonNull
  public final FontTextView widgetBottomCurrentLine1Left;

  @NonNull
  public final FontTextView widgetBottomCurrentLine1Right;

  @NonNull
  public final LinearLayout widgetBottomPost;

  @NonNull
  public final FontTextView widgetBottomPostLine1;

  @NonNull
  public final LinearLayout widgetBottomPre;

  @NonNull
  public final FontTextView widgetBottomPreLine1;

  @NonNull
  public final FontTextView widgetBottomPreLine2;

  /**
   * The three RelativeLayout button containers are held separately from the icons inside them, so
   * a caller can act on a container and on the images it holds independently.
   */
  @NonNull
  public final RelativeLayout widgetButtonApp;

  @NonNull
  public final RelativeLayout widgetButtonAutorefresh;

  @NonNull
  public final RelativeLayout widgetButtonRefresh;

  @NonNull
  public final ImageView widgetDividerOn;

  @NonNull
  public final ImageView widgetIconAutorefreshOff;

  @NonNull
  public final ImageView widgetIconAutorefreshOn;

  @NonNull
  public final ImageView widgetIconRefresh;

  @NonNull
  public final ImageView widgetLogoApp;

  /**
   * Record, score and team text fields come in away and home pairs; code that fills one side is
   * expected to have a matching field for the other.
   */
  @NonNull
  public final FontTextView widgetRecordAway;

  @NonNull
  public final FontTextView widgetRecordHome;

  @NonNull
  public final FontTextView widgetScoreAway;

  @NonNull
  public final FontTextView widgetScoreHome;

  @NonNull
  public final FontTextView widgetTeamAway;

  @NonNull
  public final ImageView widgetTeamAwayPoss;

  @NonNull
  public final FontTextView widgetTeamHome;

  @NonNull
  public final ImageView widgetTeamHomePoss;

  /**
   * Each side has one LinearLayout container followed by exactly three numbered ImageViews, and
   * bind requires all three per side; a layout with fewer numbered images fails to bind rather
   * than leaving a field unset.
   */
  @NonNull
  public final LinearLayout widgetTimeoutsAway;

  @NonNull
  public final ImageView widgetTimeoutsAway1;

  @NonNull
  public final ImageView widgetTimeoutsAway2;

  @NonNull
  public final ImageView widgetTimeoutsAway3;

  @NonNull
  public final LinearLayout widgetTimeoutsHome;

  @NonNull
  public final ImageView widgetTimeoutsHome1;

  @NonNull
  public final ImageView widgetTimeoutsHome2;

  @NonNull
  public final ImageView widgetTimeoutsHome3;

  /**
   * Kept under its resource name as it stands; bind treats it like every other required child.
   */
  @NonNull
  public final RelativeLayout widgetTopC;

  @NonNull
  public final LinearLayout widgetTopCurrent;

  @NonNull
  public final FontTextView widgetTopCurrentLine1Left;

  @NonNull
  public final FontTextView widgetTopCurrentLine1Right;

  @NonNull
  public final LinearLayout widgetTopPost;

  @NonNull
  public final FontTextView widgetTopPostLine1;

  @NonNull
  public final LinearLayout widgetTopPre;

  @NonNull
  public final FontTextView widgetTopPreLine1;

  @NonNull
  public final FontTextView widgetTopPreLine2;

  /**
   * Private so that bind is the only way to build an instance; callers cannot pass a null view in
   * and bypass the lookup checks.
   */
  private NflWidgetGameBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout widgetBottomCenter, @NonNull LinearLayout widgetBottomCurrent,
      @NonNull FontTextView widgetBottomCurrentLine1Left,
      @NonNull FontTextView widgetBottomCurrentLine1Right, @NonNull LinearLayout widgetBottomPost,
      @NonNull FontTextView widgetBottomPostLine1, @NonNull LinearLayout widgetBottomPre,
      @NonNull FontTextView widgetBottomPreLine1, @NonNull FontTextView widgetBottomPreLine2,
      @NonNull RelativeLayout widgetButtonApp, @NonNull RelativeLayout widgetButtonAutorefresh,
      @NonNull RelativeLayout widgetButtonRefresh, @NonNull ImageView widgetDividerOn,
      @NonNull ImageView widgetIconAutorefreshOff, @NonNull ImageView widgetIconAutorefreshOn,
      @NonNull ImageView widgetIconRefresh, @NonNull ImageView widgetLogoApp,
      @NonNull FontTextView widgetRecordAway, @NonNull FontTextView widgetRecordHome,
      @NonNull FontTextView widgetScoreAway, @NonNull FontTextView widgetScoreHome,
      @NonNull FontTextView widgetTeamAway, @NonNull ImageView widgetTeamAwayPoss,
      @NonNull FontTextView widgetTeamHome, @NonNull ImageView widgetTeamHomePoss,
      @NonNull LinearLayout widgetTimeoutsAway, @NonNull ImageView widgetTimeoutsAway1,
      @NonNull ImageView widgetTimeoutsAway2, @NonNull ImageView widgetTimeoutsAway3,
      @NonNull LinearLayout widgetTimeoutsHome, @NonNull ImageView widgetTimeoutsHome1,
      @NonNull ImageView widgetTimeoutsHome2, @NonNull ImageView widgetTimeoutsHome3,
      @NonNull RelativeLayout widgetTopC, @NonNull LinearLayout widgetTopCurrent,
      @NonNull FontTextView widgetTopCurrentLine1Left,
      @NonNull FontTextView widgetTopCurrentLine1Right, @NonNull LinearLayout widgetTopPost,
      @NonNull FontTextView widgetTopPostLine1, @NonNull LinearLayout widgetTopPre,
      @NonNull FontTextView widgetTopPreLine1, @NonNull FontTextView widgetTopPreLine2) {
    // The assignments follow the parameter order, and many neighbouring parameters share a type,
    // such as the FontTextView line fields; swapping two arguments in the call inside bind would
    // still compile but would store one view under the other's name.
    this.rootView = rootView;
    this.widgetBottomCenter = widgetBottomCenter;
    this.widgetBottomCurrent = widgetBottomCurrent;
    this.widgetBottomCurrentLine1Left = widgetBottomCurrentLine1Left;
    this.widgetBottomCurrentLine1Right = widgetBottomCurrentLine1Right;
    this.widgetBottomPost = widgetBottomPost;
    this.widgetBottomPostLine1 = widgetBottomPostLine1;
    this.widgetBottomPre = widgetBottomPre;
    this.widgetBottomPreLine1 = widgetBottomPreLine1;
    this.widgetBottomPreLine2 = widgetBottomPreLine2;
    this.widgetButtonApp = widgetButtonApp;
    this.widgetButtonAutorefresh = widgetButtonAutorefresh;
    this.widgetButtonRefresh = widgetButtonRefresh;
    this.widgetDividerOn = widgetDividerOn;
    this.widgetIconAutorefreshOff = widgetIconAutorefreshOff;
    this.widgetIconAutorefreshOn = widgetIconAutorefreshOn;
    this.widgetIconRefresh = widgetIconRefresh;
    this.widgetLogoApp = widgetLogoApp;
    this.widgetRecordAway = widgetRecordAway;
    this.widgetRecordHome = widgetRecordHome;
    this.widgetScoreAway = widgetScoreAway;
    this.widgetScoreHome = widgetScoreHome;
    this.widgetTeamAway = widgetTeamAway;
    this.widgetTeamAwayPoss = widgetTeamAwayPoss;
    this.widgetTeamHome = widgetTeamHome;
    this.widgetTeamHomePoss = widgetTeamHomePoss;
    this.widgetTimeoutsAway = widgetTimeoutsAway;
    this.widgetTimeoutsAway1 = widgetTimeoutsAway1;
    this.widgetTimeoutsAway2 = widgetTimeoutsAway2;
    this.widgetTimeoutsAway3 = widgetTimeoutsAway3;
    this.widgetTimeoutsHome = widgetTimeoutsHome;
    this.widgetTimeoutsHome1 = widgetTimeoutsHome1;
    this.widgetTimeoutsHome2 = widgetTimeoutsHome2;
    this.widgetTimeoutsHome3 = widgetTimeoutsHome3;
    this.widgetTopC = widgetTopC;
    this.widgetTopCurrent = widgetTopCurrent;
    this.widgetTopCurrentLine1Left = widgetTopCurrentLine1Left;
    this.widgetTopCurrentLine1Right = widgetTopCurrentLine1Right;
    this.widgetTopPost = widgetTopPost;
    this.widgetTopPostLine1 = widgetTopPostLine1;
    this.widgetTopPre = widgetTopPre;
    this.widgetTopPreLine1 = widgetTopPreLine1;
    this.widgetTopPreLine2 = widgetTopPreLine2;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot to LinearLayout, which matches the cast applied
   * in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the returned root has no parent and must be added
   * to a container by the caller; with no parent, the root's own layout parameters from the XML
   * are not applied by the inflater.
   */
  @NonNull
  public static NflWidgetGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NflWidgetGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot always false so that the call returns the layout's own root
    // rather than the parent, which LayoutInflater returns when attaching; the parent is still
    // passed so it can supply layout parameters for the root.
    View root = inflater.inflate(R.layout.nfl_widget_game, parent, false);
    // Attaching happens only after inflation, and only when asked; a true flag therefore needs a
    // non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding is the same whether or not the root was attached, so attaching first does not change
    // which children are found.
    return bind(root);
  }

  /**
   * Works on any already inflated view, not only one produced by inflate, as long as it is a
   * LinearLayout containing every required id; the lookups run in a fixed order and stop at the
   * first miss.
   */
  @NonNull
  public static NflWidgetGameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // The labeled block ends in a return, so control reaches the code after it only through a
    // break; every failed lookup therefore falls through to the exception below with id still
    // holding the id that failed.
    missingId: {
      // Lookups go through ViewBindings.findChildViewById, which searches below rootView and
      // returns null when nothing matches, so each result is checked before the next id is
      // assigned.
      id = R.id.widget_bottom_center;
      RelativeLayout widgetBottomCenter = ViewBindings.findChildViewById(rootView, id);
      if (widgetBottomCenter == null) {
        break missingId;
      }

      id = R.id.widget_bottom_current;
      LinearLayout widgetBottomCurrent = ViewBindings.findChildViewById(rootView, id);
      if (widgetBottomCurrent == null) {
        break missingId;
      }

      id = R.id.widget_bottom_current_line1_left;
      FontTextView widgetBottomCurrentLine1Left = ViewBindings.findChildViewById(rootView, id);
      if (widgetBottomCurrentLine1Left == null) {
        break missingId;
      }

      id = R.id.widget_bottom_current_line1_right;
      FontTextView widgetBottomCurrentLine1Right = ViewBindings.findChildViewById(rootView, id);
      if (widgetBottomCurrentLine1Right == null) {
        break missingId;
      }

      id = R.id.widget_bottom_post;
      LinearLayout widgetBottomPost = ViewBindings.findChildViewById(rootView, id);
      if (widgetBottomPost == null) {
        break missingId;
      }

      id = R.id.widget_bottom_post_line1;
      FontTextView widgetBottomPostLine1 = ViewBindings.findChildViewById(rootView, id);
      if (widgetBottomPostLine1 == null) {
        break missingId;
      }

      // Order decides which id is reported: if widget_bottom_pre and widget_top_pre were both
      // absent, this lookup fails first and the message names widget_bottom_pre only, because the
      // break skips every later check.
      id = R.id.widget_bottom_pre;
      LinearLayout widgetBottomPre = ViewBindings.findChildViewById(rootView, id);
      if (widgetBottomPre == null) {
        break missingId;
      }

      id = R.id.widget_bottom_pre_line1;
      FontTextView widgetBottomPreLine1 = ViewBindings.findChildViewById(rootView, id);
      if (widgetBottomPreLine1 == null) {
        break missingId;
      }

      id = R.id.widget_bottom_pre_line2;
      FontTextView widgetBottomPreLine2 = ViewBindings.findChildViewById(rootView, id);
      if (widgetBottomPreLine2 == null) {
        break missingId;
      }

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

      id = R.id.widget_divider_on;
      ImageView widgetDividerOn = ViewBindings.findChildViewById(rootView, id);
      if (widgetDividerOn == null) {
        break missingId;
      }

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

      id = R.id.widget_record_away;
      FontTextView widgetRecordAway = ViewBindings.findChildViewById(rootView, id);
      if (widgetRecordAway == null) {
        break missingId;
      }

      id = R.id.widget_record_home;
      FontTextView widgetRecordHome = ViewBindings.findChildViewById(rootView, id);
      if (widgetRecordHome == null) {
        break missingId;
      }

      id = R.id.widget_score_away;
      FontTextView widgetScoreAway = ViewBindings.findChildViewById(rootView, id);
      if (widgetScoreAway == null) {
        break missingId;
      }

      id = R.id.widget_score_home;
      FontTextView widgetScoreHome = ViewBindings.findChildViewById(rootView, id);
      if (widgetScoreHome == null) {
        break missingId;
      }

      id = R.id.widget_team_away;
      FontTextView widgetTeamAway = ViewBindings.findChildViewById(rootView, id);
      if (widgetTeamAway == null) {
        break missingId;
      }

      id = R.id.widget_team_away_poss;
      ImageView widgetTeamAwayPoss = ViewBindings.findChildViewById(rootView, id);
      if (widgetTeamAwayPoss == null) {
        break missingId;
      }

      id = R.id.widget_team_home;
      FontTextView widgetTeamHome = ViewBindings.findChildViewById(rootView, id);
      if (widgetTeamHome == null) {
        break missingId;
      }

      id = R.id.widget_team_home_poss;
      ImageView widgetTeamHomePoss = ViewBindings.findChildViewById(rootView, id);
      if (widgetTeamHomePoss == null) {
        break missingId;
      }

      id = R.id.widget_timeouts_away;
      LinearLayout widgetTimeoutsAway = ViewBindings.findChildViewById(rootView, id);
      if (widgetTimeoutsAway == null) {
        break missingId;
      }

      // The numbered images are looked up separately from their container, so a layout that keeps
      // the container but drops one numbered image still stops here and reports that image's id.
      id = R.id.widget_timeouts_away_1;
      ImageView widgetTimeoutsAway1 = ViewBindings.findChildViewById(rootView, id);
      if (widgetTimeoutsAway1 == null) {
        break missingId;
      }

      id = R.id.widget_timeouts_away_2;
      ImageView widgetTimeoutsAway2 = ViewBindings.findChildViewById(rootView, id);
      if (widgetTimeoutsAway2 == null) {
        break missingId;
      }

      id = R.id.widget_timeouts_away_3;
      ImageView widgetTimeoutsAway3 = ViewBindings.findChildViewById(rootView, id);
      if (widgetTimeoutsAway3 == null) {
        break missingId;
      }

      id = R.id.widget_timeouts_home;
      LinearLayout widgetTimeoutsHome = ViewBindings.findChildViewById(rootView, id);
      if (widgetTimeoutsHome == null) {
        break missingId;
      }

      id = R.id.widget_timeouts_home_1;
      ImageView widgetTimeoutsHome1 = ViewBindings.findChildViewById(rootView, id);
      if (widgetTimeoutsHome1 == null) {
        break missingId;
      }

      id = R.id.widget_timeouts_home_2;
      ImageView widgetTimeoutsHome2 = ViewBindings.findChildViewById(rootView, id);
      if (widgetTimeoutsHome2 == null) {
        break missingId;
      }

      id = R.id.widget_timeouts_home_3;
      ImageView widgetTimeoutsHome3 = ViewBindings.findChildViewById(rootView, id);
      if (widgetTimeoutsHome3 == null) {
        break missingId;
      }

      // Like the other lookups, a null here breaks out before any later top-row view is searched
      // for.
      id = R.id.widget_top_c;
      RelativeLayout widgetTopC = ViewBindings.findChildViewById(rootView, id);
      if (widgetTopC == null) {
        break missingId;
      }

      id = R.id.widget_top_current;
      LinearLayout widgetTopCurrent = ViewBindings.findChildViewById(rootView, id);
      if (widgetTopCurrent == null) {
        break missingId;
      }

      id = R.id.widget_top_current_line1_left;
      FontTextView widgetTopCurrentLine1Left = ViewBindings.findChildViewById(rootView, id);
      if (widgetTopCurrentLine1Left == null) {
        break missingId;
      }

      id = R.id.widget_top_current_line1_right;
      FontTextView widgetTopCurrentLine1Right = ViewBindings.findChildViewById(rootView, id);
      if (widgetTopCurrentLine1Right == null) {
        break missingId;
      }

      id = R.id.widget_top_post;
      LinearLayout widgetTopPost = ViewBindings.findChildViewById(rootView, id);
      if (widgetTopPost == null) {
        break missingId;
      }

      id = R.id.widget_top_post_line1;
      FontTextView widgetTopPostLine1 = ViewBindings.findChildViewById(rootView, id);
      if (widgetTopPostLine1 == null) {
        break missingId;
      }

      id = R.id.widget_top_pre;
      LinearLayout widgetTopPre = ViewBindings.findChildViewById(rootView, id);
      if (widgetTopPre == null) {
        break missingId;
      }

      id = R.id.widget_top_pre_line1;
      FontTextView widgetTopPreLine1 = ViewBindings.findChildViewById(rootView, id);
      if (widgetTopPreLine1 == null) {
        break missingId;
      }

      id = R.id.widget_top_pre_line2;
      FontTextView widgetTopPreLine2 = ViewBindings.findChildViewById(rootView, id);
      if (widgetTopPreLine2 == null) {
        break missingId;
      }

      // Reached only after every lookup returned a non-null view; the cast of rootView throws
      // ClassCastException if the root is not a LinearLayout, even when every child was found.
      return new NflWidgetGameBinding((LinearLayout) rootView, widgetBottomCenter,
          widgetBottomCurrent, widgetBottomCurrentLine1Left, widgetBottomCurrentLine1Right,
          widgetBottomPost, widgetBottomPostLine1, widgetBottomPre, widgetBottomPreLine1,
          widgetBottomPreLine2, widgetButtonApp, widgetButtonAutorefresh, widgetButtonRefresh,
          widgetDividerOn, widgetIconAutorefreshOff, widgetIconAutorefreshOn, widgetIconRefresh,
          widgetLogoApp, widgetRecordAway, widgetRecordHome, widgetScoreAway, widgetScoreHome,
          widgetTeamAway, widgetTeamAwayPoss, widgetTeamHome, widgetTeamHomePoss,
          widgetTimeoutsAway, widgetTimeoutsAway1, widgetTimeoutsAway2, widgetTimeoutsAway3,
          widgetTimeoutsHome, widgetTimeoutsHome1, widgetTimeoutsHome2, widgetTimeoutsHome3,
          widgetTopC, widgetTopCurrent, widgetTopCurrentLine1Left, widgetTopCurrentLine1Right,
          widgetTopPost, widgetTopPostLine1, widgetTopPre, widgetTopPreLine1, widgetTopPreLine2);
    }
    // getResourceName turns the saved id into its package:type/entry form, for example a name
    // ending in id/widget_top_pre, so the message points at the layout entry rather than a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying that name; nothing is stored or returned on this
    // path, so a caller gets either a complete binding or no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
