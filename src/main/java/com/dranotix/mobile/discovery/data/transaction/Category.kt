/*
 * Gson model holding a nullable string read from JSON key primaryCategory.
 */
package com.dranotix.mobile.discovery.data.transaction

import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName("primaryCategory") val primaryCategory: String?
)
