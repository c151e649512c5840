/*
 * Loads the show data once, on a network thread as the view model is made: from the server first,
 * and from the cached JSON file when that fails. The result is posted to two LiveData, the whole
 * data and its light shows. Every resource the shows name goes to CUECacheUtils to prefetch.
 * Single resources asked for later go through CUEResourceRepository, whose LiveData is passed on
 * as it is.
 */
package com.selrodor.live.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.selrodor.live.analytics.CUEAnalytics
import com.selrodor.live.model.CUEData
import com.selrodor.live.model.lightshow.LightShow
import com.selrodor.live.repository.CUEResourceRepository
import com.selrodor.live.repository.CUEStore
import com.selrodor.live.utils.AppExecutors
import com.selrodor.live.utils.IoUtils
import com.selrodor.live.utils.cue.CUECacheUtils
import com.selrodor.live.utils.cue.CUEHttpClientUtils
import com.selrodor.live.utils.cue.CUELogger
import okhttp3.Request
import java.io.IOException

/**
 * The client's show data: fetched from the SDK's server with the API key, kept in a file for when
 * the server can't be reached, and the light shows' images and sounds fetched ahead.
 */
class CUEDataViewModel(application: Application) : AndroidViewModel(application) {

    private val cueData = MutableLiveData<CUEData>()
    private val lightShows = MutableLiveData<Map<String, LightShow>>()
    private val resources = CUEResourceRepository(application)

    init {
        AppExecutors.getInstance().networkIO().execute { load() }
    }

    fun getCueData(): LiveData<CUEData> = cueData

    fun getLightShows(): LiveData<Map<String, LightShow>> = lightShows

    fun getPrefetchResource(): LiveData<CUEResourceRepository.CUEResource> = resources.getResource()

    fun prefetchResource(url: String) {
        resources.prefetch(url)
    }

    private fun load() {
        val context = getApplication<Application>()
        // A server reply that doesn't parse also falls back to the file; with neither, no value is
        // ever posted.
        val data = fetch(context)?.let { parse(it, true) }
            ?: IoUtils.getFileContents(context, CACHE_FILE)?.let { parse(it, false) }
            ?: return
        // postValue, as load runs on a network thread.
        cueData.postValue(data)
        lightShows.postValue(data.lightShows)
        val urls = data.lightShows.values.flatMap { CUECacheUtils.prefetchLS(context, it) }
        // toSet fetches a URL shared by several shows only once.
        CUECacheUtils.prefetchResources(context, urls.toSet())
    }

    /** The server's data, or null when it can't be had. */
    private fun fetch(context: Application): String? {
        // Set up before its server URL and API key are read below.
        CUEStore.init(context)
        val url = CUEHttpClientUtils.httpUrlWithCueVersion(CUEStore.getServerUrl(context) + "data")
            .newBuilder().addQueryParameter("api_key", CUEStore.getApiKey()).build()
        return try {
            // use closes the response; a non-success code or a missing body gives null.
            CUEHttpClientUtils.createClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (response.isSuccessful) response.body?.string() else {
                    CUELogger.w(TAG, "Show data: HTTP ${response.code}")
                    null
                }
            }
        } catch (e: IOException) {
            CUELogger.w(TAG, "Show data can't be fetched", e)
            null
        }
    }

    /** Parsed data (a fresh copy is kept in the cache file), or null when it is not valid. */
    private fun parse(json: String, fresh: Boolean): CUEData? {
        val context = getApplication<Application>()
        val data = try {
            // Malformed JSON throws a JsonParseException subtype and is logged; a null result, as
            // for empty input, also gives null.
            Gson().fromJson(json, CUEData::class.java)
        } catch (e: JsonParseException) {
            CUEAnalytics(context).logJsonParseException("Show data", e)
            null
        } ?: return null
        // Only a parsed server reply is written, so the file keeps the last valid server data and
        // is never rewritten from its own contents.
        if (fresh) IoUtils.writeStringToFile(context, json, CACHE_FILE)
        return data
    }

    companion object {
        private const val TAG = "CUEDataViewModel"
        const val CACHE_FILE = "cue_data.json"
    }
}
