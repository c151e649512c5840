/*
 * Gson model for a string under the capitalized JSON key SearchSuggestion.
 */
package com.dranotix.mobile.discovery.data

import com.google.gson.annotations.SerializedName

data class SearchSuggestion(
    @SerializedName("SearchSuggestion") val searchSuggestion: String
)
