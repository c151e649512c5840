/*
 * Picks the UPN that a tone's trigger names in the show data and hands its parts to the listener:
 * buttons first, then the page, images or map that its type selects. handleTone takes at most one
 * UPN until onDestroy clears it, and onButtonClick and resetAutoSwipe act on that stored UPN.
 * Auto-swipe is a runnable on the main-thread handler that posts itself again, and onDestroy
 * removes it, so the controller belongs on the view's lifecycle.
 */
package com.selrodor.live.repository

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.selrodor.live.model.CUEData
import com.selrodor.live.model.CUETone
import com.selrodor.live.model.upn.CUEUpn
import com.selrodor.live.model.upn.CUEUpnButton

/**
 * Shows the UPN of a tone (the data's UPN under the tone's trigger) through its screen: buttons,
 * then a web page ("web"), images ("images", swiped on by themselves when asked) or a map ("map").
 * Observes the screen's view: once per view.
 */
class UpnController(private val listener: UpnControllerListener) : DefaultLifecycleObserver {

    interface UpnControllerListener {
        fun startIntent(intent: Intent)
        fun cancelUpn()
        fun prepareButtons(buttons: List<CUEUpnButton>)
        fun prepareWebview(url: String)
        fun prepareImages(images: List<String>)
        fun showNextImage()
        fun prepareMap(lat: Double, lng: Double, name: String?, address: String?)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var upn: CUEUpn? = null

    /**
     * Posts itself again every autoSwipeDuration ms; once upn is null after onDestroy, the elvis
     * returns before posting and the loop ends.
     */
    private val autoSwipe = object : Runnable {
        override fun run() {
            listener.showNextImage()
            handler.postDelayed(this, upn?.autoSwipeDuration ?: return)
        }
    }

    /** True when the tone's UPN is shown now. */
    fun handleTone(data: CUEData, tone: CUETone?): Boolean {
        // A UPN already shown blocks every later tone, so only the first is taken until onDestroy.
        if (upn != null || tone == null) return false
        val found = data.upns[tone.trigger] ?: return false
        // Stored before resetAutoSwipe below, which returns early while upn is null.
        upn = found
        found.buttons?.let { listener.prepareButtons(it) }
        // An unknown type, or a web or images UPN without its url or list, still counts as shown,
        // with only its buttons prepared.
        when (found.type) {
            TYPE_WEB -> found.url?.let { listener.prepareWebview(it) }
            TYPE_IMAGES -> found.images?.let {
                listener.prepareImages(it)
                resetAutoSwipe()
            }
            TYPE_MAP -> listener.prepareMap(found.lat, found.lng, found.locationTitle, found.locationSubtitle)
        }
        return true
    }

    /** A button opens its page, or closes the UPN when it has none. */
    fun onButtonClick(index: Int) {
        // No UPN, or an index outside the button list, does nothing.
        val button = upn?.buttons?.getOrNull(index) ?: return
        val url = button.url
        if (url.isNullOrEmpty()) {
            listener.cancelUpn()
        } else {
            listener.startIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    /** Starts the image swiping over (after a touch). */
    fun resetAutoSwipe() {
        // Removed first so a touch never leaves two swipe loops posted.
        handler.removeCallbacks(autoSwipe)
        val shown = upn ?: return
        if (shown.isAutoSwipe && shown.autoSwipeDuration > 0) {
            handler.postDelayed(autoSwipe, shown.autoSwipeDuration)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        handler.removeCallbacks(autoSwipe)
        upn = null
    }

    companion object {
        const val TYPE_WEB = "web"
        const val TYPE_IMAGES = "images"
        const val TYPE_MAP = "map"
    }
}
