package com.obvomex.app1.cart

import android.widget.EditText
import com.obvomex.app1.R
import com.obvomex.app1.StandIn
import com.obvomex.app1.blog.AppScreen
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.fragments.RewardsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Redeeming reward points (the points-and-rewards plugin is active in the stand-in's config): Alice,
 * logged in with 240 points, opens the rewards screen from the cart's rewards row. Points are worth
 * 100:5 and a cart takes at most $10 off.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class RewardsJobsTest {
    private val screen = AppScreen()

    @After
    fun tearDown() = screen.close()

    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() {
            StandIn.baseUrl
        }
    }

    private fun openRewardsAndType(points: String) {
        screen.launch().logIn()
        screen.waitFor("Alice Moreno")
        screen.addToCart("Footwear", "Trailhead Hiking Boots")
        screen.tap("Cart", 1)
        screen.waitFor("Redeem points")
        screen.tap("Redeem points")
        screen.waitFor("Minimum points 1")
        screen.typeInto("", points) // the points field has no label
    }

    @Test
    fun redeemedPointsComeOffTheCartTotalAndGoWithTheOrder() {
        openRewardsAndType("100")
        screen.tap("Redeem points")
        screen.waitFor("100Points applied")
        assertTrue(screen.texts().windowed(4).contains(listOf("Rewards", "-$5.00", "Total", "$114.00")))
        screen.tap("Checkout")
        screen.waitFor("Billing details")
        screen.tap("Continue")
        screen.waitFor("Order notes")
        screen.shipFlatRateAndPayWith("Cash on delivery")
        screen.waitFor("Thank you! Your order has been placed.")
        screen.tap("Continue shopping")
        screen.waitFor("$121.50")
        val number = screen.texts().first { it.startsWith("#") }.drop(1)
        val order = StandIn.call("wc_get_order_details", """{"order_id":$number}""")
        val redeemed = order["meta_data"].asJsonArray.map { it.asJsonObject }.single { it["key"].asString == "_ams_wc_points_redeemed" }
        assertEquals("100", redeemed["value"].asString)
        assertEquals("5.00", order["discount_total"].asString)
        assertEquals(140, StandIn.call("wc_get_user_profile")["ams_rewards_points_balance"].asInt)
    }

    /** Beyond the balance, the message gives the most points the cart takes: its maximum discount ($10) in points. */
    @Test
    fun morePointsThanTheBalanceAreRefused() {
        openRewardsAndType("300")
        screen.tap("Redeem points")
        assertEquals("Maximum applicable points 200.0", ShadowToast.getTextOfLatestToast())
        assertTrue("Minimum points 1" in screen.texts())
    }

    /** After a refused amount, the corrected one is redeemed. */
    @Test
    fun aRefusedAmountCanBeCorrected() {
        openRewardsAndType("300")
        screen.tap("Redeem points")
        screen.typeInto("300", "100") // the field is found by the text it holds
        screen.tap("Redeem points")
        screen.waitFor("100Points applied")
    }

    /**
     * Without partial redemption the points are filled in for the user: one pair of boots at a $1
     * per-product maximum takes 20 points, below the cart's maximum (200).
     */
    @Test
    fun withoutPartialRedemptionTheProductMaximumCapsThePointsFilledIn() = StandIn.withData(edit = { data ->
        data.getAsJsonObject("rewards").addProperty("wc_points_rewards_partial_redemption_enabled", "no")
        data.getAsJsonObject("rewards").addProperty("wc_points_rewards_max_discount", "1")
    }) {
        screen.launch().logIn()
        screen.waitFor("Alice Moreno")
        screen.addToCart("Footwear", "Trailhead Hiking Boots")
        (screen.activity as HomeActivity).addFragment(RewardsFragment())
        screen.waitFor("Minimum points: 1")
        assertEquals("20", screen.activity.findViewById<EditText>(R.id.et_coupon).text.toString())
    }
}
