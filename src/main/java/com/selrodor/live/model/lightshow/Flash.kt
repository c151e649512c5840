/*
 * Holds one light-show flash as Gson reads it from JSON keys, and gives derived views of it:
 * duration in milliseconds, the three probabilities as one array, a set of sections, and colors
 * that are parsed once and then cached.
 */
package com.selrodor.live.model.lightshow

import android.graphics.Color
import com.google.gson.annotations.SerializedName

data class Flash(
    @SerializedName("type")
    val type: Short = -1,

    @SerializedName("time")
    val startTime: Long = 0,

    @SerializedName("duration")
    private val durationSec: Float = 0f,

    @SerializedName("url")
    val url: String? = null,

    @SerializedName("extension")
    val extension: Int? = null,

    @SerializedName("percentage")
    val percentage: Float? = 0f,

    @SerializedName("primaryProb")
    private val primaryProb: Float = 0f,

    @SerializedName("secondaryProb")
    private val secondaryProb: Float = 0f,

    @SerializedName("tertiaryProb")
    private val tertiaryProb: Float = 0f,

    @SerializedName("intensity")
    val intensity: Float = 0f,

    @SerializedName("volume")
    val volume: Float = 0f,

    @SerializedName("section")
    val section: String? = null,

    @SerializedName("sectionList")
    private val sectionsSrc: Set<String>? = null,

    @SerializedName("colors")
    private val colorsString: Array<String>? = null,
) {
    private var parsedColors: IntArray? = null

    val sections: Set<String>
        get() {
            // A non-null sectionList wins; otherwise a single section becomes a one-element set,
            // and with neither the set is empty.
            return sectionsSrc ?: if (section != null) setOf(section) else setOf()
        }
    val duration: Long
        get() = (durationSec * 1000).toLong()
    val probabilities: FloatArray
        get() = floatArrayOf(primaryProb, secondaryProb, tertiaryProb)

    val colors: IntArray?
        get() {
            if(colorsString == null)
               return null
            if(parsedColors == null) {
                // Parsed on first access and reused after that; an entry that Color.parseColor
                // cannot read throws IllegalArgumentException here.
                parsedColors = IntArray(colorsString.size) { Color.parseColor(colorsString[it]) }
            }
            return parsedColors
        }
}
