/*
 * Time helpers: parsing clock strings into today's calendar, working out seconds until a start and
 * end time, reading a network-corrected clock, and formatting durations. Each function is
 * independent, and all use the device's default time zone.
 */
package com.selrodor.live.utils

import android.os.Build
import android.os.SystemClock
import com.selrodor.live.utils.cue.CUELogger
import com.instacart.library.truetime.TrueTime
import java.time.DateTimeException
import java.util.Calendar
import java.util.concurrent.TimeUnit

object TimeUtils {
    /**
     * Expects "H:mm" or "H:mm:ss". A missing minute part or a non-numeric part throws. The date
     * and milliseconds stay at the current moment's values.
     */
    fun parseTime(time: String): Calendar {
        with(time.split(':')) {
            val hour = this[0].toInt()
            val minute = this[1].toInt()
            val seconds = if (this.size > 2) this[2].toInt() else 0
            return Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
                set(Calendar.SECOND, seconds)
            }
        }
    }

    fun intervalTo(start: String, end: String): Pair<Int, Int> =
        Calendar.getInstance().let { now ->
            val startCalendar = parseTime(start)
            val endCalendar = parseTime(end)
            // Only the start is compared with now. Both times move one day together, keeping their
            // gap. Example: at 22:00 with start "21:00" and end "23:00", both move to tomorrow,
            // giving (82800, 90000).
            if (startCalendar.before(now)) {
                startCalendar.set(Calendar.DAY_OF_YEAR, startCalendar.get(Calendar.DAY_OF_YEAR) + 1)
                endCalendar.set(Calendar.DAY_OF_YEAR, endCalendar.get(Calendar.DAY_OF_YEAR) + 1)
            }
            val startDiff = (startCalendar.timeInMillis - now.timeInMillis) / 1000
            val endDiff = (endCalendar.timeInMillis - now.timeInMillis) / 1000
            Pair(startDiff.toInt(), endDiff.toInt())
        }

    fun getTrueTime(): Long =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (TrueTime.isInitialized()) {
                try {
                    TrueTime.now().time
                } catch (e: RuntimeException) {
                    CUELogger.w("TimeUtils", "Fail to get TrueTime.now()", e)
                    System.currentTimeMillis()
                }
            } else {
                System.currentTimeMillis()
            }
        } else {
            try {
                // The network clock throws DateTimeException when no network time is available, so
                // the device clock is used instead.
                SystemClock.currentNetworkTimeClock().millis()
            } catch (e: DateTimeException) {
                CUELogger.w("TimeUtils", "Fail to get currentNetworkTimeClock().millis()", e)
                System.currentTimeMillis()
            }
        }

    /**
     * Example: 2 days gives 172800000.
     */
    fun dayToMilliseconds(days: Long): Long =
        TimeUnit.MILLISECONDS.convert(days, TimeUnit.DAYS)

    /**
     * format seconds to the "00:00" or "00:00:00" string format
     */
    fun formatSecondsToTime(timeSecond: Long): String {
        // Example: 3725 gives 1 hour, 2 minutes and 5 seconds, formatted as "01:02:05". 65 gives
        // "01:05". Hours above 99 keep all their digits.
        val second = timeSecond.rem(60)
        val minutes = (timeSecond / 60).rem(60)
        val hours = (timeSecond / 60) / 60

        val secondVal = getFormattedTime(second)
        val minuteVal = getFormattedTime(minutes)

        return if (hours == 0L) {
            "$minuteVal:$secondVal"
        } else {
            val hoursVal = getFormattedTime(hours)
            "$hoursVal:$minuteVal:$secondVal"
        }
    }

    fun getFormattedTime(value: Long): String =
        if (value < 10) "0$value" else value.toString()

}
