/*
 * Gson model holding the string read from the JSON key error.
 */
package com.dranotix.mobile.discovery.data

import com.google.gson.annotations.SerializedName

data class Error(@SerializedName("error") val error: String)
