/*
 * View shortcuts for fading alpha, showing, removing from layout, and playing an animation
 * resource loaded with the view's context.
 */
package com.selrodor.live.extension

import android.view.View
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes

fun View.animateAlpha(alpha: Float) {
    animate().alpha(alpha).start()
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setGone() {
    visibility = View.GONE
}

fun View.startAnimation(@AnimRes animation: Int) {
    startAnimation(AnimationUtils.loadAnimation(context, animation))
}
