/*
 * Holds a trivia game's settings as read from JSON, with durations in seconds and colors as
 * strings, and exposes them as millisecond Long values and parsed Android color ints. getLength
 * adds the converted durations and the fixed reveal delay to give the whole game's running time in
 * milliseconds. Each color getter parses its string on every call and falls back to INVALID_COLOR
 * when the string is null or empty. getService requires the service field to be present.
 */
package com.selrodor.live.model.trivia

import android.graphics.Color
import android.text.TextUtils
import com.selrodor.live.model.CUEService
import com.selrodor.live.model.CUETriggerable
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor
 * for this class.
 */
data class TriviaGame(
    @SerializedName("service") private val service: CUEService? = null,
    @SerializedName("navBarColor") private val mNavBarColor: String? = null,
    @SerializedName("numberOfWinners") val numberOfWinners: Int = 0,
    @SerializedName("questionDisplayDuration")
    private val mQuestionDisplayDuration: Float = 0F,
    @SerializedName("questionTitleDisplayDuration")
    private val mQuestionTitleDisplayDuration: Float = 0F,
    @SerializedName("rulesDisplayDuration") private val mRulesDisplayDuration: Float = 0F,
    @SerializedName("selectedAnswerColor") private val mSelectedAnswerColor: String? = null,
    @SerializedName("sponsorImageURL") val sponsorImageURL: String? = null,
    @SerializedName("timerViewColorNormal") private val mTimerViewColorNormal: String? = null,
    @SerializedName("timerViewColorExpiring") private val mTimerViewColorExpiring: String? = null,
    @SerializedName("timerViewColorForeground") private val mTimerViewColorForeground: String? = null,
    @SerializedName("xButtonColor") private val mXButtonColor: String? = null,
    @SerializedName("triviaQuestions") var questions: List<Question> = emptyList(),
    @SerializedName("note") val note: String? = null,
    @SerializedName("clientID") val clientId: String? = null,
    @SerializedName("resultViewTitleCalculating") val resultViewTitleCalculating: String? = null,
    @SerializedName("resultViewTitleWinner") val resultViewTitleWinner: String = "",
    @SerializedName("resultViewTitleLoser") val resultViewTitleLoser: String = "",
    @SerializedName("hasConsolationPrize") private val mHasConsolationPrize: String? = null,
    @SerializedName("loserCouponURL") val loserCouponURL: String? = null,
    @SerializedName("winnerCouponURL") val winnerCouponURL: String? = null,
    @SerializedName("title") val rulesTitle: String? = null,
    @SerializedName("gameStartsIn") val rulesGameStartsIn: String? = null,
    @SerializedName("bodyLeft1") val rulesBodyLeft1: String? = null,
    @SerializedName("bodyRight1") val rulesBodyRight1: String? = null,
    @SerializedName("bodyLeft2") val rulesBodyLeft2: String? = null,
    @SerializedName("bodyRight2") val rulesBodyRight2: String? = null,
    @SerializedName("bodyLeft3") val rulesBodyLeft3: String? = null,
    @SerializedName("bodyRight3") val rulesBodyRight3: String? = null
) : CUETriggerable {

    // Rules screen plus, for each question, its title, answer time and answer reveal.
    override fun getLength(): Long {
        // Example: rules 5s, three questions with title 2s and question 10s gives 5000 + 3 * (2000
        // + 10000 + 2000) = 47000 ms; with no questions only the rules time remains.
        val size = questions.size
        return rulesDisplayDuration + size * (questionTitleDisplayDuration + questionDisplayDuration + REVEAL_ANSWER_DELAY)
    }

    // Seconds are scaled to milliseconds and truncated toward zero, so 1.5 becomes 1500 and 0.0004
    // becomes 0.
    val questionDisplayDuration: Long
        get() = mQuestionDisplayDuration.times(1000).toLong()

    val questionTitleDisplayDuration: Long
        get() = mQuestionTitleDisplayDuration.times(1000).toLong()

    val rulesDisplayDuration: Long
        get() = mRulesDisplayDuration.times(1000).toLong()

    // Returns the raw JSON string unchanged, not a Boolean, so callers must interpret its text
    // themselves.
    fun hasConsolationPrize(): String? {
        return mHasConsolationPrize
    }

    // TextUtils.isEmpty covers both null and the empty string; a non-empty value that
    // Color.parseColor cannot read throws IllegalArgumentException instead of falling back.
    val navBarColor: Int
        get() = if (!TextUtils.isEmpty(mNavBarColor)) {
            Color.parseColor(mNavBarColor)
        } else INVALID_COLOR

    val xButtonColor: Int
        get() = if (!TextUtils.isEmpty(mXButtonColor)) {
            Color.parseColor(mXButtonColor)
        } else INVALID_COLOR

    val timerViewColorNormal: Int
        get() = if (!TextUtils.isEmpty(mTimerViewColorNormal)) {
            Color.parseColor(mTimerViewColorNormal)
        } else INVALID_COLOR

    val timerViewColorExpiring: Int
        get() = if (!TextUtils.isEmpty(mTimerViewColorExpiring)) {
            Color.parseColor(mTimerViewColorExpiring)
        } else INVALID_COLOR

    val timerViewColorForeground: Int
        get() = if (!TextUtils.isEmpty(mTimerViewColorForeground)) {
            Color.parseColor(mTimerViewColorForeground)
        } else INVALID_COLOR

    val selectedAnswerColor: Int
        get() = if (!TextUtils.isEmpty(mSelectedAnswerColor)) {
            Color.parseColor(mSelectedAnswerColor)
        } else INVALID_COLOR

    override fun getType(): Int {
        return 4
    }

    // Throws NullPointerException when the JSON had no service entry.
    override fun getService(): CUEService {
        return service!!
    }

    companion object {
        /**
         * Returned by the color getters when no color string was given.
         */
        const val INVALID_COLOR = -1
        const val FIRST_QUESTION_START_DELAY = 1000
        /**
         * In milliseconds, since getLength adds it to the millisecond durations once per question.
         */
        const val REVEAL_ANSWER_DELAY = 2000
    }
}
