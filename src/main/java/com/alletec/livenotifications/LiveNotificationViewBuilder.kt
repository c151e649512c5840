/*
 * Builds the RemoteViews for a live game-score notification from a LiveActivity. The game state in
 * act.contentState (PRE, LIVE or POST) picks which title texts, scores, possession, penalty and
 * timeout markers and bottom strip appear. liveActivityType strings switch between scoreboard
 * styles. homeTeamOnLeft mirrors every home/away value onto the left or right slot. Each call
 * inflates fresh RemoteViews, so the class keeps no state beyond the context and helper.
 */
package com.alletec.livenotifications

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import com.alletec.livenotifications.viewbuilder.BindingUtil.format
import com.alletec.livenotifications.viewbuilder.BindingUtil.hideViews
import com.alletec.livenotifications.viewbuilder.BindingUtil.setBitmapUrl
import com.alletec.livenotifications.viewbuilder.BindingUtil.setClickLink
import com.alletec.livenotifications.viewbuilder.BindingUtil.setTextOrGone
import com.alletec.livenotifications.viewbuilder.BindingUtil.toHH_MMString
import com.belravel.common.android.ui.UiUtils

/**
 * cont supplies the package name, resources and theme for every inflation and drawable lookup;
 * helper is consulted only when a team has no explicit color.
 */
class LiveNotificationViewBuilder(val cont: Context, val helper : LiveActivitiesManager.LiveActivitiesHelper) {

    /**
     * Fills the main layout in order: team graphics, titles, scores, then the state-specific
     * bottom strip. When createBottomView returns null (no content state, or a state other than
     * PRE, LIVE or POST), additonal_buttons_frame is left empty.
     */
    fun buildExpandedView(act: LiveActivity): RemoteViews {
        val expandedView = RemoteViews(cont.packageName, R.layout.live_activityies_notification_small)

        bindLeftAndRightTeams(expandedView, act)
        setTitles(expandedView, act)
        setScores(expandedView, act)

        createBottomView(act)?.let { bottomView ->
            expandedView.addView(R.id.additonal_buttons_frame, bottomView)
        }

        expandedView.setClickLink(cont, R.id.live_activities_notification_small, act.contentState?.deeplink)

        return expandedView
    }

    /**
     * Still does all of the expanded view's bitmap and text work, and then only hides the bottom
     * frame, so both views show identical header content.
     */
    fun buildCollapsedView(act: LiveActivity): RemoteViews {
        val collapsedView = buildExpandedView(act)
        collapsedView.hideViews(R.id.additonal_buttons_frame)
        return collapsedView

    }

    /**
     * Each side's color prefers the team's color int and falls back to the helper's primary color
     * for that team's tricode. For example, with homeTeamOnLeft false, the left slash is tinted
     * with awayTeamColorInt (or the away tricode's color) and shows awayTeamImageURL.
     */
    private fun bindLeftAndRightTeams(view: RemoteViews, act: LiveActivity) {
        val bitmapSize = UiUtils.dpToPixels(50)

        view.setImageViewBitmap(R.id.left_team_background,
            makeColoredImage(bitmapSize,
                R.drawable.live_activities_notification_slash_left,
                (if (act.homeTeamOnLeft) act.homeTeamColorInt
                else act.awayTeamColorInt) ?: helper.getPrimaryColorForTricode(if (act.homeTeamOnLeft) act.homeTeamTricode
                    else act.awayTeamTricode)
            )
        )

        view.setImageViewBitmap(R.id.right_team_background,
            makeColoredImage(bitmapSize,
                R.drawable.live_activities_notification_slash_right,
                (if (act.homeTeamOnLeft) act.awayTeamColorInt
                else act.homeTeamColorInt) ?: helper.getPrimaryColorForTricode(if (act.homeTeamOnLeft) act.awayTeamTricode
                else act.homeTeamTricode)
                )
        )

        view.setBitmapUrl(
            cont,
            R.id.left_team_foreground,
            if (act.homeTeamOnLeft) act.homeTeamImageURL else act.awayTeamImageURL
        )

        view.setBitmapUrl(
            cont,
            R.id.right_team_foreground,
            if (act.homeTeamOnLeft) act.awayTeamImageURL else act.homeTeamImageURL
        )
    }

