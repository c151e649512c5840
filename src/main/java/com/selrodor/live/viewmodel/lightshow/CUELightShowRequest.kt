/*
 * Defines the requests CUELightShowViewModel builds from a show's steps and emits one at a time.
 * Each subclass fixes type to the number of the step type it is built from in toRequest, so an
 * observer can dispatch on either the class or the number. Fields are plain JVM fields so Java
 * observers can read them directly. LightShowAnimation is not itself a request; it holds the
 * timing and colours that ColorRequest and ImageRequest carry. Durations are in milliseconds.
 */
package com.selrodor.live.viewmodel.lightshow

import android.net.Uri

/**
 * One timed step of a light show, as CUELightShowViewModel emits it; type is the step's type in
 * the show data.
 */
open class CUELightShowRequest(@JvmField val type: Int)

/** A colour fade (colors in order over duration ms; null colors: the primary colour). */
class LightShowAnimation(@JvmField val duration: Long, @JvmField val colors: IntArray?)

/** The camera torch on or off; with a duration, only for that long (ms). */
class TorchRequest(@JvmField val on: Boolean, @JvmField val duration: Long?) : CUELightShowRequest(1)

/** The camera flash strobing (period ms, null: the camera's own), after delay ms, for duration ms. */
class StrobeRequest(
    @JvmField val period: Int?,
    @JvmField val on: Boolean?,
    @JvmField val delay: Long?,
    @JvmField val duration: Long?
) : CUELightShowRequest(2)

/** Starts the content of the service with this id. */
class ToneRequest(@JvmField val toneId: Int) : CUELightShowRequest(3)

/** Starts the content of this trigger. */
class TriggerRequest(@JvmField val trigger: String) : CUELightShowRequest(4)

/**
 * Carries no data: the step's intensity and length are dropped, and only the moment it is sent
 * matters.
 */
class VibrateRequest : CUELightShowRequest(5)

/** Opens a page, after asking when the show gives an alert text. */
class LinkRequest(@JvmField val showDialog: Boolean, @JvmField val uri: Uri) : CUELightShowRequest(6)

/** The screen colour; override keeps the last colour afterwards instead of the primary colour. */
class ColorRequest(@JvmField val animation: LightShowAnimation, @JvmField val override: Boolean) : CUELightShowRequest(7)

/** An image on the screen (url null: the current one), with visibilityAfter once the animation ends. */
class ImageRequest(
    @JvmField val url: String?,
    @JvmField val animation: LightShowAnimation?,
    @JvmField val visibilityAfter: Int
) : CUELightShowRequest(8)

/** A sound that began at startTime ms into the show, played for duration ms. */
class PlayRequest(
    @JvmField val url: String,
    @JvmField val volume: Float,
    @JvmField val startTime: Long,
    @JvmField val duration: Long
) : CUELightShowRequest(9)

/**
 * Built only when the step has a url, and carries nothing else: no volume and no timing, unlike
 * PlayRequest.
 */
class PrefetchRequest(@JvmField val url: String) : CUELightShowRequest(10)

/** Asks the server for a score; winners is the percentage of players who win. */
class ScoreRequest(@JvmField val winners: Float) : CUELightShowRequest(11)

/**
 * The screen strobing for duration ms, one flash each time ms, in one of the colours picked with
 * the given probabilities.
 */
class ScreenStrobeRequest(
    @JvmField val duration: Long,
    @JvmField val time: Long,
    @JvmField val colors: IntArray?,
    @JvmField val probabilities: FloatArray
) : CUELightShowRequest(12)
