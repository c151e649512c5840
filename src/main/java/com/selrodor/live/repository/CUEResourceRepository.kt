/*
 * Prefetches each resource on the IO dispatcher and reports the outcome through one LiveData
 * shared by all requests, so observers tell results apart by URL.
 */
package com.selrodor.live.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selrodor.live.utils.cue.CUEResourcesUtils
import com.selrodor.live.utils.cue.prefetchMediaCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Fetches a show's sounds and images ahead of time and tells when each one is there. */
class CUEResourceRepository(private val context: Context) {

    /** A resource and whether it can be used now; type is "drawable", "raw" or "unknown". */
    data class CUEResource(val url: String, val type: String, val isLoaded: Boolean)

    private val resource = MutableLiveData<CUEResource>()

    fun getResource(): LiveData<CUEResource> = resource

    fun prefetch(url: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val type = CUEResourcesUtils.getResourceType(url)
            // Bundled resources are checked first and never fetched. Raw sounds use the media
            // prefetch; everything else, unknown types included, uses the image prefetch.
            val loaded = when {
                // bundled with the app
                CUEResourcesUtils.isLocalRes(context, url) -> true
                type == CUEResourcesUtils.RES_TYPE_RAW -> prefetchMediaCoroutine(context, url)
                else -> CUEResourcesUtils.prefetch(context, url)
            }
            // postValue because this runs off the main thread; several posts before the main
            // thread delivers collapse into the latest.
            resource.postValue(CUEResource(url, type, loaded))
        }
    }
}
