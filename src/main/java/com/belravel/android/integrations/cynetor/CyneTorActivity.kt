/*
 * Hosts the CyneTor web SDK inside a menu activity. A companion builder copies YCUrl query
 * parameters into intent extras, and it initializes the SDK when a new instance and orgKey arrive.
 * onCreate reads those extras into fields and then picks a flow. That flow is either a deep-link
 * Uri carried in VN_INTENT or an experience type that opens product, menu, order history, wallet,
 * login or a version toast through VNNavigationController, with this activity as the navigation
 * listener. Login-gated paths share showWallet, loginRequired and url across tryUserLogin,
 * onActivityResult and the listener callbacks, so a returning login result resumes the branch
 * chosen earlier. Everything registered in onCreate is released in onDestroy.
 */
package com.belravel.android.integrations.cynetor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.MutableContextWrapper
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import com.cynetor.vnwebsdk.VNNavigationController
import com.cynetor.vnwebsdk.CyneTorWeb
import com.cynetor.vnwebsdk.models.User
import com.cynetor.vnwebsdk.protocol.VNNavigationControllerInterface
import com.cynetor.vnwebsdk.types.ProductType
import com.cynetor.vnwebsdk.types.ServiceType
import com.cynetor.vnwebsdk.types.VNWebPageType
import com.belravel.common.android.bus.events.TicketMasterLogOutEvent
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.RxBus
import com.belravel.common.android.util.YCUrl
import rx.Subscription
import kotlin.jvm.JvmStatic

/**
 * Implements VNNavigationControllerInterface to receive SDK page callbacks and
 * VNIntegrationListener to receive users and login intents from CyneTorIntegration.
 */
class CyneTorActivity : YinzMenuActivity(), VNNavigationControllerInterface, CyneTorIntegration.VNIntegrationListener {

    private val TAG = "CyneTor"

    /**
     * featureID and segment drive the SSO profile calls, are appended to external deep links, and
     * are stripped from links handed to the SDK.
     */
    private var featureID:String? = ""
    private var menuID:String? = ""
    private var segment:String? = ""
    private var title:String? = ""
    private var accessToken: String? = ""
    private var includeAccessToken: Boolean? = false
    /**
     * Always ends as one of the three ProductType values, because onCreate maps any non-blank
     * extra onto MERCHANDISE, FOOD or EXPERIENCE.
     */
    private var productType:String = ProductType.FOOD.value
    /**
     * Compared lowercase against "pickup", "delivery" and "none" in launchFNBFlow.
     */
    private var deliveryType:String = "none"  // todo: need enum
    private var eventID:String? = null
    private var loginProvider:String? = null

    private var configID:String? = null

    /**
     * LOGIN experience forces this to true, while WALLET keeps the value from the intent, so a
     * wallet launch with loginRequired false only opens url.
     */
    private var loginRequired:Boolean = false
    private var url:String? = null
    /**
     * Shared between tryUserLogin, newVNUserAvailable, newYCLoginIntentAvailable and
     * onActivityResult, so the branch taken after a login round-trip matches the one chosen before
     * it.
     */
    private var showWallet:Boolean = false

    private lateinit var rootView: View
    private var logOutSubscription: Subscription? = null
    /**
     * Results with this code come from the ticketing login activity and re-enter tryUserLogin;
     * code 11 is used for the YC login path that fetches an SSO profile.
     */
    private val VN_LOGIN_REQUEST_CODE = 10
    private val VN_LOGIN_YCURL_REQUEST_CODE = 11

