package com.dranotix.mobile.discovery.data.transaction

import com.google.gson.annotations.SerializedName

/**
 * The transaction of a transaction message; "category" may be absent, so it is nullable.
 */
data class WebTransaction(
    @SerializedName("category") val category: Category?
)
