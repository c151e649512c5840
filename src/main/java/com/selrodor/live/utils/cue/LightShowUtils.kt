/*
 * Helpers that the light-show screen calls for each show step: image show and hide timing,
 * background fades and strobes, a weighted colour choice, a link alert, a vibration and timed
 * sound playback. Views are changed directly and timing goes through View.postDelayed or a
 * main-thread Handler, so callers stay on the main thread. Nothing posted here is cancelled later.
 * playMp3 joins a sound already running by seeking to the time elapsed on the show clock.
 */
package com.selrodor.live.utils.cue

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import com.selrodor.live.model.lightshow.LightShow
import com.selrodor.live.utils.TimeUtils
import com.selrodor.live.viewmodel.lightshow.LightShowAnimation
import java.io.IOException
import java.util.Random

/** Runs light show requests on the screen, the vibrator and the speaker. */
object LightShowUtils {
    private const val TAG = "LightShowUtils"
    private const val VIBRATE_MS = 500L

    @JvmStatic
    fun setImageWithAnimation(view: ImageView, url: String, animation: LightShowAnimation?, visibilityAfter: Int) {
        // The image is set only when loadDrawable delivers it, so the visibility timing starts
        // after the load, not at the call.
        CUEResourcesUtils.loadDrawable(view.context, url) { drawable ->
            view.setImageDrawable(drawable)
            startAnimation(view, animation, visibilityAfter)
        }
    }

    /** Shows the image; with an animation, it takes visibilityAfter once the animation's time is over. */
    @JvmStatic
    fun startAnimation(view: ImageView, animation: LightShowAnimation?, visibilityAfter: Int) {
        // Made visible first so the image shows for the animation's time whatever visibilityAfter
        // is.
        view.visibility = View.VISIBLE
        if (animation != null && animation.duration > 0) {
            view.postDelayed({ view.visibility = visibilityAfter }, animation.duration)
        } else {
            // Without an animation, or with a zero duration, visibilityAfter applies at once; with
            // GONE the image is never seen.
            view.visibility = visibilityAfter
        }
    }

    /** Fades the background through the step's colours; without override it ends on the primary colour. */
    @JvmStatic
    fun backgroundColorTransition(view: View, animation: LightShowAnimation, primaryColor: Int, override: Boolean) {
        val colors = animation.colors?.takeIf { it.isNotEmpty() } ?: intArrayOf(primaryColor)
        // && binds before ||, so a zero duration always sets the last colour at once, and a single
        // colour with override is set directly too.
        if (animation.duration <= 0 || colors.size == 1 && override) {
            view.setBackgroundColor(colors.last())
            return
        }
        val animator = ValueAnimator.ofInt(*colors)
        // ArgbEvaluator blends each channel; without it the packed ints would be blended as plain
        // numbers and give unrelated colours.
        animator.setEvaluator(ArgbEvaluator())
        animator.duration = animation.duration
        animator.addUpdateListener { view.setBackgroundColor(it.animatedValue as Int) }
        if (!override) {
            // Posted for the animation's own duration, so the view returns to the primary colour
            // as the fade ends.
            view.postDelayed({ view.setBackgroundColor(primaryColor) }, animation.duration)
        }
        animator.start()
    }

    /**
     * Picks one colour with the step's probabilities (the crowd shows the colours in those shares)
     * and flashes it every time ms for duration ms, dark in between.
     */
    @JvmStatic
    fun screenStrobeTransition(view: View, duration: Long, time: Long, colors: IntArray?, probabilities: FloatArray) {
        // A period of zero or less would make the division below throw, so it ends the call, as
        // does a missing colour list.
        if (colors == null || colors.isEmpty() || time <= 0) return
        // One colour per call, so each device draws its own and across the crowd the colours come
        // out in the given shares.
        val color = colors[pickIndex(probabilities, colors.size, Random().nextFloat())]
        // Duration 1000 and time 300 give 3 steps, posted at 0, 300 and 600 ms as colour, black,
        // colour, then colour again at 900 ms.
        val steps = (duration / time).toInt()
        for (i in 0 until steps) {
            view.postDelayed({ view.setBackgroundColor(if (i % 2 == 0) color else Color.BLACK) }, i * time)
        }
        view.postDelayed({ view.setBackgroundColor(color) }, steps * time)
    }

