package com.obvomex.app1.cart

import com.google.gson.JsonParser
import com.obvomex.app1.StandIn
import com.obvomex.app1.blog.AppScreen
import com.obvomex.app1.network.ApiData
import java.nio.file.Files
import java.nio.file.Paths
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Checkout with the store's checkout field editor plugin active: the cart's checkout opens the
 * store's checkout fields, and what is entered there reaches the order placed cash on delivery.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class CheckoutFieldsJobsTest {
    /**
     * A new AppScreen for each test, because JUnit makes a new instance per test; tearDown closes
     * it.
     */
    private val screen = AppScreen()

    companion object {
        /** The stand-in starts, and points the app at itself, before the app's classes load. */
        @BeforeClass
        @JvmStatic
        fun standIn() {
            StandIn.baseUrl
        }
    }

    @Before
    fun pluginOn() {
        // The data file is read anew each time, so edits from an earlier test never pile up in it.
        val data = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json"))).asJsonObject
        data.getAsJsonObject("config").getAsJsonArray("active_plugins")
            .add(JsonParser.parseString("""{"plugin":"woocommerce-checkout-field-editor/woocommerce-checkout-field-editor.php"}"""))
        StandIn.stop()
        StandIn.restart(Files.createTempFile("fields", ".json").also { Files.writeString(it, data.toString()) })
    }

    @After
    fun tearDown() {
        screen.close()
        StandIn.stop()
        StandIn.restart()
    }

    /**
     * Callers must have launched the screen first. It returns once "Email address" shows, which
     * marks the checkout fields as loaded.
     */
    private fun checkoutFields() {
        screen.addToCart("Footwear", "Trailhead Hiking Boots")
        screen.tap("Cart", 1)
        screen.waitFor("Checkout")
        screen.tap("Checkout")
        screen.waitFor("Email address")
    }

    @Test
    fun theFieldsEnteredReachTheOrderPlacedCashOnDelivery() {
        screen.launch().logIn()
        checkoutFields()
        // Alice's saved address fills the fields; she gives another street, phone and state.
        screen.typeInto("Street address", "9 Harbor Road")
        screen.typeInto("Phone", "5550199")
        screen.typeInto("State / County", "CA")
        screen.tap("Continue")
        // This label appears only after Continue accepts the fields, so waiting for it shows the
        // form went through.
        screen.waitFor("Gift wrap this order")
        // A check box's click reports no listener of its own, so it is clicked directly.
        screen.view("Gift wrap this order").performClick()
        screen.shipFlatRateAndPayWith("Cash on delivery")
        screen.waitFor("Thank you! Your order has been placed.")
        screen.tap("Continue shopping")
        // Waiting for the total ($7.50 flat rate included) shows the order list has loaded before
        // its texts are read.
        screen.waitFor("$126.50")
        // The newest order's number comes first, e.g. "#5004"; drop(1) turns it into "5004" for
        // the order_id below.
        val number = screen.texts().first { it.startsWith("#") }
        // Her earlier orders show under the new one, each with all its products and their variations.
        assertTrue(screen.texts().containsAll(listOf("#5002", "Color: Green,Size: M", "#5001", "Insulated Water Bottle")))
        val order = StandIn.call("wc_get_order_details", """{"order_id":${number.drop(1)}}""")
        val billing = order["billing"].asJsonObject
        // The typed street, phone and state replace the saved ones, while the country and e-mail
        // stay as saved.
        assertEquals(listOf("9 Harbor Road", "5550199", "CA", "US", "alice@example.com"),
            listOf("address_1", "phone", "state", "country", "email").map { billing[it].asString })
        // Other meta_data entries may be present; only one with key gift_wrap and value "true" is
        // required.
        assertTrue(order["meta_data"].asJsonArray.map { it.asJsonObject }
            .any { it["key"].asString == "gift_wrap" && it["value"].asString == "true" })
    }

    @Test
    fun aRequiredFieldLeftEmptyKeepsTheShopperOnTheFields() {
        // There is no login here, so nothing prefills the fields and the required first name stays
        // empty.
        screen.launch()
        checkoutFields()
        screen.tap("Continue")
        assertEquals("First name is required", ShadowToast.getTextOfLatestToast())
        // Without a waitFor, the toast is read right after the tap. The missing gift-wrap label
        // shows the page did not advance.
        assertFalse("Gift wrap this order" in screen.texts())
    }

    @Test
    fun theCountryMenuOpenedAgainAfterAPickListsEveryCountry() {
        screen.launch()
        checkoutFields()
        // The menu is opened, a pick is made, and the menu is opened again. The reopened list must
        // still hold countries other than the pick.
        screen.press("Country / Region")
        screen.tap("Canada")
        screen.press("Country / Region")
        assertTrue(screen.texts().containsAll(listOf("United States (US)", "United Kingdom (UK)", "Germany", "India")))
    }

    @Test
    fun aCountryPickedOverTheSavedOneReachesTheBillingAddress() {
        screen.launch().logIn()
        checkoutFields()
        // Alice's saved country shows; she picks another one from the menu.
        assertTrue("United States (US)" in screen.texts())
        screen.press("Country / Region")
        screen.tap("Canada")
        screen.typeInto("State / County", "ON")
        screen.tap("Continue")
        screen.waitFor("Gift wrap this order")
        // Here "CA" is Canada's country code, read from the app's locally stored billing data. The
        // !! fails the test if nothing was stored.
        assertEquals("CA", ApiData.getInstance().getLocalBillingData(screen.activity)!!.country)
    }

    @Test
    fun aRequiredAdditionalFieldLeftEmptyKeepsTheShopperOnIt() {
        // The store makes its delivery time a required field.
        val data = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json"))).asJsonObject
        // This repeats pluginOn's edit, because this restart replaces the data that pluginOn
        // loaded before the test.
        data.getAsJsonObject("config").getAsJsonArray("active_plugins")
            .add(JsonParser.parseString("""{"plugin":"woocommerce-checkout-field-editor/woocommerce-checkout-field-editor.php"}"""))
        // first throws if the data has no delivery_time field, which fails the test.
        data.getAsJsonObject("checkout_fields").getAsJsonArray("checkout_additional_fields").map { it.asJsonObject }
            .first { it["field_name"].asString == "delivery_time" }.addProperty("isRequired", true)
        StandIn.stop()
        StandIn.restart(Files.createTempFile("fields", ".json").also { Files.writeString(it, data.toString()) })
        screen.launch().logIn()
        checkoutFields()
        screen.typeInto("State / County", "CA")
        screen.tap("Continue")
        screen.waitFor("Gift wrap this order")
        // Next leaves the additional fields. The toast, and the flat rate not showing, show the
        // shopper stays there.
        screen.tap("Next")
        assertEquals("Preferred delivery time is required", ShadowToast.getTextOfLatestToast())
        assertFalse("Flat rate: \$7.50" in screen.texts())
    }
}
