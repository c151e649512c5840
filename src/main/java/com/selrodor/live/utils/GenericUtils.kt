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
    fun <T> concat(first: Array<T>, os: Array<T>?): Array<T> {
        if (os == null) {
            return first
        }
        // The result keeps the runtime array type of first. Elements of first come before those of
        // os.
        val result = Arrays.copyOf(first, first.size + os.size)
        System.arraycopy(os, 0, result, first.size, os.size)
        return result
    }
}
