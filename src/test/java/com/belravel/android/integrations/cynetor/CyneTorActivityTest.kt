/*
 * Robolectric tests that start CyneTorActivity through intents built by buildIntent, each from a
 * service link plus a query and a screen type. Results are read from the next activity the screen
 * started, using its shadow, and from toasts. setUp reloads the app config and clears the SDK's
 * user, because that user is static state that outlives any one test. Later tests also feed the
 * screen a new intent, close the web view it opened, and post a log-out event.
 */
package com.belravel.android.integrations.cynetor

import android.content.Intent
import android.net.Uri
import com.belravel.common.android.bus.events.TicketMasterLogOutEvent
import com.belravel.nfl.mobile.Screens
import com.belravel.common.android.util.RxBus
import com.belravel.common.android.util.YCUrl
import com.cynetor.vnwebsdk.CyneTorWeb
import com.cynetor.vnwebsdk.VNWebViewActivity
import com.cynetor.vnwebsdk.models.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CyneTorActivityTest {

    /**
     * Each test appends its own query to this link; the trailing & lets that query join on
     * directly.
     */
    private val service = "yc-team://vn?instance=inst&orgKey=org&"

    @Before
    fun setUp() {
        Screens.loadConfig()
        CyneTorWeb.setUser(null)
    }

    private fun open(query: String, type: String): ActivityController<CyneTorActivity> {
        val intent = CyneTorActivity.buildIntent(RuntimeEnvironment.getApplication(), YCUrl(service + query), type)
        return Robolectric.buildActivity(CyneTorActivity::class.java, intent).setup()
    }

    /** the page the screen opened: the web view's address, or the link it viewed */
    private fun opened(query: String, type: String): Uri? = shadowOf(open(query, type).get()).nextStartedActivity?.data

    /**
     * Reads several query parameters at once, giving null for any that is missing, so one
     * assertEquals can check the whole list.
     */
    private fun Uri.params(vararg keys: String) = keys.map { getQueryParameter(it) }

    @Test
    fun buildIntentInitializesTheServiceAndTheScreenOpensEachProductFlow() {
        // The first open is also what sets up the SDK, so its instance and initialized flag are
        // checked right after it.
        val merch = opened("productType=Merch&menuID=m1", "product")!!
        assertEquals("inst", CyneTorWeb.getInstance())
        assertTrue(CyneTorIntegration.getInitialized())
        assertEquals("http://127.0.0.1:8080/", merch.toString().substringBefore('?'))
        // Values are mapped rather than copied: Merch becomes merchandise, and menuID is sent as
        // menuId.
        assertEquals(listOf("merchandise", "m1"), merch.params("productType", "menuId"))

        // Screen types match in any case, and deliveryType arrives lowercased as serviceType.
        assertEquals(listOf("food", "pickup"), opened("productType=food&deliveryType=Pickup", "PRODUCT")!!.params("productType", "serviceType"))
        assertEquals(listOf("experience", "m2", "e2"), opened("productType=experience&menuID=m2&eventID=e2", "PRODUCT")!!.params("productType", "menuId", "eventId"))
        // When no productType is given, a MENU screen assumes food.
        assertEquals(listOf("food", "m3"), opened("menuID=m3", "MENU")!!.params("productType", "menuId"))
        // A MENU screen without a menuID starts nothing.
        assertNull(opened("", "MENU"))

        // the caller's title
        assertEquals("Zephyr Eats", open("productType=food&title=Zephyr%20Eats", "PRODUCT").get().title.toString())
    }

    @Test
    fun theScreenOpensOrdersWalletLoginAndVersion() {
        assertEquals("/profile/orders", opened("", "ORDER")!!.path)

        // without a signed-in user there is no ticketing login to show: the screen closes
        val noUser = open("loginRequired=true", "WALLET").get()
        assertTrue(noUser.isFinishing)
        assertEquals("No ticketing provider available", ShadowToast.getTextOfLatestToast())

        // Once a user is set, the loginProvider from the query is stored on that user, and the
        // user's id goes out as sub.
        CyneTorWeb.setUser(User(id = "u1"))
        val wallet = opened("loginRequired=true&loginProvider=tm", "WALLET")!!
        assertEquals("/profile/wallet", wallet.path)
        assertEquals("u1", wallet.getQueryParameter("sub"))
        assertEquals("tm", CyneTorWeb.getCurrentUser()!!.provider)

        // an ordering link goes to the SDK's handlers, any other link is viewed with the screen's feature and segment
        assertEquals("/profile/orders", opened("url=" + Uri.encode("yc-team://vn/order/activity"), "LOGIN")!!.path)
        assertEquals("https://tickets.test/a?featureID=f&segment=s",
            opened("featureID=f&segment=s&url=" + Uri.encode("https://tickets.test/a"), "WALLET").toString())

        // The version screen opens no page; it only shows the SDK's version in a toast.
        opened("", "VN_VERSION")
        assertEquals("6.5.7", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aDeepLinkHandedToTheScreenOpensTheHandlersPage() {
        val screen = open("", "ORDER")
        // Consumes the page started on open, so the next read sees only what the new intent
        // starts.
        shadowOf(screen.get()).nextStartedActivity
        // The uuid of a receipt link becomes the order in the page's path.
        screen.newIntent(Intent().setData(Uri.parse("yc-team://vn/order/receipt?uuid=o7&featureID=f")))
        assertEquals("/orders/o7", shadowOf(screen.get()).nextStartedActivity.data!!.path)
    }

    @Test
    fun closingTheWebViewFinishesOpenScreensButReachesNoClosedOne() {
        val closed = open("", "ORDER")
        val page = shadowOf(closed.get()).nextStartedActivity
        // This screen is fully destroyed before the web view closes, so closing must not reach it.
        closed.pause().stop().destroy()
        val stillOpen = open("", "ORDER")

        // The web view is opened with the very intent the first screen started, then finished and
        // destroyed; that is what should finish every screen still open.
        val web = Robolectric.buildActivity(VNWebViewActivity::class.java, page).setup()
        web.get().finish()
        web.pause().stop().destroy()
        assertTrue(stillOpen.get().isFinishing)
        assertFalse(closed.get().isFinishing)
    }

    @Test
    fun theLogOutEventSignsTheUserOut() {
        CyneTorWeb.setUser(User(id = "u1"))
        open("", "ORDER")
        // Posted on the shared bus, the event reaches the open screen's subscription, which clears
        // the user in both the SDK and the integration.
        RxBus.getInstance().post(TicketMasterLogOutEvent())
        assertNull(CyneTorWeb.getCurrentUser())
        assertNull(CyneTorIntegration.getUser())
    }
}
