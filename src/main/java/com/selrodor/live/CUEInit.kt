/*
 * Sets up SDK-wide services once per process. Each call stores the context and API key in
 * CUEStore. Only the first call loads sounds, starts a background NTP sync on devices below API
 * 33, and starts Sentry when the DSN resource is non-empty. The privacy flag is read by Sentry's
 * beforeSend at send time, so changing it later still applies.
 */
package com.selrodor.live

import android.content.Context
import android.os.Build
import com.selrodor.live.repository.CUEStore
import com.selrodor.live.utils.AppExecutors
import com.selrodor.live.utils.cue.CUELogger
import com.selrodor.live.utils.cue.CUESoundPool
import com.instacart.library.truetime.TrueTime
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryOptions
import java.io.IOException
import kotlin.jvm.JvmStatic

object CUEInit {

    private const val TAG = "CUEInit"

    private const val NTP_HOST = "1.us.pool.ntp.org"

    private var mIsGlobalPrivacy = false

    private var sIsInitialized = false

    val isGlobalPrivacy: Boolean
        get() = mIsGlobalPrivacy

    /**
     * Runs on first access to the object, so the executors exist before initTimeTrue posts work to
     * networkIO.
     */
    init {
        AppExecutors.init()
    }

    @JvmStatic
    fun initialize(context: Context, apiKey: String?) {
        CUEStore.init(context)
        CUEStore.setApiKey(apiKey)

        // The store and API key are refreshed on every call, but this guard keeps later calls from
        // re-creating the sound pool or re-initialising Sentry.
        if (!sIsInitialized) {
            initSounds(context)
            initTimeSource(context)
            initSentryWithLibraryKey(context)
            sIsInitialized = true
        }
    }

    @JvmStatic
    fun initialize(
        context: Context,
        apiKey: String?,
        isPrivacy: Boolean
    ) {
        initialize(context, apiKey)
        // Set only after initialize returns, so any event sent during that call still sees the
        // previous flag value.
        mIsGlobalPrivacy = isPrivacy
    }

    fun initSentry(dsn: String) {
        CUELogger.i(
            "CueInit",
            "Initializing Sentry with provided DSN."
        )
        Sentry.init { options ->
            options.dsn = dsn

            // Drop all events while global privacy is enabled
            options.beforeSend = SentryOptions.BeforeSendCallback { event: SentryEvent, _ ->
                if (mIsGlobalPrivacy)
                    null
                else
                    event
            }
        }
    }

    /**
     * Initializes the sounds used to emit CUE audio signals
     *
     * @param context context
     */
    private fun initSounds(context: Context) {
        CUESoundPool.init(context)
    }

    private fun initTimeSource(context: Context) {
        // The NTP sync runs only below API 33 (TIRAMISU); on newer devices nothing is set up here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            initTimeTrue(context)
        }
    }

    private fun initTimeTrue(context: Context) {
        // Runs on the network executor because the NTP request is network I/O. Only IOException is
        // caught, and a failure is logged with no retry.
        AppExecutors.getInstance().networkIO().execute {
            try {
                TrueTime.build()
                    .withSharedPreferencesCache(context)
                    .withLoggingEnabled(false)
                    .withNtpHost(NTP_HOST)
                    .initialize()
                CUELogger.i(
                    TAG,
                    "Synced with NTP successfully. Now is " + TrueTime.now()
                )
            } catch (e: IOException) {
                CUELogger.w(TAG, "Fail to sync with NTP", e)
            }
        }
    }

    private fun initSentryWithLibraryKey(context: Context) {
        val sentryDsn = context.resources.getString(R.string.sentry_key)
        // An empty sentry_key resource skips Sentry here; initSentry can still be called directly
        // with a DSN.
        if (sentryDsn.isEmpty()) {
            CUELogger.i(TAG, "Sentry will not be initialized by default as its DNS is not valid.")
            return
        }
        initSentry(sentryDsn)
    }
}
