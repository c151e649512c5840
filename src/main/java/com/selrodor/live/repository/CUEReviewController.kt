/*
 * Decides whether to prompt for an in-app review and runs the prompt, keeping in private
 * preferences the time one was shown. askReview reads that timestamp, request writes it after the
 * review flow finishes, and reset deletes it so prompting is possible again.
 */
package com.selrodor.live.repository

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import com.selrodor.live.model.CUEData
import com.selrodor.live.utils.cue.CUELogger
import com.google.android.play.core.review.ReviewManagerFactory

class CUEReviewController(private val context: Context) {

    companion object {
        private const val TAG = "CUEReviewController"

        private const val MIN_REVIEW_VALUE = 4
        private const val PREF_FILENAME = "reviews"
        private const val PREF_REVIEW_REQUESTED = "pref:review_requested"
    }

    private val prefs: SharedPreferences = context.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE)

    fun askReview(requestType: Int, cueData: CUEData): Boolean {
        return when {
            // Checked in order: these two request types never prompt, then the flag in cueData
            // decides, then whether a prompt was ever recorded.
            requestType == 11 || requestType == 6 -> false
            !cueData.isRequestReviewEnabled -> false
            // A missing key reads as 0, so a user who was never prompted gets true.
            prefs.getLong(PREF_REVIEW_REQUESTED, 0) <= 0 -> true
            else -> false
        }
    }

    fun request(activity: Activity, toneId: Int) {
        val reviewManager = ReviewManagerFactory.create(context)
        reviewManager.requestReviewFlow()
            .addOnFailureListener { exception ->
                CUELogger.w(TAG, "ReviewManager failed", exception)
            }
            .addOnCompleteListener { task ->
                CUELogger.d(TAG, "ReviewManager request success=${task.isSuccessful}")
                if (task.isSuccessful) {
                    reviewManager.launchReviewFlow(activity, task.result)
                        .addOnCompleteListener {
                            // Recorded when the launched flow completes, whether or not a review
                            // was submitted, since the task gives no such result.
                            prefs
                                .edit()
                                .putLong(PREF_REVIEW_REQUESTED, System.currentTimeMillis())
                                .apply()
                        }
                } else {
                    // If the review flow cannot be obtained, the Play Store listing for this
                    // package opens instead; a missing store app is only logged.
                    openPlayStore()
                }
            }
    }

    private fun openPlayStore() {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")
                setPackage("com.android.vending")
            })
        } catch (e: ActivityNotFoundException) {
            CUELogger.w(TAG, "openPlayStore failed", e)
        }
    }

    fun reset() {
        prefs.edit().clear().apply()
    }
}
