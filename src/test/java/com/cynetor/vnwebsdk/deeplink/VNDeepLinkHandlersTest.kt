/*
 * Tests the two deep-link handlers: which URIs each claims through canHandleDeepLink, and which
 * page each starts through handleDeepLink. The started page is read back as the data URI of the
 * next activity Robolectric recorded as started. The open helper runs a handler against one link
 * on a set-up plain Activity. The accepted helper maps several links to their answers, in order.
 */
package com.cynetor.vnwebsdk.deeplink

import android.app.Activity
import android.net.Uri
import android.view.View
import com.cynetor.vnwebsdk.protocol.VNDeepLinkable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VNDeepLinkHandlersTest {

    /**
     * One bare Activity serves as context, starter and view host for every call in a test.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** the web view page the handler opened for link, null for none */
    private fun open(handler: VNDeepLinkable, link: String): Uri? {
        handler.handleDeepLink(View(activity), Uri.parse(link), activity)
        // Null when the handler started nothing, or started an intent without data, which lets
        // tests assert that a link opens no page.
        return shadowOf(activity).nextStartedActivity?.data
    }

    private fun accepted(handler: VNDeepLinkable, vararg links: String) = links.map { handler.canHandleDeepLink(Uri.parse(it)) }

    @Test
    fun eachHandlerAcceptsItsOwnLinksOnly() {
        // Only rvc links of the vn host that carry pt pass. The bare rvc path lacks pt and is
        // refused. The order path and the app host are refused as well.
        assertEquals(listOf(true, true, false, false, false), accepted(VNRVCDeepLinkHandler(),
            "yc-team://vn/rvc?pt=food", "yc-team://vn/rvc/menu?pt=food&mid=1", "yc-team://vn/rvc",
            "yc-team://vn/order/receipt?pt=food", "yc-team://app/rvc?pt=food"))
        // Order links need no query at all. An rvc link or the app host is refused.
        assertEquals(listOf(true, true, false, false), accepted(VNOrderDeepLinkHandler(),
            "yc-team://vn/order/receipt", "yc-team://vn/order/activity", "yc-team://vn/rvc?pt=food", "yc-team://app/order/receipt"))
    }

    @Test
    fun aMenuLinkOpensTheMenuWithItsProductTypeItemAndVariant() {
        val page = open(VNRVCDeepLinkHandler(), "yc-team://vn/rvc/menu?pt=Merchandise&mid=m1&eid=e1&iid=i1&cid=c1")!!
        // The product type comes out lower-cased, so Merchandise becomes merchandise. The short
        // ids are renamed to long query names, and a primaryColor is added that the link never
        // carried.
        assertEquals(listOf("merchandise", "m1", "e1", "i1", "c1", "#1b3a6b"),
            listOf("productType", "menuId", "eventId", "itemId", "variantId", "primaryColor").map { page.getQueryParameter(it) })
        // Without mid, no menu page is started even though pt and eid are present.
        assertNull(open(VNRVCDeepLinkHandler(), "yc-team://vn/rvc/menu?pt=food&eid=e1"))
    }

    @Test
    fun aProductLinkOpensTheProductPageWithItsFilters() {
        val filtered = open(VNRVCDeepLinkHandler(), "yc-team://vn/rvc?pt=food&f_nwt=yes&f_st=A&f_c=2")!!
        // The product page sits at the root path. f_nwt=yes becomes true, f_st and f_c pass
        // through unchanged, and f_l, absent from the link, stays absent.
        assertEquals(listOf("/", "food", "true", "A", null, "2"), listOf(filtered.path) +
            listOf("productType", "f_nwt", "f_st", "f_l", "f_c").map { filtered.getQueryParameter(it) })
        assertEquals("experience", open(VNRVCDeepLinkHandler(), "yc-team://vn/rvc?pt=experience")!!.getQueryParameter("productType"))
    }

    @Test
    fun anOrderLinkOpensTheReceiptOrTheOrderHistory() {
        // The receipt path takes uuid as its last segment, and activity maps to the profile's
        // order list. An unknown orders path starts nothing.
        assertEquals("/orders/o1", open(VNOrderDeepLinkHandler(), "yc-team://vn/order/receipt?uuid=o1")!!.path)
        assertEquals("/profile/orders", open(VNOrderDeepLinkHandler(), "yc-team://vn/order/activity")!!.path)
        assertNull(open(VNOrderDeepLinkHandler(), "yc-team://vn/orders/x"))
    }
}
