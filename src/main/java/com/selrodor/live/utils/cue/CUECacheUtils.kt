/*
 * Collects the image URLs that selfie cam, light show and trivia content will need. URLs that
 * CUEResourcesUtils reports as local resources are left out. The caller then passes those sets to
 * prefetchResources, which loads each URL and counts the successes. Sets remove duplicate URLs.
 */
package com.selrodor.live.utils.cue

import android.content.Context
import com.selrodor.live.model.lightshow.LightShow
import com.selrodor.live.model.selfiecam.SelfieCam
import com.selrodor.live.model.trivia.TriviaGame

object CUECacheUtils {
    const val TAG = "CUECacheUtils"

    @JvmStatic
    fun prefetchSelfieCam(context: Context, selfieCam: SelfieCam): Set<String> {
        val imageUrls = HashSet<String>()
        // The bottom image is added without the local-resource check the filters get.
        imageUrls.add(selfieCam.getBottomImageUrl())
        selfieCam.filters?.forEach { filter -> filter.url?.let {
            if (!CUEResourcesUtils.isLocalRes(context, it)) imageUrls.add(it)
          }
        }
        return imageUrls
    }

    @JvmStatic
    fun prefetchLS(context: Context, lightShow: LightShow): Set<String> {
        val imageUrls = HashSet<String>()
        lightShow.sequence.forEach {
            it.url?.let { url ->
                if (!CUEResourcesUtils.isLocalRes(context, url)) imageUrls.add(url)
              }
        }
        return imageUrls
    }

    @JvmStatic
    fun prefetchTrivia(context: Context, triviaGame: TriviaGame): Set<String> {
        val imageUrls = HashSet<String>()
        triviaGame.sponsorImageURL?.let {
          if (!CUEResourcesUtils.isLocalRes(context, it)) imageUrls.add(it)
        }
        return imageUrls
    }

    @JvmStatic
    fun prefetchResources(context: Context, urls: Set<String?>): Int {
        var resourcesLoaded = 0

        urls.forEach { url ->
            url?.let {
                if (CUEResourcesUtils.prefetch(context, it)) {
                    resourcesLoaded++
                    CUELogger.d(TAG, "Pre-fetched success: $it")
                } else {
                    CUELogger.w(TAG, "Pre-fetched failed: $it")
                }
            }

        }

        return resourcesLoaded
    }
}