    /** The index whose share of the summed probabilities holds roll (0..1); the first when all are 0. */
    @JvmStatic
    fun pickIndex(probabilities: FloatArray, count: Int, roll: Float): Int {
        val n = minOf(count, probabilities.size)
        val total = (0 until n).sumOf { probabilities[it].toDouble() }
        // All-zero or negative weights give the first index.
        if (total <= 0) return 0
        var acc = 0.0
        for (i in 0 until n) {
            // Cumulative normalised share: with weights [1, 3] and roll 0.5, acc is 0.25 after
            // index 0 and 1.0 after index 1, so 1 is returned.
            acc += probabilities[i] / total
            if (roll < acc) return i
        }
        // Reached when roll is not below the final sum, such as roll 1.0 or a sum that rounds just
        // under it.
        return n - 1
    }

    @JvmStatic
    fun presentURLRedirectAlert(context: Context, uri: Uri, lightShow: LightShow?) {
        // Without a light show the title and message are null and the button reads OK; only the
        // positive button opens the URI.
        AlertDialog.Builder(context)
            .setTitle(lightShow?.alertTitle)
            .setMessage(lightShow?.alertBody)
            .setPositiveButton(lightShow?.alertButtonTitle ?: context.getString(android.R.string.ok)) { _, _ ->
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    @JvmStatic
    fun vibrate(context: Context) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator? ?: return
        // VibrationEffect exists from API 26; older devices take the millisecond overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_MS, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(VIBRATE_MS)
        }
    }

    /**
     * Plays a sound that began at startMs (the show's clock, TimeUtils.getTrueTime()) from where it
     * is now, until durationMs after its start. Null when the sound is not in the app or the cache
     * yet.
     */
    @JvmStatic
    fun playMp3(context: Context, url: String, volume: Float, startMs: Long, durationMs: Long): MediaPlayer? {
        val player = try {
            // App resources are played from the package; MediaPlayer.create gives null when it
            // can't set one up, and the call then returns null.
            if (CUEResourcesUtils.isLocalRes(context, url)) {
                MediaPlayer.create(context, CUEResourcesUtils.parseLocalResId(context, url)) ?: return null
            } else {
                val file = cachedResourceFile(context, url)
                // Nothing is downloaded here: only a file that prefetchMediaCoroutine already put
                // in the cache is played.
                if (!file.exists()) return null
                MediaPlayer().apply {
                    setDataSource(file.path)
                    prepare()
                }
            }
        } catch (e: IOException) {
            CUELogger.w(TAG, "Can't play $url", e)
            return null
        }
        // How far into the sound the show is; negative while startMs is still ahead.
        val position = TimeUtils.getTrueTime() - startMs
        // startMs 10000, now 12500 and durationMs 2000 give position 2500, past the end, so the
        // player is released and null returned.
        if (durationMs > 0 && position >= durationMs) {
            player.release()
            return null
        }
        // A start still ahead plays at once from the beginning.
        if (position > 0) player.seekTo(position.toInt())
        player.setVolume(volume, volume)
        player.start()
        if (durationMs > 0) {
            // The stop is posted for the time left: durationMs 5000 and position 1200 stop it
            // after 3800 ms; a negative position waits the whole duration.
            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    player.stop()
                } catch (ignored: IllegalStateException) {
                    // already released by the show
                }
            }, durationMs - maxOf(position, 0))
        }
        // Release is left to the caller; the posted stop only stops playback.
        return player
    }
}
