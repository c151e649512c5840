/*
 * Gson model holding the string read from the JSON key search.
 */
package com.dranotix.mobile.discovery.data

import com.google.gson.annotations.SerializedName

data class Search(
    @SerializedName("search") val search: String
)