    /**
     * Tints the whole vector or shape drawable with one color and rasterizes it to a size-by-size
     * ARGB_8888 square. The !! throws if the resource cannot be loaded.
     */
    private fun makeColoredImage(size: Int, resId: Int, color: Int): Bitmap {
        val backgroundImage =
            ResourcesCompat.getDrawable(cont.resources, resId, cont.theme)!!


        backgroundImage.setTint(color)

        return backgroundImage.toBitmap(size, size, Bitmap.Config.ARGB_8888)
    }

    /**
     * Fills four text slots, each chosen by game state. When the subject matches PRE or LIVE,
     * contentState cannot be null, so the !! uses inside those branches hold.
     */
    private fun setTitles(view: RemoteViews, act: LiveActivity) {
        val lightBoldMediumText = when (act.contentState?.gameState) {
            GameState.LIVE -> {
                if (arrayOf("MLSStyleScoreBoard", "FMFStyleScoreBoard")
                        .contains(act.liveActivityType)
                ) {
                    // A missing aggregate becomes an empty string, so home 2 with no away value
                    // renders "Agg. 2 - ".
                    val homeAggScore = act.contentState?.homeAggregateScore ?: ""
                    val awayAggScore = act.contentState?.awayAggregateScore ?: ""
                    "Agg. $homeAggScore - $awayAggScore"
                } else ""
            }
            GameState.PRE -> {
                act.contentState!!.startTimeDate.format("EEEE, MMM dd, yyyy")
            }
            else -> {
                ""
            }
        }

        view.setTextOrGone(R.id.light_bold_medium_text, lightBoldMediumText)

        val mediumDarkBoldText = when (act.contentState?.gameState) {
            GameState.LIVE -> {
                "${act.contentState?.playPeriodTimeRemaining?.toHH_MMString()} • ${act.contentState!!.playPeriod}"
            }
            // Soccer-style boards show the feed's description, for example a penalties note. Other
            // boards show "Final", or "Final/OT" only when overtime is exactly true.
            GameState.POST -> {
                if (arrayOf("MLSStyleScoreBoard", "FMFStyleScoreBoard")
                        .contains(act.liveActivityType)
                ) {
                    act.contentState?.description
                } else if (act.contentState?.overtime == true) {
                    "Final/OT"
                } else "Final"
            }
            else -> ""
        }
        view.setTextOrGone(R.id.medium_dark_bold_text, mediumDarkBoldText)

        val bigDarkBoldText = when (act.contentState?.gameState) {
            GameState.PRE -> {
                act.contentState!!.startTimeDate.format("hh:mm aa")
            }
            else -> ""
        }
        view.setTextOrGone(R.id.big_dark_bold_text, bigDarkBoldText)

        // Under LIVE, the three listed boards use the description line, and any other type falls
        // back to the formatted clock.
        val lightSmallText = when (act.contentState?.gameState) {
            GameState.LIVE -> {
                if (arrayOf("FMFStyleScoreBoard", "NFLStyleScoreBoard", "MLSStyleScoreBoard")
                        .contains(act.liveActivityType)
                ) {
                    act.contentState?.description
                } else act.contentState?.playPeriodTimeRemaining?.toHH_MMString()
            }
            GameState.PRE -> act.venueName
            else -> ""
        }
        view.setTextOrGone(R.id.light_small_text, lightSmallText)
    }

