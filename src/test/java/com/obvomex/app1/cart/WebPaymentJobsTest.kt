package com.obvomex.app1.cart

import android.webkit.CookieManager
import com.obvomex.app1.StandIn
import com.obvomex.app1.blog.AppScreen
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Orders paid on the payment provider's page (the stand-in's /pay/<id> page) in the app's web view:
 * placed at checkout with a card, or a pending order paid from My orders. The app polls the order
 * until it is paid or cancelled. Under Robolectric the web view runs no page, so the test does what
 * the payer's browser does: posts the page's form with the WordPress login cookies the app gave it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class WebPaymentJobsTest {
    private val screen = AppScreen()

    @After
    fun tearDown() {
        screen.close()
        // Each test pays or cancels orders: the next starts from the data file again.
        StandIn.stop()
        StandIn.restart()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() {
            StandIn.baseUrl
        }
    }

    private fun logIn() {
        screen.launch().logIn()
        screen.waitFor("My orders")
    }

    /** The payment page the app's web view opened, once the app shows it. */
    private fun paymentPage(order: String): String {
        screen.waitUntil { "/pay/$order?key=wc_order_" in screen.webContent() }
        return screen.webContent()
    }

    /** Posts the payment page's form as the web view would, with the cookies the app set for it. */
    private fun submit(url: String, form: String = ""): String {
        val http = URL(url).openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url))
        http.outputStream.use { it.write(form.toByteArray()) }
        return http.inputStream.reader().readText()
    }

    private fun order(id: String) = StandIn.call("wc_get_order_details", """{"order_id":$id}""")

    @Test
    fun anOrderPlacedWithACardIsPaidOnTheProvidersPageAndShowsSuccess() {
        logIn()
        screen.addToCart("Footwear", "Trailhead Hiking Boots")
        screen.tap("Cart", 1)
        screen.waitFor("Checkout")
        screen.tap("Checkout")
        // Alice's saved addresses fill the checkout (a tap within 0.6 s of the last one is ignored).
        screen.waitFor("Billing details")
        screen.settle(1000)
        screen.tap("Continue")
        screen.waitFor("Order notes")
        screen.shipFlatRateAndPayWith("Credit or debit card")
        val url = paymentPage("5004")
        assertEquals("pending", order("5004")["status"].asString)
        assertTrue(submit(url).contains("Payment received"))
        screen.waitFor("Thank you! Your order has been placed.")
        val paid = order("5004")
        assertEquals("processing", paid["status"].asString)
        assertEquals("obvopay", paid["payment_method"].asString)
        assertEquals("126.50", paid["total"].asString)
    }

    @Test
    fun aPendingOrderPaidFromMyOrdersShowsSuccess() {
        logIn()
        screen.tap("My orders")
        screen.waitFor("#5002")
        assertTrue("Color: Green,Size: M" in screen.texts())
        screen.tap("Pay with barcode")
        val url = paymentPage("5002")
        // Without the customer's login cookies the page asks to log in.
        assertTrue(URL(url).readText().contains("Please log in"))
        submit(url)
        screen.waitFor("Thank you! Your order has been placed.")
        assertEquals("processing", order("5002")["status"].asString)
    }

    @Test
    fun anOrderCancelledOnThePaymentPageShowsFailure() {
        logIn()
        screen.tap("My orders")
        screen.waitFor("#5002")
        screen.tap("#5002")
        screen.waitFor("Pay now")
        screen.tap("Pay now")
        submit(paymentPage("5002"), "cancel=1")
        screen.waitFor("Order failed")
        assertEquals("cancelled", order("5002")["status"].asString)
    }
}
