/*
 * Gson models for services and their triggers, plus plain holders for FAQ entries and onboarding
 * instructions.
 */
package com.selrodor.live.model

import com.google.gson.annotations.SerializedName

/** The service behind a show: its id and the tone triggers that start it. */
data class CUEService(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("triggers") val triggers: List<CUETrigger>? = null
)

/** A trigger symbol and how far into the show (ms) it is sent. */
data class CUETrigger(
    @SerializedName("symbol") val symbol: String = "",
    @SerializedName("timeOffset") val timeOffset: Long = 0
)

data class CUEFaq(val title: String?, val body: String?)

/**
 * image is a drawable resource id, set with setImageResource during onboarding.
 */
data class CUEInstruction(val title: String?, val subtitle: String?, val image: Int)
