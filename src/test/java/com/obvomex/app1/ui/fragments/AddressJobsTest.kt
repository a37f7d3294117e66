package com.obvomex.app1.ui.fragments

import com.obvomex.app1.StandIn
import com.obvomex.app1.blog.AppScreen
import com.obvomex.app1.network.ApiInventory
import java.nio.file.Paths
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/**
 * Managing saved addresses: Alice, logged in from the Account tab, opens Manage addresses and
 * edits her shipping address, against a store of her own so that the change stays within one test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class AddressJobsTest {
    private val screen = AppScreen()
    private lateinit var store: StubServer

    @After
    fun tearDown() {
        screen.close()
        store.stop()
        ApiInventory.DEFAULT_BASE_URL_V1 = StandIn.baseUrl
        ApiInventory.DEFAULT_BASE_URL_V2 = StandIn.baseUrl
    }

    private fun openShippingForm() {
        StandIn.baseUrl
        store = StubServer.start(0, Paths.get("stubs/server/data.json"))
        ApiInventory.DEFAULT_BASE_URL_V1 = store.baseUrl()
        ApiInventory.DEFAULT_BASE_URL_V2 = store.baseUrl()
        screen.launch().logIn()
        screen.waitFor("Manage addresses")
        screen.tap("Manage addresses")
        screen.waitFor("Shipping details")
        screen.tap("", inRowOf = "Shipping details") // the edit arrow has no label
        screen.waitFor("Address line one")
    }

    /** Alice's shipping address as the store holds it, asked for as the app does, with her token. */
    private fun storedShipping() = StandIn.call("wc_get_user_profile", base = store.baseUrl())["shipping"].asJsonObject

    @Test
    fun editedShippingAddressIsSavedAndShown() {
        openShippingForm()
        screen.typeInto("Address line one", "18 Harbor Road")
        screen.typeInto("Town / City", "Monterey")
        screen.tap("Save")
        screen.waitFor("18 Harbor Road, Apt 3, Monterey, California, United States (US), 95814")
        assertTrue("742 Pine Street, Apt 3, Sacramento, California, United States (US), 95814" in screen.texts())
        assertEquals("18 Harbor Road", storedShipping()["address_1"].asString)
        assertEquals("Monterey", storedShipping()["city"].asString)
    }

    @Test
    fun emptyAddressLineIsRefused() {
        openShippingForm()
        screen.typeInto("Address line one", "")
        screen.tap("Save")
        assertEquals("Please enter the shipping address", ShadowToast.getTextOfLatestToast())
        assertEquals("742 Pine Street", storedShipping()["address_1"].asString)
    }
}
