/*
 * Process-wide state for the web-ordering SDK. initCyneTor passes the organization and instance to
 * CyneTorWeb, names the key asset after both, records that setup ran and keeps the given Context
 * until clearContext. The signed-in user is never stored here: getUser and ycSSOLogout read and
 * reset the SDK's own current user.
 */
package com.belravel.android.integrations.cynetor

import android.content.Context
import android.content.Intent
import com.cynetor.vnwebsdk.CyneTorWeb
import com.cynetor.vnwebsdk.models.User

/**
 * The app's side of the web-ordering SDK: starts the SDK for the team's organization and
 * instance, keeps the screen that shows it and the login provider the screen was opened with,
 * and signs the user out of it.
 */
object CyneTorIntegration {

    /** The screen that shows the SDK: told of a new user, or of a login screen to show first. */
    interface VNIntegrationListener {
        fun newVNUserAvailable(user: User?)
        fun newYCLoginIntentAvailable(intent: Intent)
    }

    /** The flows CyneTorActivity opens. */
    enum class CyneTorExperienceType {
        WALLET, ORDER, MENU, PRODUCT, LOGIN, VN_VERSION
    }

    /**
     * Only setInitialized changes this flag; clearContext leaves it as it is.
     */
    private var initialized = false
    private var context: Context? = null
    private var loginProvider: String? = null

    fun initCyneTor(organizationName: String, instanceName: String, context: Context) {
        CyneTorWeb.initialize(organizationName, instanceName)
        // The asset name puts the instance first and the organization second. For example,
        // instance "east" and organization "club" give "east_club_pkcs8_private_key.pem".
        CyneTorWeb.setPrivateKeyAssetName(instanceName + "_" + organizationName + "_pkcs8_private_key.pem")
        // This runs only after both SDK calls return, so an exception from either one leaves
        // getInitialized false.
        setInitialized(true)
        setContext(context)
    }

    fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    fun getInitialized(): Boolean = initialized

    /** the screen showing the SDK (wrapped), until clearContext */
    fun setContext(context: Context) {
        this.context = context
    }

    fun clearContext() {
        context = null
    }

    fun setLoginProvider(provider: String?) {
        loginProvider = provider
    }

    /** Signs the user out of the ordering service. */
    fun ycSSOLogout() {
        CyneTorWeb.setUser(null)
    }

    /** The user signed in to the ordering service, null when signed out. */
    fun getUser(): User? = CyneTorWeb.getCurrentUser()
}
