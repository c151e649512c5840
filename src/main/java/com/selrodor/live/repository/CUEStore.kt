/*
 * Keeps the API key and server URL in private preferences and falls back to bundled string
 * resources when nothing is stored. init must run before setApiKey or getApiKey, which use the
 * lateinit fields; getServerUrl calls init itself.
 */
package com.selrodor.live.repository

import android.content.Context
import android.content.SharedPreferences
import com.selrodor.live.R

internal object CUEStore {
    private const val PREF_CONFIG_FILENAME = "cue_config"
    private const val PREF_API_KEY = "cue:apiKey"
    private const val PREF_SERVER_URL = "cue:serverUrl"

    private lateinit var context: Context
    private lateinit var prefs: SharedPreferences

    fun init(ctx: Context) {
        context = ctx.applicationContext
        prefs = context.getSharedPreferences(PREF_CONFIG_FILENAME, Context.MODE_PRIVATE)
    }

    fun setApiKey(apiKey: String?) {
        if (apiKey == null) {
            // Passing null removes the stored key, so getApiKey returns the bundled one again.
            prefs.edit().remove(PREF_API_KEY).apply()
        } else {
            prefs.edit().putString(PREF_API_KEY, apiKey).apply()
        }
    }

    fun getApiKey() : String {
        return prefs.getString(PREF_API_KEY, context.getString(R.string.cue_client_api_key)) ?: context.getString(R.string.cue_client_api_key)
    }

    /** The SDK's server (ends with '/'): a stored setting, else the bundled cue_server_url. */
    fun getServerUrl(ctx: Context): String {
        init(ctx)
        return prefs.getString(PREF_SERVER_URL, null) ?: ctx.getString(R.string.cue_server_url)
    }
}