    /**
     * Scores are hidden before the game starts. Otherwise home and away scores are mapped onto
     * left and right by homeTeamOnLeft.
     */
    private fun setScores(view: RemoteViews, act: LiveActivity) {
        if (act.contentState?.gameState == GameState.PRE) {
            view.hideViews(R.id.left_team_score, R.id.right_team_score)
        } else {
            val leftTeamScore =
                if (act.homeTeamOnLeft) act.contentState?.homeTeamScore
                else act.contentState?.awayTeamScore
            view.setTextOrGone(R.id.left_team_score, leftTeamScore)

            val rightTeamScore =
                if (act.homeTeamOnLeft) act.contentState?.awayTeamScore
                else act.contentState?.homeTeamScore
            view.setTextOrGone(R.id.right_team_score, rightTeamScore)
        }

        // Possession arrows are shown only for live NFL-style boards. With homeTeamOnLeft true and
        // homeHasPossession true, the left arrow is VISIBLE and the right one INVISIBLE. If
        // homeHasPossession is null, both comparisons are false and both arrows stay INVISIBLE.
        if (act.contentState?.gameState == GameState.LIVE && act.liveActivityType == "NFLStyleScoreBoard") {
            view.setViewVisibility(
                R.id.left_team_possesion_indicator,
                if (act.homeTeamOnLeft == act.contentState?.homeHasPossession) View.VISIBLE
                else View.INVISIBLE
            )
            view.setViewVisibility(
                R.id.right_team_possesion_indicator,
                if (!act.homeTeamOnLeft == act.contentState?.homeHasPossession) View.VISIBLE
                else View.INVISIBLE
            )
        } else if ((act.contentState?.gameState != GameState.PRE) && arrayOf(
                "MLSStyleScoreBoard",
                "FMFStyleScoreBoard"
            ).contains(act.liveActivityType)
        ) {
            // This branch is also taken when contentState is null, because a null game state is
            // not PRE. The shot texts are placed by home/away without checking homeTeamOnLeft.
            view.setViewVisibility(R.id.left_team_penalty, View.VISIBLE)
            view.setTextViewText(R.id.left_team_penalty, act.contentState?.homePenaltyShots)
            view.setViewVisibility(R.id.right_team_penalty, View.VISIBLE)
            view.setTextViewText(R.id.right_team_penalty, act.contentState?.awayPenaltyShots)
        }


        // Null scores count as 0. A tie takes the else branch, so 3–3 colors the away team's score
        // slot black.
        if (act.contentState?.gameState == GameState.POST) {
            if ((act.contentState?.homeTeamScore?.toInt() ?: 0) > (act.contentState?.awayTeamScore?.toInt()
                    ?: 0)
            ) {
                view.setTextColor(
                    if (act.homeTeamOnLeft) R.id.left_team_score
                    else R.id.right_team_score, Color.BLACK
                )
            } else {
                view.setTextColor(
                    if (act.homeTeamOnLeft) R.id.right_team_score
                    else R.id.left_team_score, Color.BLACK
                )
            }
        }

        // Soccer-style boards never show timeouts. Other boards show them only while LIVE, and
        // that state guarantees contentState is non-null for the !! reads.
        if (arrayOf("MLSStyleScoreBoard", "FMFStyleScoreBoard").contains(act.liveActivityType)) {
            view.hideViews(R.id.left_team_timeouts, R.id.right_team_timeouts)
        } else {
            if (act.contentState?.gameState == GameState.LIVE) {
                val leftTimeoutsLeft = if(act.homeTeamOnLeft) act.contentState!!.homeNumberTimeOutsLeft else act.contentState!!.awayNumberTimeOutsLeft
                view.setImageViewBitmap(
                    R.id.left_team_timeouts, timeoutBitmap(leftTimeoutsLeft)
                )
                view.setImageViewBitmap(
                    R.id.right_team_timeouts, timeoutBitmap(
                        if (act.homeTeamOnLeft) {
                            act.contentState!!.awayNumberTimeOutsLeft
                        } else act.contentState!!.homeNumberTimeOutsLeft
                    )
                )
            } else {
                view.hideViews(R.id.left_team_timeouts, R.id.right_team_timeouts)
            }
        }
    }

