/*
 * Stand-in for the web-ordering SDK's list helper (the SDK itself can't be had).
 */
package com.cynetor.vnwebsdk.util

/** Runs block with the values when none of them is null. */
inline fun <T : Any, R> List<T?>.whenAllNotNull(block: (List<T>) -> R): R? =
    if (all { it != null }) block(filterNotNull()) else null
