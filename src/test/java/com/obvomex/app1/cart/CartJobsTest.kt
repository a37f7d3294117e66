package com.obvomex.app1.cart

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.google.gson.JsonParser
import com.obvomex.app1.R
import com.obvomex.app1.StandIn
import com.obvomex.app1.blog.AppScreen
import com.obvomex.app1.roots
import com.obvomex.app1.views
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The cart and checkout jobs from the home screen: products added to the cart and its badge, the
 * cart checked against the store's stock, quantities, removal and totals, coupons, and an order
 * placed by a guest (who creates an account) paying cash on delivery, then found in My orders.
 * The screen is tall enough for the whole address form (its drop-down fields open on a touch).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class CartJobsTest {
    private val screen = AppScreen()

    @After
    fun tearDown() = screen.close()

    companion object {
        /** The stand-in starts, and points the app at itself, before the app's classes load. */
        @BeforeClass
        @JvmStatic
        fun standIn() {
            StandIn.baseUrl
        }
    }

    private fun openCart(vararg lines: String) {
        screen.tap("Cart", 1)
        lines.forEach { screen.waitFor(it) }
    }

    /** Taps the view [id] in the cart line showing [product]. */
    private fun tapInLine(product: String, id: Int) {
        generateSequence(screen.view(product)) { it.parent as? View }.first { it.findViewById<View>(id) != null }
            .findViewById<View>(id).performClick()
        screen.settle()
    }

    private fun total() = screen.texts().let { it[it.lastIndexOf("Total") + 1] }

    /** Runs [job] with the stand-in also offering copies of spring10 (10% off) that take each of [coupons]' fields. */
    private fun withCoupons(vararg coupons: String, job: () -> Unit) = StandIn.withData(edit = { data ->
        val list = data.getAsJsonArray("coupons")
        coupons.forEach { fields ->
            list.add(list[0].deepCopy().asJsonObject.apply {
                JsonParser.parseString(fields).asJsonObject.entrySet().forEach { (key, value) -> add(key, value) }
            })
        }
    }, job = job)

    /** Opens the coupon screen from the cart, which shows it has no coupon yet, and applies [code]. */
    private fun applyCoupon(code: String) {
        openCart("Apply a coupon")
        screen.tap("Apply a coupon")
        enterCoupon(code)
    }

    /** Types [code] on the coupon screen and applies it. */
    private fun enterCoupon(code: String) {
        screen.activity.findViewById<EditText>(R.id.et_coupon).setText(code)
        screen.tap("Apply")
    }

    @Test
    fun addedProductsCountOnTheBadgeAndTheCartTotalsChangeWithQuantitiesAndRemovals() {
        screen.launch()
        screen.addToCart("Footwear", "Trailhead Hiking Boots")
        // The loaded product page shows no loading circle.
        assertFalse(roots().flatMap { views(it) }.any { it.id == R.id.progress_bar })
        screen.addToCart("Accessories", "Insulated Water Bottle")
        assertTrue(screen.texts().windowed(2).contains(listOf("Cart", "2")))
        openCart("Trailhead Hiking Boots", "Insulated Water Bottle")
        assertEquals("$143.00", total())
        tapInLine("Insulated Water Bottle", R.id.iv_cart_add_quantity)
        screen.waitUntil { total() == "$167.00" }
        tapInLine("Trailhead Hiking Boots", R.id.iv_cart_delete)
        screen.tap("Yes")
        screen.waitUntil { total() == "$48.00" }
        assertFalse("Trailhead Hiking Boots" in screen.texts())
    }

    @Test
    fun aQuantityTypedOnTheProductPageIsTheCartQuantity() {
        screen.launch()
        screen.addToCart("Accessories", "Insulated Water Bottle")
        screen.activity.findViewById<EditText>(R.id.tv_product_quantity).apply {
            setText("3")
            onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        openCart("Insulated Water Bottle")
        screen.waitUntil { total() == "$72.00" }
    }

    @Test
    fun aLineSoldOutSinceItWasAddedIsDroppedWhenTheCartOpens() {
        screen.launch()
        screen.addToCart("Accessories", "Carbon Trekking Poles")
        screen.addToCart("Accessories", "Insulated Water Bottle")
        // Other shoppers buy the 25 pairs of poles left, one an order.
        repeat(25) { StandIn.call("wc_post_create_guest_order", """{"line_items":[{"product_id":1008,"quantity":1}]}""") }
        openCart("Insulated Water Bottle")
        screen.waitUntil { total() == "$24.00" }
        assertFalse("Carbon Trekking Poles" in screen.texts())
    }

    @Test
    fun twoLinesSoldOutSinceTheyWereAddedAreBothDroppedWhenTheCartOpens() {
        screen.launch()
        screen.addToCart("Footwear", "Trailhead Hiking Boots")
        screen.addToCart("Accessories", "Carbon Trekking Poles")
        screen.addToCart("Accessories", "Insulated Water Bottle")
        // The 12 pairs of boots go in one order, the poles (one an order) in 25; the stand-in
        // then starts afresh, with the boots the other cases buy back in stock.
        try {
            StandIn.call("wc_post_create_guest_order", """{"line_items":[{"product_id":1002,"quantity":12}]}""")
            repeat(25) { StandIn.call("wc_post_create_guest_order", """{"line_items":[{"product_id":1008,"quantity":1}]}""") }
            openCart("Insulated Water Bottle")
            screen.waitUntil { total() == "$24.00" }
            assertFalse(screen.texts().any { it == "Trailhead Hiking Boots" || it == "Carbon Trekking Poles" })
        } finally {
            StandIn.stop()
            StandIn.restart()
        }
    }

    @Test
    fun aCouponLowersTheTotalAndAnUnknownCodeIsRefused() {
        screen.launch()
        screen.addToCart("Footwear", "Trailhead Hiking Boots")
        openCart("Apply a coupon")
        screen.tap("Apply a coupon")
        val code = screen.activity.findViewById<EditText>(R.id.et_coupon)
        code.setText("nosuchcode")
        screen.tap("Apply")
        screen.waitFor("Invalid coupon code.")
        code.setText("spring10")
        screen.tap("Apply")
        screen.waitFor("Coupon code")
        assertTrue(screen.texts().contains("-$11.90"))
        assertEquals("$107.10", total())
    }

    @Test
    fun aCouponWithAMaximumAndNoMinimumAppliesToACartBelowTheMaximum() = withCoupons("""{"code":"upto100","maximum_amount":"100.00"}""") {
        screen.launch()
        screen.addToCart("Accessories", "Insulated Water Bottle")
        applyCoupon("upto100")
        screen.waitFor("Coupon code")
        assertEquals("$21.60", total())
    }

    @Test
    fun aCouponWithOnlyAMinimumIsRefusedBelowItAndTheNextCodeRefusedIsTheOneNamed() {
        screen.launch()
        screen.addToCart("Accessories", "Insulated Water Bottle")
        // welcome5 asks for 50 or more.
        applyCoupon("welcome5")
        screen.waitFor("WELCOME5 is not applicable for item(s) in this cart")
        enterCoupon("boots20")
        screen.waitFor("BOOTS20 is not applicable for item(s) in this cart")
        screen.back()
        screen.waitFor("Apply a coupon")
        assertEquals("$24.00", total())
    }

    @Test
    fun aCouponThatAppliesToNothingLeavesTheSavingOfOneAppliedBefore() {
        screen.launch()
        screen.addToCart("Accessories", "Insulated Water Bottle")
        applyCoupon("spring10")
        screen.waitFor("-$2.40")
        // The applied coupon's row opens the coupon screen again; boots20 is for the boots alone.
        screen.tap("spring10")
        enterCoupon("boots20")
        screen.waitFor("BOOTS20 is not applicable for item(s) in this cart")
        screen.back()
        screen.tap("spring10")
        enterCoupon("fullprice20")
        screen.waitFor("-$7.20")
        assertEquals("$16.80", total())
    }

    @Test
    fun aCouponForSomeEmailsAppliesForTheOneOfThemThatIsNotFirst() = withCoupons(
        """{"code":"members","email_restrictions":["bram@example.com","alice@example.com"]}"""
    ) {
        screen.launch().logIn()
        screen.waitFor("My orders")
        screen.addToCart("Accessories", "Insulated Water Bottle")
        applyCoupon("members")
        screen.waitFor("-$2.40")
        assertEquals("$21.60", total())
    }

    @Test
    fun aProductCouponAboveTheProductsPriceTakesOffThatPriceOnly() = withCoupons(
        """{"code":"bottle30","amount":"30.00","discount_type":"fixed_product","product_ids":[1005]}"""
    ) {
        screen.launch()
        screen.addToCart("Accessories", "Insulated Water Bottle")
        applyCoupon("bottle30")
        screen.waitFor("Coupon code")
        assertTrue(screen.texts().contains("-$24.00"))
    }

    @Test
    fun aProductCouponComesOffEachItemOfTheLine() {
        screen.launch()
        screen.addToCart("Footwear", "Trailhead Hiking Boots")
        openCart("Apply a coupon")
        tapInLine("Trailhead Hiking Boots", R.id.iv_cart_add_quantity)
        screen.waitUntil { total() == "$238.00" }
        // boots20 takes 20 off each pair.
        applyCoupon("boots20")
        screen.waitFor("-$40.00")
        assertEquals("$198.00", total())
    }

    @Test
    fun anOrderPlacedCashOnDeliveryShowsInMyOrdersAndOnTheStandIn() {
        screen.launch()
        screen.addToCart("Footwear", "Trailhead Hiking Boots")
        openCart("Checkout")
        screen.tap("Checkout")
        screen.waitFor("Billing")
        mapOf("First name" to "Dana", "Last name" to "Reyes", "Email" to "dana@example.com", "Phone" to "5550100",
            "Address line one" to "1 Main St", "Town / City" to "Oakland", "Postal code" to "94607")
            .forEach { (label, text) -> screen.typeInto(label, text) }
        screen.press("Country")
        screen.tap("United States (US)")
        screen.press("State")
        screen.tap("California")
        screen.tap("Submit")
        screen.waitFor("Ship to a different address")
        screen.tap("Save")
        screen.waitFor("Create an account")
        screen.tap("Continue")
        screen.waitFor("Order notes")
        screen.shipFlatRateAndPayWith("Cash on delivery")
        screen.waitFor("Thank you! Your order has been placed.")
        // The success screen's one button opens the customer's orders.
        screen.tap("Continue shopping")
        screen.waitFor("$126.50")
        val number = screen.texts().first { it.startsWith("#") }
        assertTrue(screen.texts().containsAll(listOf("Trailhead Hiking Boots", "Processing")))
        val order = StandIn.call("wc_get_order_details", """{"order_id":${number.drop(1)}}""")
        assertEquals("cod", order["payment_method"].asString)
        assertEquals("dana@example.com", order["billing"].asJsonObject["email"].asString)
        assertEquals("flat_rate", order["shipping_lines"].asJsonArray[0].asJsonObject["method_id"].asString)
        assertEquals(1002, order["line_items"].asJsonArray[0].asJsonObject["product_id"].asInt)
        assertEquals("126.50", order["total"].asString)
        // The order's details show its address without the fields left empty.
        screen.tap(number)
        screen.waitUntil { screen.texts().any { "1 Main St" in it } }
        assertFalse(screen.texts().toString(), screen.texts().any { "null" in it })
    }
}