    /**
     * Inflates a layered drawable and casts it to LayerDrawable, so a non-layer resource would
     * throw ClassCastException.
     */
    private fun timeoutBitmap(numberTimeouts: Int): Bitmap {
        val timeoutsView =
            cont.resources.getDrawable(R.drawable.live_activities_timeouts, cont.theme) as LayerDrawable


        val colorActive = cont.resources.getColor(R.color.live_activity_timeout_active)
        val colorUnactive = cont.resources.getColor(R.color.live_activity_timeout_inactive)


        // One layer per timeout; a layer is tinted active while that many timeouts remain
        timeoutsView.findDrawableByLayerId(R.id.timeouts_left_1)
            .setTint(if (numberTimeouts > 2) colorActive else colorUnactive)
        // With numberTimeouts = 2, layers 2 and 3 are active and layer 1 inactive. Any count of 3
        // or more lights all three, and 0 or below lights none.
        timeoutsView.findDrawableByLayerId(R.id.timeouts_left_2)
            .setTint(if (numberTimeouts > 1) colorActive else colorUnactive)
        timeoutsView.findDrawableByLayerId(R.id.timeouts_left_3)
            .setTint(if (numberTimeouts > 0) colorActive else colorUnactive)


        // The strip is rasterized at 30×3 dp regardless of the drawable's intrinsic size.
        val width = UiUtils.dpToPixels(30)
        val height = UiUtils.dpToPixels(3)

        return timeoutsView.toBitmap(width, height)
    }

    /**
     * Picks a bottom layout per game state and returns null for any other or missing state, which
     * leaves the parent frame empty.
     */
    private fun createBottomView(act: LiveActivity): RemoteViews? {
        return when (act.contentState?.gameState) {
            GameState.PRE -> {
                val bottomView =
                    RemoteViews(cont.packageName, R.layout.live_activities_buttons_state_pre)
                bottomView.setTextOrGone(R.id.tv_channel, act.tvChannel)
                bottomView.setTextOrGone(R.id.radio_station, act.radioStation)
                // The sponsor image and its click region are bound separately, so the tappable
                // area is its own view rather than the image.
                bottomView.setBitmapUrl(cont, R.id.sponsor, act.sponsorImageURL)
                bottomView.setClickLink(
                    cont,
                    R.id.sponsor_clickable_region,
                    act.sponsorDeeplink
                )
                bottomView
            }

            // The live strip describes the last play: its timestamp, the scoring side's logo and
            // the play text.
            GameState.LIVE -> {
                val bottomView =
                    RemoteViews(cont.packageName, R.layout.live_activities_buttons_state_live)
                bottomView.setTextOrGone(
                    R.id.button_title,
                    act.contentState?.lastPlayEventTimeStamp?.toHH_MMString()
                )

                // The home logo is used only when lastPlayEventWasHome is exactly true; false or
                // null shows the away logo.
                bottomView.setBitmapUrl(
                    cont,
                    R.id.button_icon, if (act.contentState?.lastPlayEventWasHome == true) act.homeTeamImageURL else act.awayTeamImageURL
                )

                bottomView.setTextOrGone(
                    R.id.button_text,
                    act.contentState?.lastPlayDescription
                )

                bottomView
            }

            GameState.POST -> {
                val bottomView =
                    RemoteViews(cont.packageName, R.layout.live_activities_buttons_final_parent)

                // Appends one inflated button per postGameButtons entry in list order. An empty
                // list yields the parent layout with no buttons.
                for (button in act.postGameButtons) {
                    val buttonView =
                        RemoteViews(
                            cont.packageName,
                            R.layout.live_activities_buttons_final_button
                        )

                    buttonView.setTextOrGone(R.id.button, button.text)
                    buttonView.setClickLink(cont, R.id.button, button.actionURL)

                    bottomView.addView(R.id.button_parents, buttonView)
                }

                bottomView
            }

            else -> null
        }
    }
}
