/*
 * Looks up service triggers by symbol and decides whether a detected tone matches a triggerable
 * and whether its show window has passed. getTriggerOffset feeds isTriggerOutOfShowTime, which
 * adds the time since detection to the trigger's offset and compares the sum with the
 * triggerable's length. Every lookup treats a null trigger list as no match.
 */
package com.selrodor.live.utils.cue

import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import android.text.TextUtils
import com.selrodor.live.R
import com.selrodor.live.model.CUEData
import com.selrodor.live.model.CUETone
import com.selrodor.live.model.CUETrigger
import com.selrodor.live.model.CUETriggerable

object CUEUtils {

    const val TAG = "CUEUtils"

    // API key identifying the CUE Live app.
    const val CUE_LIVE_API_KEY: String = "YOUR_CUE_LIVE_API_KEY"

    @JvmStatic
    fun isLiveApp(apiKey: String): Boolean {
        return CUE_LIVE_API_KEY == apiKey
    }

    @JvmStatic
    fun getAppVersion(context: Context): String {
        // A missing package yields an empty string.
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName!!
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    @JvmStatic
    fun getDeviceId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    @JvmStatic
    fun getTrigger(triggerable: CUETriggerable, symbol: String): CUETrigger? {
        // Null when no symbol matches or the service has no triggers.
        return triggerable.service.triggers?.firstOrNull { trigger -> trigger.symbol == symbol }
    }

    @JvmStatic
    fun getTriggerOffset(triggerable: CUETriggerable, trigger: String?, offset: Long): Long {
        trigger ?: return 0
        // Adds the matching trigger's timeOffset, e.g. 150 + 2000 = 2150; a null name, an absent
        // list or an unmatched symbol gives 0, not the bare offset.
        return triggerable.service.triggers?.firstOrNull { it.symbol == trigger }?.let { offset + it.timeOffset } ?: 0
    }

    /**
     * Returns 2, 3 or 4 for the light-show, selfie-cam and trivia demo triggers, else 0.
     */
    fun checkDemoTrigger(context: Context, trigger: String, data: CUEData?): Int {
        data?.run {
            // Values configured in data are checked before the resource strings; empty ones are
            // skipped so they never match.
            if (!TextUtils.isEmpty(demoTriggerLightShow) && trigger == demoTriggerLightShow)
                return 2
            if (!TextUtils.isEmpty(demoTriggerSelfieCam) && trigger == demoTriggerSelfieCam)
                return 3
            if (!TextUtils.isEmpty(demoTriggerTrivia) && trigger == demoTriggerTrivia)
                return 4
        }

        with(context.resources) {
            when (trigger) {
                getString(R.string.cue_demo_ls_trigger_03) ->
                    return 2
                getString(R.string.cue_demo_sc_trigger_03) ->
                    return 3
                getString(R.string.cue_demo_trivia_trigger_03) ->
                    return 4
            }
        }
        return 0
    }

    fun hasTrigger(triggerable: CUETriggerable, tone: CUETone): Boolean {
        val toneTrigger = tone.trigger
        val service = triggerable.service

        // Without a tone trigger, a tone matches only by service id.
        if (TextUtils.isEmpty(toneTrigger)) return service.id == tone.id

        return service.triggers?.any { it.symbol == toneTrigger } ?: false
    }

    @JvmStatic
    fun hasTrigger(triggerable: CUETriggerable, triggers: List<String>?): Boolean {
        if (triggers.isNullOrEmpty()) return false

        val service = triggerable.service
        return service.triggers?.any { trigger -> triggers.any { it == trigger.symbol } } ?: false
    }

    fun isTriggerRecoverable(triggerable: CUETriggerable): Boolean {
        val triggerLength: Long = triggerable.length
        // Zero, negative and Long.MAX_VALUE lengths count as not recoverable.
        return triggerLength > 0 && triggerLength != Long.MAX_VALUE
    }

    fun isTriggerOutOfShowTime(triggerable: CUETriggerable, cueTone: CUETone): Boolean {
        val triggerLength: Long = triggerable.length
        val passedTimeStamp = System.currentTimeMillis() - cueTone.timestamp
        val passedOffset: Long = getTriggerOffset(triggerable, cueTone.trigger, cueTone.detectionLatency)
        val totalTime: Long = passedTimeStamp + passedOffset
        // E.g. detected 5000 ms ago with latency 100 and timeOffset 2000: 5000 + 2100 = 7100, past
        // a 6000 length, so true.
        return totalTime > triggerLength
    }

}
