package com.selrodor.live.utils

import java.util.Arrays
import kotlin.jvm.JvmStatic

object GenericUtils {

    @JvmStatic
    fun firstNonEmpty(str: String?, def: String): String {
        // An empty string counts as absent, the same as null.
        return if (str != null && str.isNotEmpty()) {
            str
        } else {
            def
        }
    }

    @JvmStatic
    fun <T> concat(first: Array<T>, second: Array<T>?): Array<T> {
        if (second == null) {
            return first
        }
        // The result keeps the runtime array type of first. Elements of first come before those of
        // second.
        val result = Arrays.copyOf(first, first.size + second.size)
        System.arraycopy(second, 0, result, first.size, second.size)
        return result
    }
}
