/*
 * Holds typed references to the views of the card_view_player_page layout: the player image, name,
 * position, height and weight, a stats container, and five numbered stat title and value pairs.
 * inflate creates the layout and passes its root to bind. bind looks up all fifteen children by ID
 * in a fixed order and throws a NullPointerException naming the first one that is absent. The root
 * must be an AnalyticsReportingSubCardView. Every field is set once through the private
 * constructor, which only bind calls.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingSubCardView;
import com.belravel.nba.mobileapp.R;

public final class CardViewPlayerPageBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot. Unlike the card schedule binding, no field other than
   * this one refers to the root.
   */
  @NonNull
  private final AnalyticsReportingSubCardView rootView;

  @NonNull
  public final FontTextView playerHeightWeight;

  @NonNull
  public final ImageView playerImage;

  @NonNull
  public final FontTextView playerName;

  @NonNull
  public final LinearLayout playerPageStatsLayout;

  @NonNull
  public final FontTextView playerPosition;

  /**
   * Each stat is split into two required views, a title and a value, numbered 1 to 5.
   */
  @NonNull
  public final FontTextView playerStat1Title;

  @NonNull
  public final FontTextView playerStat1Value;

  @NonNull
  public final FontTextView playerStat2Title;

  @NonNull
  public final FontTextView playerStat2Value;

  @NonNull
  public final FontTextView playerStat3Title;

  @NonNull
  public final FontTextView playerStat3Value;

  @NonNull
  public final FontTextView playerStat4Title;

  @NonNull
  public final FontTextView playerStat4Value;

  @NonNull
  public final FontTextView playerStat5Title;

  @NonNull
  public final FontTextView playerStat5Value;

  private CardViewPlayerPageBinding(@NonNull AnalyticsReportingSubCardView rootView,
      @NonNull FontTextView playerHeightWeight, @NonNull ImageView playerImage,
      @NonNull FontTextView playerName, @NonNull LinearLayout playerPageStatsLayout,
      @NonNull FontTextView playerPosition, @NonNull FontTextView playerStat1Title,
      @NonNull FontTextView playerStat1Value, @NonNull FontTextView playerStat2Title,
      @NonNull FontTextView playerStat2Value, @NonNull FontTextView playerStat3Title,
      @NonNull FontTextView playerStat3Value, @NonNull FontTextView playerStat4Title,
      @NonNull FontTextView playerStat4Value, @NonNull FontTextView playerStat5Title,
      @NonNull FontTextView playerStat5Value) {
    this.rootView = rootView;
    this.playerHeightWeight = playerHeightWeight;
    this.playerImage = playerImage;
    this.playerName = playerName;
    this.playerPageStatsLayout = playerPageStatsLayout;
    this.playerPosition = playerPosition;
    this.playerStat1Title = playerStat1Title;
    this.playerStat1Value = playerStat1Value;
    this.playerStat2Title = playerStat2Title;
    this.playerStat2Value = playerStat2Value;
    this.playerStat3Title = playerStat3Title;
    this.playerStat3Value = playerStat3Value;
    this.playerStat4Title = playerStat4Title;
    this.playerStat4Value = playerStat4Value;
    this.playerStat5Title = playerStat5Title;
    this.playerStat5Value = playerStat5Value;
  }

  @Override
  @NonNull
  public AnalyticsReportingSubCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardViewPlayerPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-based layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardViewPlayerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. The parent only shapes the layout params, and attaching
    // happens through addView below when requested.
    View root = inflater.inflate(R.layout.card_view_player_page, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardViewPlayerPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookup order decides which ID is reported when several views are missing, because only
    // the first failure is reached. id is reassigned before each search, so it names the view that
    // failed.
    missingId: {
      id = R.id.player_height_weight;
      FontTextView playerHeightWeight = ViewBindings.findChildViewById(rootView, id);
      if (playerHeightWeight == null) {
        break missingId;
      }

      id = R.id.player_image;
      ImageView playerImage = ViewBindings.findChildViewById(rootView, id);
      if (playerImage == null) {
        break missingId;
      }

      id = R.id.player_name;
      FontTextView playerName = ViewBindings.findChildViewById(rootView, id);
      if (playerName == null) {
        break missingId;
      }

      id = R.id.player_page_stats_layout;
      LinearLayout playerPageStatsLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerPageStatsLayout == null) {
        break missingId;
      }

      id = R.id.player_position;
      FontTextView playerPosition = ViewBindings.findChildViewById(rootView, id);
      if (playerPosition == null) {
        break missingId;
      }

      id = R.id.player_stat_1_title;
      FontTextView playerStat1Title = ViewBindings.findChildViewById(rootView, id);
      if (playerStat1Title == null) {
        break missingId;
      }

      id = R.id.player_stat_1_value;
      FontTextView playerStat1Value = ViewBindings.findChildViewById(rootView, id);
      if (playerStat1Value == null) {
        break missingId;
      }

      id = R.id.player_stat_2_title;
      FontTextView playerStat2Title = ViewBindings.findChildViewById(rootView, id);
      if (playerStat2Title == null) {
        break missingId;
      }

      id = R.id.player_stat_2_value;
      FontTextView playerStat2Value = ViewBindings.findChildViewById(rootView, id);
      if (playerStat2Value == null) {
        break missingId;
      }

      id = R.id.player_stat_3_title;
      FontTextView playerStat3Title = ViewBindings.findChildViewById(rootView, id);
      if (playerStat3Title == null) {
        break missingId;
      }

      id = R.id.player_stat_3_value;
      FontTextView playerStat3Value = ViewBindings.findChildViewById(rootView, id);
      if (playerStat3Value == null) {
        break missingId;
      }

      id = R.id.player_stat_4_title;
      FontTextView playerStat4Title = ViewBindings.findChildViewById(rootView, id);
      if (playerStat4Title == null) {
        break missingId;
      }

      id = R.id.player_stat_4_value;
      FontTextView playerStat4Value = ViewBindings.findChildViewById(rootView, id);
      if (playerStat4Value == null) {
        break missingId;
      }

      id = R.id.player_stat_5_title;
      FontTextView playerStat5Title = ViewBindings.findChildViewById(rootView, id);
      if (playerStat5Title == null) {
        break missingId;
      }

      id = R.id.player_stat_5_value;
      FontTextView playerStat5Value = ViewBindings.findChildViewById(rootView, id);
      if (playerStat5Value == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups have found their view. The cast requires the root to
      // be an AnalyticsReportingSubCardView and throws ClassCastException otherwise.
      return new CardViewPlayerPageBinding((AnalyticsReportingSubCardView) rootView,
          playerHeightWeight, playerImage, playerName, playerPageStatsLayout, playerPosition,
          playerStat1Title, playerStat1Value, playerStat2Title, playerStat2Value, playerStat3Title,
          playerStat3Value, playerStat4Title, playerStat4Value, playerStat5Title, playerStat5Value);
    }
    // Resolves the numeric ID to a resource name for the message. For example, if
    // player_stat_3_value is missing, the first ten lookups succeed, the eleventh fails, and the
    // message names package:id/player_stat_3_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
