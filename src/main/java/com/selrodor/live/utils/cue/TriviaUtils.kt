/*
 * Trivia helpers for opening a prize link, wording the player's rank result and computing score
 * limits from a fixed per-question maximum.
 */
package com.selrodor.live.utils.cue

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.selrodor.live.R
import com.selrodor.live.model.CUEData
import com.selrodor.live.model.trivia.TriviaGame
import com.selrodor.live.repository.ScoreRepository
import kotlin.math.max

object TriviaUtils {

    const val QUESTION_MAX_SCORE = 1000

    @JvmStatic
    fun getPrize(context: Context, prizeUrl: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(prizeUrl)))
    }

    @JvmStatic
    fun getResultText(context: Context, cueData: CUEData, title: String, rank: ScoreRepository.Rank): String {
        return when {
            rank.rank < 0 -> context.getString(R.string.trivia_form_result_title_error)
            // The percentage is floored at 1, e.g. rank 3 of 400 gives 300 / 400 = 0, shown as 1;
            // a negative rank shows the error text first.
            cueData.triviaPercentage -> context.getString(R.string.trivia_form_result_title_percents_template, title, max(rank.rank * 100 / rank.of, 1))
            else -> context.getString(R.string.trivia_form_result_title_template, title, rank.rank, rank.of)
        }
    }

    @JvmStatic
    fun getTotalMaxScore(triviaGame: TriviaGame): Int {
        // E.g. 10 questions give 10 * 1000 = 10000.
        return triviaGame.questions.size * getMaxScore(triviaGame)
    }

    // Keeps the last four digits, reducing the first of them to its parity.
    @JvmStatic
    fun getTimerDiff(openTime: Long): Long {
        // E.g. 1234567 keeps 4567, becomes 0567 and returns 567; when fewer than four digits
        // remain, their leading digit is the one reduced.
        val numWithout4 = (openTime % 10000).toString()

        val sb = StringBuilder()

        for (i in numWithout4.indices) {
            val digit = (numWithout4[i].code) - 48
            sb.append(if (i == 0) (digit % 2) else digit)
        }

        return sb.toString().toInt().toLong()
    }

    @JvmStatic
    fun getMaxScore(triviaGame: TriviaGame): Int {
        return QUESTION_MAX_SCORE
    }

}
