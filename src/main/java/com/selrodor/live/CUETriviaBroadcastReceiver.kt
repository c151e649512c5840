/*
 * Base receiver that turns trivia broadcasts into callbacks: onReceive dispatches by intent action
 * to onTriviaComplete or onTriviaCanceled, which subclasses implement.
 */
package com.selrodor.live

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

abstract class CUETriviaBroadcastReceiver : BroadcastReceiver() {

    companion object {
        const val ACTION_TRIVIA_COMPLETE = "com.selrodor.live.TRIVIA_COMPLETE"
        const val ACTION_TRIVIA_CANCELED = "com.selrodor.live.TRIVIA_CANCELED"
        const val EXTRA_TRIVIA_SCORE = "extra:score"
        const val EXTRA_TRIVIA_MAX_SCORE = "extra:max_score"
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Intents with any other or a null action are ignored.
        when (intent.action) {
            ACTION_TRIVIA_COMPLETE -> {
                // Missing extras read as 0, so a completion sent without scores reports 0 of 0.
                val score: Int = intent.getIntExtra(EXTRA_TRIVIA_SCORE, 0)
                val maxScore: Int = intent.getIntExtra(EXTRA_TRIVIA_MAX_SCORE, 0)
                onTriviaComplete(score, maxScore)
            }
            ACTION_TRIVIA_CANCELED -> {
                onTriviaCanceled()
            }
        }
    }

    abstract fun onTriviaComplete(score: Int, maxScore: Int)
    abstract fun onTriviaCanceled()
}
