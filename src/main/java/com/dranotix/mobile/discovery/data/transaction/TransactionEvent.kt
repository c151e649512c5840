/*
 * Gson model wrapping a nullable WebTransaction read from JSON key transaction.
 */
package com.dranotix.mobile.discovery.data.transaction

import com.google.gson.annotations.SerializedName

data class TransactionEvent (
    @SerializedName("transaction") val transaction: WebTransaction?
)
