package com.obvomex.app1.cart

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obvomex.app1.StandIn
import com.obvomex.app1.blog.AppScreen
import com.obvomex.app1.network.ApiData
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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

    /** Calls the stand-in as another client of the store would, as the logged-in user. */
    private fun standIn(endpoint: String, body: String? = null): JsonObject {
        val http = URL("${StandIn.baseUrl}/ams/$endpoint").openConnection() as HttpURLConnection
        val login = ApiData.getInstance().getLoginData(RuntimeEnvironment.getApplication())!!
        http.setRequestProperty("Authorization", "${login.token_type} ${login.access_token}")
        if (body != null) {
            http.doOutput = true
            http.setRequestProperty("Content-Type", "application/json")
            http.outputStream.use { it.write(body.toByteArray()) }
        }
        return JsonParser.parseString(http.inputStream.reader().readText()).asJsonObject
    }

    private fun openRewardsAndType(points: String) {
        screen.launch()
        screen.tap("Account", 1)
        screen.waitFor("Log in or sign up")
        screen.tap("Log in or sign up")
        screen.typeInto("Email address", "alice@example.com")
        screen.tap("Continue")
        screen.typeInto("Password", "Trail#2024")
        screen.tap("Continue")
        screen.waitFor("Alice Moreno")
        screen.tap("Shop")
        screen.waitFor("Footwear")
        screen.tap("Footwear")
        screen.waitFor("Trailhead Hiking Boots")
        screen.tap("Trailhead Hiking Boots")
        screen.waitFor("Add to cart")
        screen.tap("Add to cart")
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
        screen.tap("Next")
        screen.waitFor("Flat rate: $7.50")
        screen.tap("Flat rate: $7.50")
        screen.tap("Proceed to payment")
        screen.waitFor("Cash on delivery")
        screen.tap("Cash on delivery")
        screen.tap("Proceed to payment")
        screen.waitFor("Thank you! Your order has been placed.")
        screen.tap("Continue shopping")
        screen.waitFor("$121.50")
        val number = screen.texts().first { it.startsWith("#") }.drop(1)
        val order = standIn("wc_get_order_details", """{"order_id":$number}""")
        val redeemed = order["meta_data"].asJsonArray.map { it.asJsonObject }.single { it["key"].asString == "_ams_wc_points_redeemed" }
        assertEquals("100", redeemed["value"].asString)
        assertEquals("5.00", order["discount_total"].asString)
        assertEquals(140, standIn("wc_get_user_profile")["ams_rewards_points_balance"].asInt)
    }

    /** Beyond the balance, the message gives the most points the cart takes: its maximum discount ($10) in points. */
    @Test
    fun morePointsThanTheBalanceAreRefused() {
        openRewardsAndType("300")
        screen.tap("Redeem points")
        assertEquals("Maximum applicable points 200.0", ShadowToast.getTextOfLatestToast())
        assertTrue("Minimum points 1" in screen.texts())
    }
}