    companion object {
        /**
         * Key for a parcelable Uri extra; when present it takes precedence over the experience
         * type in navigateAfterInitialization.
         */
        const val VN_INTENT = "CyneTor Deeplink data"

        private const val EXTRA_VN_MENU_ID = "Venue Next menu id"
        private const val EXTRA_VN_EVENT_ID = "Venue Next event id"
        private const val EXTRA_VN_AUTH_FEATURE_ID = "CyneTor auth lockout view feature ID"
        private const val EXTRA_VN_PROFILE_SEGMENT = "CyneTor profile segment"
        private const val EXTRA_VN_TITLE = "CyneTor Page Title"
        private const val EXTRA_INCLUDE_ACCESS_TOKEN = "VenueText include ticketing access token"
        private const val EXTRA_VN_DELIVERY_TYPE = "Venue Next F&B delivery type"
        private const val EXTRA_VN_LOGIN_PROVIDER = "Venue Next login provider"
        private const val EXTRA_VN_URL = "Venue Next deep link url"
        private const val EXTRA_VN_PRODUCT_TYPE = "Venue Next product type"
        private const val EXTRA_VN_EXPERIENCE_TYPE = "Venue Next flow type"
        private const val EXTRA_VN_TICKETING_PROVIDER_CONFIG_ID = "CyneTor ticketing provider config ID"
        private const val EXTRA_VN_LOGIN_REQUIRED_BOOLEAN = "Venue Next log in require"

        //tm specific
        private const val EXTRA_VN_TM_EXP_API_KEY = "Venue Next TM exp API key"
        private const val EXTRA_VN_TM_EXP_API_VERSION = "Venue Next TM exp API version"
        private const val EXTRA_VN_TM_TEAM_NAME = "Venue Next TM team name"
        private const val EXTRA_VN_TM_HOST_KEY = "Venue Next TM host key"
        private const val EXTRA_VN_TM_BRANDING_COLOR = "Venue Next TM branding color"
        private const val EXTRA_VN_TM_NEW_ACC_MGR = "Venue Next TM new account manager"

        /**
         * Reads the parameters straight from the YCUrl, so a missing parameter becomes a null
         * extra, and onCreate then keeps the field default.
         */
        @JvmStatic
        fun buildIntent(ctx:Context, ycurl: YCUrl, type: String) : Intent {
            val intent =  Intent(ctx, CyneTorActivity::class.java)
            intent.putExtra(EXTRA_VN_PRODUCT_TYPE, ycurl.getQueryParameter("productType"))
            intent.putExtra(EXTRA_VN_EXPERIENCE_TYPE, type)
            intent.putExtra(EXTRA_VN_MENU_ID, ycurl.getQueryParameter("menuID"))
            intent.putExtra(EXTRA_VN_EVENT_ID, ycurl.getQueryParameter("eventID"))
            intent.putExtra(EXTRA_VN_AUTH_FEATURE_ID, ycurl.getQueryParameter("featureID"))
            intent.putExtra(EXTRA_VN_PROFILE_SEGMENT, ycurl.getQueryParameter("segment"))
            intent.putExtra(EXTRA_VN_TITLE, ycurl.getQueryParameter("title"))
            intent.putExtra(EXTRA_INCLUDE_ACCESS_TOKEN, ycurl.getQueryParameter("includeAccessToken"))
            intent.putExtra(EXTRA_VN_DELIVERY_TYPE, ycurl.getQueryParameter("deliveryType"))
            if (ycurl.hasQueryParameter("loginProvider")) {
                intent.putExtra(EXTRA_VN_LOGIN_PROVIDER, ycurl.getQueryParameter("loginProvider"))
            }

            intent.putExtra(EXTRA_VN_URL, ycurl.getQueryParameter("url"))
            // String?.toBoolean is true only for "true" in any case, so "TRUE" gives true while
            // "yes", "1" or a missing parameter give false.
            intent.putExtra(EXTRA_VN_LOGIN_REQUIRED_BOOLEAN, ycurl.getQueryParameter("loginRequired").toBoolean())

            val instance = ycurl.getQueryParameter("instance")
            val orgKey = ycurl.getQueryParameter("orgKey")

            // Re-initializes the SDK only when both values are present and the instance differs
            // from the current one. For instance "demo" and orgKey "abc", the key asset name
            // becomes "demo_abc_pkcs8_private_key.pem". This happens while the intent is built,
            // before the activity starts.
            if (!instance.isNullOrEmpty() && !orgKey.isNullOrEmpty() && instance != CyneTorWeb.getInstance()) {
                CyneTorWeb.initialize(orgKey, instance)
                CyneTorIntegration.setInitialized(true)
                CyneTorWeb.setPrivateKeyAssetName(instance + "_" + orgKey + "_pkcs8_private_key.pem")
            }

            intent.putExtra(EXTRA_VN_TICKETING_PROVIDER_CONFIG_ID, ycurl.getQueryParameter("configId"))
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before any flow launches so CyneTorIntegration can reach this activity; cleared
        // again in onDestroy.
        CyneTorIntegration.setContext(MutableContextWrapper(this))
        this.setContentView(R.layout.venue_next_activity)
        this.rootView = findViewById(R.id.venue_next_fragment)!!

        // only set the values if they are present
        if (!intent.getStringExtra(EXTRA_VN_MENU_ID).isNullOrBlank()) {
            menuID = intent.getStringExtra(EXTRA_VN_MENU_ID)
        }
        if (!intent.getStringExtra(EXTRA_VN_AUTH_FEATURE_ID).isNullOrBlank()) {
            featureID = intent.getStringExtra(EXTRA_VN_AUTH_FEATURE_ID)
        }

        if (!intent.getStringExtra(EXTRA_VN_PROFILE_SEGMENT).isNullOrBlank()) {
            segment = intent.getStringExtra(EXTRA_VN_PROFILE_SEGMENT)
        }

        if (!intent.getStringExtra(EXTRA_VN_TITLE).isNullOrBlank()) {
            title = intent.getStringExtra(EXTRA_VN_TITLE)
            // super.onCreate populated the titlebar before the title was known
            populateTitlebar()
        }

        // A missing or empty extra leaves includeAccessToken at false, and any other text is
        // parsed with the same true-only rule as loginRequired.
        intent.getStringExtra(EXTRA_INCLUDE_ACCESS_TOKEN)?.let {
            if(it.isNotEmpty()) {
                includeAccessToken = intent.getStringExtra(EXTRA_INCLUDE_ACCESS_TOKEN).toBoolean()
            }
        }

        intent.getStringExtra(EXTRA_VN_DELIVERY_TYPE)?.let {
            if(it.isNotEmpty()) {
                deliveryType = intent.getStringExtra(EXTRA_VN_DELIVERY_TYPE)!!
            }
        }

        intent.getStringExtra(EXTRA_VN_EVENT_ID)?.let {
            if(it.isNotEmpty()) {
                eventID = intent.getStringExtra(EXTRA_VN_EVENT_ID)
            }
        }

        // Unlike the other extras an empty string is kept here, and the value, null included, is
        // always passed to CyneTorIntegration.
        intent.getStringExtra(EXTRA_VN_LOGIN_PROVIDER)?.let {
            loginProvider = intent.getStringExtra(EXTRA_VN_LOGIN_PROVIDER)
        }
        CyneTorIntegration.setLoginProvider(loginProvider)

        intent.getStringExtra(EXTRA_VN_URL)?.let {
            if(it.isNotEmpty()) {
                url = intent.getStringExtra(EXTRA_VN_URL)
            }
        }

        // hasExtra guards the default, but buildIntent always writes this boolean.
        if(intent.hasExtra(EXTRA_VN_LOGIN_REQUIRED_BOOLEAN)) {
            loginRequired = intent.getBooleanExtra(EXTRA_VN_LOGIN_REQUIRED_BOOLEAN, false)
        }

        // PRODUCT is used when no experience type is given; a given name is uppercased before
        // valueOf, so "wallet" resolves to WALLET.
        var experienceType = CyneTorIntegration.CyneTorExperienceType.PRODUCT
        if (!intent.getStringExtra(EXTRA_VN_EXPERIENCE_TYPE).isNullOrBlank()) {
            experienceType = CyneTorIntegration.CyneTorExperienceType.valueOf(intent.getStringExtra(EXTRA_VN_EXPERIENCE_TYPE)!!.uppercase())
        }

        // product type is used for opening specific checkout flow
        if (!intent.getStringExtra(EXTRA_VN_PRODUCT_TYPE).isNullOrBlank()) {
            // product type may not be lower case
            productType = when (intent.getStringExtra(EXTRA_VN_PRODUCT_TYPE)?.lowercase()) {
                "merch", "merchandise" -> ProductType.MERCHANDISE.value
                "food" -> ProductType.FOOD.value
                "experience" -> ProductType.EXPERIENCE.value
                else -> ProductType.FOOD.value  // select this as the default product type
            }
        }

        intent.getStringExtra(EXTRA_VN_TICKETING_PROVIDER_CONFIG_ID)?.let {
            if(it.isNotEmpty()) {
                configID = intent.getStringExtra(EXTRA_VN_TICKETING_PROVIDER_CONFIG_ID)
            }
        }

        // Analytics is configured only when the SDK is initialized and has no listeners yet;
        // onDestroy clears the listeners, so each new instance of this activity registers a fresh
        // one.
        if (CyneTorIntegration.getInitialized()) {
            if (CyneTorWeb.getAnalyticsListeners().isNullOrEmpty()) {
                DLog.v(TAG, "Configure Analytics")
                CyneTorWeb.configureAnalytics(CyneTorAnalyticsInterface())
            }
        }

        navigateAfterInitialization(experienceType)

        VNNavigationController.addNavigationListener(this)

        /* listener for log out */
        logOutSubscription = RxBus.getInstance().register(TicketMasterLogOutEvent::class.java) { evt: TicketMasterLogOutEvent ->
            CyneTorIntegration.ycSSOLogout()
        }
    }

    override fun onDestroy() {
        // Undoes each registration from onCreate before the base class is destroyed.
        CyneTorWeb.clearAnalyticsListeners()
        CyneTorIntegration.clearContext()
        VNNavigationController.removeNavigationListener(this)
        logOutSubscription?.unsubscribe()

        super.onDestroy()
    }

    /**
     * Does nothing when the SDK is uninitialized, so no flow is launched in that case. Exceptions
     * from handling the deep link or launching a flow are logged rather than rethrown.
     */
    private fun navigateAfterInitialization(experienceType: CyneTorIntegration.CyneTorExperienceType){
        if(CyneTorIntegration.getInitialized()) {
            try {
                if (intent.hasExtra(VN_INTENT)) {
                    DLog.v(TAG, "Handle intent ${intent.getParcelableExtra<Uri>(VN_INTENT)}")
                    handleIntent(intent.getParcelableExtra(VN_INTENT))
                } else {
                    DLog.v(TAG, "No intent, launch flows")
                    when (experienceType) {
                        CyneTorIntegration.CyneTorExperienceType.WALLET -> {
                            launchTicketingLogInFlow(true)
                            DLog.v(TAG, "launch wallet flow")
                        }
                        CyneTorIntegration.CyneTorExperienceType.ORDER -> {
                            launchOrderHistoryFlow()
                            DLog.v(TAG, "launch order history flow")
                        }
                        CyneTorIntegration.CyneTorExperienceType.MENU -> {
                            launchMenuFlow()
                            DLog.v(TAG, "launch menu flow")
                        }
                        CyneTorIntegration.CyneTorExperienceType.PRODUCT -> {
                            launchProductFlow()
                            DLog.v(TAG, "launch product flow")
                        }
                        CyneTorIntegration.CyneTorExperienceType.LOGIN -> {
                            loginRequired = true
                            launchTicketingLogInFlow(false)
                            DLog.v(TAG, "launch Login flow")
                        }
                        CyneTorIntegration.CyneTorExperienceType.VN_VERSION -> {
                            toastVNVersion()
                            DLog.v(TAG, "Toast VN version")
                        }
                    }
                }
            } catch (e:Exception) {
                Log.e(TAG, "Configuration error", e)
            }
        }
    }

    private fun toastVNVersion() {
        Toast.makeText(this, getString(R.string.vn_app_version), Toast.LENGTH_LONG).show()
    }

    /**
     * Chooses the checkout flow from productType; every launcher passes this activity as the
     * navigation listener.
     */
    private fun launchProductFlow() {
        try {
            if (productType == ProductType.MERCHANDISE.value) {
                launchMerchandiseFlow()
            } else if (productType == ProductType.FOOD.value) {
                launchFNBFlow()
            } else if (productType == ProductType.EXPERIENCE.value) {
                launchExperienceFlow()
            }

            DLog.v(TAG, "Successfully launching VN product flow: $productType")
        } catch (e:Exception) {
            DLog.v(TAG, "Error launching VN product flow $productType")
            e.printStackTrace()
        }
    }

    private fun launchMerchandiseFlow() {
        // A non-blank menuID opens that menu directly, and otherwise the general merchandise view
        // is shown.
        if (menuID.isNullOrBlank()) {
            VNNavigationController.showMerchandise(this)
        } else {
            VNNavigationController.showMerchandiseMenu(menuID!!, this)
        }
    }

    private fun launchFNBFlow() {
        // A menuID takes precedence over deliveryType. Otherwise "Pickup" lowercases to the PICKUP
        // service and "none" opens the default FnB view, while any other value such as "curbside"
        // matches no branch and nothing is shown.
        if (menuID.isNullOrBlank()) {
            when (deliveryType.lowercase()) {
                "pickup" -> VNNavigationController.showFnB(ServiceType.PICKUP, this)
                "delivery" -> VNNavigationController.showFnB(ServiceType.DELIVERY, this)
                "none" -> VNNavigationController.showFnB(this)
            }
        } else {
            VNNavigationController.showFnBMenu(menuID!!, this)
        }
    }

    private fun launchExperienceFlow() {
        if (menuID.isNullOrBlank()) {
            VNNavigationController.showExperiences(this)
        } else {
            // eventID may still be null here when the extra was missing or empty.
            VNNavigationController.showExperienceMenu(menuID!!, eventID, this)
        }
    }

    private fun launchOrderHistoryFlow() {
        try {
            VNNavigationController.showOrderHistory(this)
            DLog.v(TAG, "Successfully launching VN order history flow")
        } catch (e:Exception) {
            DLog.v(TAG, "Error launching VN order history flow")
            e.printStackTrace()
        }
    }

    private fun launchMenuFlow() {
        try {
            // A blank menuID launches nothing and writes no log.
            if (!menuID.isNullOrBlank()) {
                VNNavigationController.showFnBMenu(menuID!!, this)
                DLog.v(TAG, "Successfully launching VN menu flow")
            }
        } catch (e: Exception) {
            DLog.v(TAG, "Error launching VN menu flow $e")
        }
    }

    @Deprecated("Use ticketing SDK to get user info now")
    private fun launchLogInFlow() {
        showWallet = false
        if(loginRequired) {
            if (!featureID.isNullOrEmpty() && !segment.isNullOrEmpty()) {
                launchSSOFlow()
            }
        } else {
            if(YinzThirdPartyIntegrationManager.getLoginStatus()) {
                fetchSSOProfile()
            } else {
                if (!url.isNullOrBlank()) url?.let {
                    launchDeepLink(it)
                }
            }
        }
    }

    /**
     * When login is not required the activity serves only as a launcher for url: with no url it
     * shows a toast and finishes.
     */
    private fun launchTicketingLogInFlow(isShowWallet: Boolean) {
        if (loginRequired) {
            tryUserLogin(isShowWallet)
        } else {
            if (!url.isNullOrBlank()) url?.let {
                launchDeepLink(it)
            } else {//even url is null or empty also need to warn
                Toast.makeText(this, "No feature URL available", Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }

    /**
     * With no user yet, the ticketing login activity for configID is started, and a RESULT_OK
     * calls this method again with the saved showWallet. With a user, the provider falls back to
     * loginProvider, the user is handed to the SDK, and then either the wallet or url is opened.
     */
    private fun tryUserLogin(isShowWallet: Boolean) {
        showWallet = isShowWallet
        val user = CyneTorIntegration.getUser()
        if(user == null) {
            val intent =
                YinzThirdPartyIntegrationManager.getTicketingLoginIntentFromListener(configID)
            if(intent!= null) {
                startActivityForResult(intent, VN_LOGIN_REQUEST_CODE)
            } else {
                Toast.makeText(this, "No ticketing provider available", Toast.LENGTH_LONG).show()
                finish()
            }
        } else {
            if (user.provider == null) {
                user.provider = loginProvider
            }
            CyneTorWeb.setUser(user)
            Log.v(TAG, "VN setting the User: email:" + CyneTorWeb.getCurrentUser()?.email)
            Log.v(TAG, "VN setting the User: id:" + CyneTorWeb.getCurrentUser()?.id)
            Log.v(TAG, "VN setting the User: provider:" + CyneTorWeb.getCurrentUser()?.provider)
            if(isShowWallet) {
                showWallet()
            } else {
                if (!url.isNullOrBlank()) url?.let {
                    launchDeepLink(it)
                }
            }
        }
    }

    @Deprecated("Use ticketing SDK to get user info now")
    private fun launchWalletFlow() {
        showWallet = true
        // A logged-out user is sent to SSO only when featureID and segment are both set; a
        // logged-in user goes straight to the profile fetch.
        if(!YinzThirdPartyIntegrationManager.getLoginStatus()) {
            if (!featureID.isNullOrEmpty() && !segment.isNullOrEmpty()) {
                launchSSOFlow()
            }
        } else {
            fetchSSOProfile()
        }
    }

    @Deprecated("Use ticketing SDK to get user info now")
    private fun launchSSOFlow() {
        // Check if it is a new user requiring to login first
        if(!YinzThirdPartyIntegrationManager.getLoginStatus()) {
            startLoginFlow()
        } else { // launch the sso profile flow
            fetchSSOProfile()
        }
    }

    @Deprecated("Use ticketing SDK to get user info now")
    private fun startLoginFlow() {
        DLog.v(TAG, "Start Login/SSO flow")
        // The resulting login intent arrives asynchronously through newYCLoginIntentAvailable.
        YinzThirdPartyIntegrationManager.requestYCLoginIntent(this, featureID, null, false, null, false)
    }

    @Deprecated("Use ticketing SDK to get user info now")
    private fun fetchSSOProfile() {
        DLog.v(TAG, "Fetch SSO profile")
        // The profile result is delivered through newVNUserAvailable, which then opens the wallet
        // or url according to showWallet.
        YinzThirdPartyIntegrationManager.requestYCProfileForSegment(segment, YinzThirdPartyIntegrationManager.getLoginStatus(), null)
    }

    /**
     * Result codes other than RESULT_OK and RESULT_CANCELED, and unknown request codes, are
     * ignored after the base class handles them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == VN_LOGIN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                tryUserLogin(showWallet)
            } else if (resultCode == Activity.RESULT_CANCELED) {
                DLog.v(TAG, "Login to access wallet")
                Toast.makeText(this, "Login Canceled", Toast.LENGTH_LONG).show()
                finish()
            }
        } else if(requestCode == VN_LOGIN_YCURL_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // After a YC login the profile fetch needs both featureID and segment, and
                // showWallet is reset so the returning user is sent to url instead of the wallet.
                if (!featureID.isNullOrEmpty() && !segment.isNullOrEmpty()) {
                    showWallet = false
                    fetchSSOProfile()
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                DLog.v(TAG, "VN Login onActivityResult (VN_LOGIN_YCURL_REQUEST_CODE) - RESULT_CANCELED")
                finish()
            }
        }
    }

    @Deprecated("Depecrated after TMPSDK 2.2 update", level = DeprecationLevel.HIDDEN)
    @Suppress("UNUSED_PARAMETER")
    private fun fetchNonSSOProfile(showWallet: Boolean) {
    }

    @Deprecated("Depecrated after TMPSDK 2.2 update", level = DeprecationLevel.HIDDEN)
    private fun launchNonSSOFlow(showWallet: Boolean) {
    }

    private fun showWallet() {
        DLog.v(TAG, "Show wallet flow")

        VNNavigationController.showWallet(this)
    }
    private fun obtainAXSFlashSeatsID(): Long? {
        return null
    }

    /**
     * Rebuilds the Uri without featureID and segment before passing it to the SDK, and a null uri
     * is ignored. For example, "?featureID=7&menuID=3" becomes "?menuID=3". Because
     * queryParameterNames is a set and getQueryParameter returns the first value, a repeated key
     * keeps only its first value. The SDK handles the link in rootView only if canHandleDeepLink
     * accepts it.
     */
    private fun handleIntent(uri: Uri?) {
        uri?.let {
            DLog.v(TAG, "Deeplink Uri: $uri")

            val paramKeys = uri.queryParameterNames

            val newUriBuilder = uri.buildUpon().clearQuery()

            // drop featureID and segment from the deep link
            paramKeys.forEach { paramKey: String ->
                if (paramKey != "featureID" && paramKey != "segment") {
                    newUriBuilder.appendQueryParameter(paramKey, uri.getQueryParameter(paramKey))
                }
            }

            val newUri = newUriBuilder.build()
            DLog.v(TAG, "New Deeplink Uri: $newUri")

            newUri?.let {
                if (CyneTorWeb.canHandleDeepLink(newUri)) {
                    CyneTorWeb.handleDeepLink(rootView, newUri, this)
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A relaunch reads the link from the intent data, while onCreate reads it from the
        // VN_INTENT extra.
        handleIntent(intent?.data)
    }

    // Listener functions

    @Deprecated("Use ticketing SDK to get user info now")
    override fun newVNUserAvailable(user: User?) {
        // A null user is ignored, leaving the activity on its current screen.
        if(user != null) {
            CyneTorWeb.setUser(user)
            Log.v(TAG, "VN setting the User: email:" + CyneTorWeb.getCurrentUser()?.email)
            Log.v(TAG, "VN setting the User: id:" + CyneTorWeb.getCurrentUser()?.id)
            Log.v(TAG, "VN setting the User: provider:" + CyneTorWeb.getCurrentUser()?.provider)

            if (showWallet) {
                showWallet()
            } else {
                if (!url.isNullOrBlank()) url?.let {
                    launchDeepLink(it)
                }
            }
        }
    }

    @Deprecated("Use ticketing SDK to get user info now")
    override fun newYCLoginIntentAvailable(intent: Intent) {
        // The request code records which path requested login, so onActivityResult either retries
        // tryUserLogin or fetches the SSO profile.
        if(showWallet) {
            startActivityForResult(intent, VN_LOGIN_REQUEST_CODE)
        } else {
            startActivityForResult(intent, VN_LOGIN_YCURL_REQUEST_CODE)
        }
    }

    override fun hideorshowTitlebar(): Boolean {
        return false
    }

    // navigation controller
    override fun vnDidDismissWebView( pageType: VNWebPageType) {
    }

    /**
     * Closing the activity when the SDK ends its flow; the two-argument overload below only logs.
     */
    override fun vnFinish() {
        DLog.v(TAG, "VN finish callback")
        finish()
    }

    override fun vnFinish(pageType: VNWebPageType, originClass: String) {
        Log.v(TAG, "VN vnFinish - pageType:$pageType, originClass: $originClass")
    }

    override fun onResume() {
        if (intent == null) {
            setIntent(Intent())
        }
        getIntent().putExtras(getIntent().extras ?: Bundle())

        super.onResume()
    }

    // Extend the menu functionality
    override fun populateTitlebar() {
        super.populateTitlebar()

        if (!title.isNullOrBlank()) {
            setTitle(title)
        }
    }

    // this is separate from handle intent
    private fun launchDeepLink(url: String) {
        // Blank urls are ignored. A link whose host is "vn" and whose scheme starts with "yc-"
        // goes through handleIntent inside this activity, so featureID and segment are stripped
        // from it. Any other link opens through ACTION_VIEW with featureID and segment appended as
        // query parameters.
        if(url.isNotBlank()) {
            val uri = Uri.parse(url)

            // Check if it is a YC deep link
            if (uri.host == "vn" && uri.scheme?.startsWith("yc-") == true) {
                handleIntent(uri)
            } else {
                Log.v(TAG, "VN Launching VN deep link: email:" + CyneTorWeb.getCurrentUser()?.email + ", deeplink: $url")

                val newIntent = Intent(Intent.ACTION_VIEW)
                val uriBuilder = Uri.parse(url).buildUpon()

                uriBuilder.appendQueryParameter("featureID", featureID)
                uriBuilder.appendQueryParameter("segment", segment)

                newIntent.data = uriBuilder.build()

                startActivity(newIntent)
            }
        }
    }

}
