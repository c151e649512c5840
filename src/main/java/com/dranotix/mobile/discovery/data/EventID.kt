/*
 * Gson model holding the event identifier read from JSON key eventID.
 */
package com.dranotix.mobile.discovery.data

import com.google.gson.annotations.SerializedName

data class EventID(
    @SerializedName("eventID") val eventID: String
)
