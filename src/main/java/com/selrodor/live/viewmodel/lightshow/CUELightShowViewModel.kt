/*
 * Turns a heard tone into timed playback of the matching show. playTone works out how far into the
 * show the listener already is, builds a request for each remaining step of their section with
 * toRequest, and posts each one on a main-looper Handler at the delay it still has. running stays
 * true until the show's length has passed. playTone calls resetLightShow first, so only one show
 * is ever scheduled at a time.
 */
package com.selrodor.live.viewmodel.lightshow

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selrodor.live.model.CUEData
import com.selrodor.live.model.CUETone
import com.selrodor.live.model.lightshow.Flash
import com.selrodor.live.model.lightshow.LightShow
import com.selrodor.live.utils.TimeUtils
import com.selrodor.live.utils.cue.CUEUtils
import com.selrodor.live.viewmodel.base.SingleLiveEvent

/**
 * Plays a light show: the steps of the show a tone names, each sent as a request at its time, for
 * the listener's section. Main thread.
 */
class CUELightShowViewModel : ViewModel() {

    private val running = MutableLiveData<Boolean>()
    private val request = SingleLiveEvent<CUELightShowRequest>()
    private val handler = Handler(Looper.getMainLooper())
    private var lightShow: LightShow? = null
    private var startTime = 0L

    fun isRunning(): LiveData<Boolean> = running

    fun getLightShow(): LightShow? = lightShow

    fun getRequest(): LiveData<CUELightShowRequest> = request

    /** When the show began, on the TimeUtils.getTrueTime() clock (sounds are played from there). */
    fun getStartTime(): Long = startTime

    /**
     * Starts the show whose trigger (or service id) the tone carries, from the point the show has
     * reached: the time since the tone was heard, its detection latency and the trigger's offset
     * in the show. Steps of other sections are left out (section null: only steps for everyone).
     * False when no show has the tone, or the show is over.
     */
    fun playTone(cueData: CUEData, tone: CUETone, section: String?): Boolean {
        val show = cueData.lightShows.values.firstOrNull { it.service != null && CUEUtils.hasTrigger(it, tone) }
            ?: return false
        if (!CUEUtils.isTriggerRecoverable(show) || CUEUtils.isTriggerOutOfShowTime(show, tone)) return false

        resetLightShow()
        // How far into the show the listener is now, in ms. For example, if a tone was heard 300
        // ms ago and getTriggerOffset returns 5000, the position is 5300.
        val position = System.currentTimeMillis() - tone.timestamp +
            CUEUtils.getTriggerOffset(show, tone.trigger, tone.detectionLatency)
        lightShow = show
        startTime = TimeUtils.getTrueTime() - position
        // Sorting keeps steps that are due at the same moment in show order, notably all the ones
        // already under way, which are posted with delay 0.
        for (flash in show.sequence.sortedBy { it.startTime }) {
            // An empty sections list means the step is for everyone; a null section matches no
            // listed section, so it gets only those steps.
            if (flash.sections.isNotEmpty() && section !in flash.sections) continue
            val end = flash.startTime + flash.duration
            // a step that is over is skipped (an instant one once it is LATE_MS late); one under way
            // is sent now, for the time it has left
            if (if (flash.duration > 0) end <= position else flash.startTime < position - LATE_MS) continue
            // Worked example at position 5000: a step from 4000 lasting 3000 is sent at once with
            // 2000 left, and a step from 6000 lasting 1000 waits 1000 ms with 1000 left. Steps
            // that toRequest cannot build are dropped.
            val next = toRequest(show, flash, maxOf(0, end - maxOf(position, flash.startTime))) ?: continue
            handler.postDelayed({ request.value = next }, maxOf(0, flash.startTime - position))
        }
        running.value = true
        handler.postDelayed({ running.value = false }, show.length - position)
        return true
    }

    /** Stops the show: no more requests. */
    fun resetLightShow() {
        // This also removes the pending running-false callback, which is why running is cleared
        // here by hand.
        handler.removeCallbacksAndMessages(null)
        lightShow = null
        // Emits false only when running was true, so resetting an idle show gives observers no
        // extra false.
        if (running.value == true) running.value = false
    }

    override fun onCleared() {
        handler.removeCallbacksAndMessages(null)
    }

    /** The request of a step (its type is the request's type); left: the step's time still to run. */
    private fun toRequest(show: LightShow, flash: Flash, left: Long): CUELightShowRequest? {
        // A left of 0 (an instant step, or one whose time has run out) becomes null, meaning a
        // request with no time limit of its own.
        val duration = if (left > 0) left else null
        val on = flash.intensity > 0
        return when (flash.type.toInt()) {
            1 -> TorchRequest(on, duration)
            2 -> StrobeRequest(flash.extension, on, null, duration)
            3 -> flash.extension?.let { ToneRequest(it) }
            4 -> flash.url?.let { TriggerRequest(it) }
            5 -> VibrateRequest()
            6 -> flash.url?.let { LinkRequest(!TextUtils.isEmpty(show.alertTitle), Uri.parse(it)) }
            // The colour fades over left ms; an instant colour step sets override.
            7 -> ColorRequest(LightShowAnimation(left, flash.colors), flash.duration == 0L)
            8 -> ImageRequest(flash.url, duration?.let { LightShowAnimation(it, null) },
                if (duration != null) View.INVISIBLE else View.VISIBLE)
            // Unlike the other requests, this one gets the step's full start time and length
            // rather than left, so the receiver can place the sound against getStartTime().
            9 -> flash.url?.let { PlayRequest(it, flash.volume, flash.startTime, flash.duration) }
            10 -> flash.url?.let { PrefetchRequest(it) }
            11 -> ScoreRequest(flash.percentage ?: 0f)
            // extension gives the time between flashes; when it is null, DEFAULT_STROBE_MS is
            // used.
            12 -> ScreenStrobeRequest(left, (flash.extension ?: DEFAULT_STROBE_MS).toLong(), flash.colors, flash.probabilities)
            else -> null
        }
    }

    companion object {
        const val DEFAULT_STROBE_MS = 100
        /** How late an instant step (a vibration, a link) may still be sent. */
        const val LATE_MS = 1000L
    }
}
