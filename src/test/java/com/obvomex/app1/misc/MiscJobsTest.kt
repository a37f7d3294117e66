/*
 * Robolectric tests that drive the app through the entry points a device would use: a push message
 * handed to the Firebase messaging service, a sign-in deep link into MainActivity, a fragment
 * added to HomeActivity, and clicks on views found in the layout. AppScreen launches activities
 * and polls for visible text or state, so each test waits on a condition instead of sleeping.
 * API's three client credentials are static state that a sign-in or store pick can rewrite, so
 * they are captured when the test instance is built and written back after every test.
 */
package com.obvomex.app1.misc

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.startup.InitializationProvider
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obvomex.app1.R
import com.obvomex.app1.StandIn
import com.obvomex.app1.blog.AppScreen
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInventory
import com.obvomex.app1.services.CustomFirebaseService
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.activities.MainActivity
import com.obvomex.app1.ui.fragments.PaymentsFragment
import com.obvomex.app1.utililty.EncryptedSharedPrefs
import com.obvomex.app1.utililty.Prefs
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * Push, the builder's sign-in and apps, the payment countdown, ads and in-app purchase, each from
 * the host's own calls: a delivered push message, a deep link, taps on screen. The sign-in tests
 * share the stand-in's one admin token, which logging out revokes, so logout runs after them.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class MiscJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val screen = AppScreen()
    /**
     * JUnit builds a new instance for each test, so this captures the credentials as they stand
     * before that test runs, and tearDown restores exactly these.
     */
    private val client = Triple(API.AMS_CLIENT_ID, API.AMS_CLIENT_SECRET, API.AMSAdminToken)
    /**
     * The deep link carries this value and the logout test later sends it to the admin API, so
     * both tests depend on it being the same string.
     */
    private val adminToken = "admin-token-7f3c9a"

    /**
     * What Android does for the app before it starts and Robolectric leaves out: the default
     * process name and the manifest's content providers (WorkManager's start-up among them).
     */
    @Before
    fun device() {
        app.applicationInfo.processName = app.packageName
        // The authority is the package name followed by .androidx-startup, the name
        // androidx.startup registers its provider under.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    @After
    fun tearDown() {
        // Runs after a failing test too, so the next test starts with no open screen and with the
        // earlier credentials.
        screen.close()
        API.AMS_CLIENT_ID = client.first
        API.AMS_CLIENT_SECRET = client.second
        API.AMSAdminToken = client.third
    }

    /** The builder's portal hands the app its token through this deep link. */
    private fun openSignInLink() {
        // setClass makes the intent explicit, so MainActivity receives it without resolving the
        // scheme; the wait for Logout lets callers continue only once the signed-in screen shows.
        screen.launch(Intent(Intent.ACTION_VIEW, Uri.parse("obvomexapp://sign-in?access_token=$adminToken")).setClass(app, MainActivity::class.java))
        screen.waitFor("Logout")
    }

    /**
     * Depth first with the root first, so a LinearLayout holding two TextViews yields three views;
     * a view that isn't a ViewGroup yields only itself.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun aPushMessageOpensItsPost() {
        screen.launch()
        val service = Robolectric.buildService(CustomFirebaseService::class.java).create().get()
        // The gcm.n.* keys form the notification part, and the other keys form the data the
        // service reads; item_id 103 names the post whose text is awaited below.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "New on the journal")
            putString("gcm.n.body", "Waterproofing 101")
            mapOf("item_type" to "post_type", "slug" to "post", "post_type" to "post", "item_id" to "103",
                "item_title" to "Waterproofing 101", "web_view_url" to "", "image" to "").forEach { (k, v) -> putString(k, v) }
        }))
        // single() fails if the service posted no notification or more than one.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("New on the journal", notification.extras.getString(Notification.EXTRA_TITLE))
        // Sending the content intent acts as a tap on the notification; the post counts whether it
        // renders in a WebView or in text views.
        notification.contentIntent.send()
        screen.waitUntil { "DWR treatment" in screen.webContent() || screen.texts().any { "DWR treatment" in it } }
    }

    /**
     * Unlike the test above, body, web_view_url and image are absent from the data rather than
     * present as empty strings.
     */
    @Test
    fun aPushMessageWithoutAPageLinkOpensItsPost() {
        screen.launch()
        Robolectric.buildService(CustomFirebaseService::class.java).create().get().onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "New on the journal")
            mapOf("item_type" to "post_type", "slug" to "post", "post_type" to "post", "item_id" to "103").forEach { (k, v) -> putString(k, v) }
        }))
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single().contentIntent.send()
        screen.waitUntil { "DWR treatment" in screen.webContent() || screen.texts().any { "DWR treatment" in it } }
    }

    @Test
    fun bTheDeepLinkTokenListsTheBuildersAppsAndAPickSwitchesTheStore() {
        openSignInLink()
        screen.waitFor("Lantern Camping Co")
        assertTrue("Obvo Outfitters" in screen.texts())
        assertFalse("Obvo Journal" in screen.texts()) // a WordPress app, not this app's kind
        // The tap waits until the filter has hidden Obvo Outfitters, so the row tapped belongs to
        // the filtered list.
        screen.typeAndSubmit("lantern")
        screen.waitUntil { "Obvo Outfitters" !in screen.texts() }
        screen.tap("Lantern Camping Co")
        screen.waitUntil { screen.activity is HomeActivity }
        // The pick is checked in memory and also in the saved Prefs entry client_id.
        assertEquals("lantern-camping-client", API.AMS_CLIENT_ID)
        assertEquals("lantern-camping-client", Prefs.getString(app, "client_id"))
    }

    @Test
    fun cLogoutClearsTheToken() {
        openSignInLink()
        screen.tap("Logout")
        screen.waitUntil { API.AMSAdminToken.isEmpty() }
        // The elvis turns a null result into an empty string, so either a missing or an empty
        // stored token passes.
        assertEquals("", EncryptedSharedPrefs(app).getString("admin_token", "") ?: "")
        // Calls the admin API directly with the old token; a 401 shows the server itself now
        // refuses it, beyond the app having forgotten it.
        val call = URL(ApiInventory.ADMIN_BASE_URL + "user/user-app").openConnection() as HttpURLConnection
        call.requestMethod = "POST"
        call.doOutput = true
        call.setRequestProperty("Authorization", "Bearer $adminToken")
        // Writing the body sends the POST with an empty JSON object; reading responseCode then
        // completes the request.
        call.outputStream.use { it.write("{}".toByteArray()) }
        assertEquals(401, call.responseCode)
    }

    @Test
    fun dThePaymentWindowCountsDown() {
        screen.launch()
        (screen.activity as HomeActivity).addFragment(PaymentsFragment().apply {
            arguments = Bundle().apply {
                putString("payment_url", "${StandIn.baseUrl}/pay/5002?key=wc_order_d4e5f6")
                putString("order_id", "5002")
                putBoolean("from_my_order", true)
            }
        })
        // matchEntire needs the whole text to match, so the page's bare "m:s" form never counts;
        // "4 min:59 sec" gives 4 × 60 + 59 = 299 seconds.
        val left = Regex("(\\d+) min:(\\d+) sec")
        fun secondsLeft() = screen.texts().firstNotNullOfOrNull { left.matchEntire(it) }
            ?.let { it.groupValues[1].toInt() * 60 + it.groupValues[2].toInt() }
        // The page's own countdown shows "m:s" in the same place; PaymentService's shows "m min:s sec".
        screen.waitUntil { secondsLeft() != null }
        val first = secondsLeft()!!
        // A reading that briefly disappears falls back to the first value, so only a strictly
        // smaller number ends the wait.
        screen.waitUntil { (secondsLeft() ?: first) < first }
    }

    @Test
    fun eAnAdShowsWhereTheConfigPlacesIt() {
        // The path is relative to the working directory the tests run from; the parsed tree is
        // edited, and the file on disk is left untouched.
        val data = JsonParser.parseString(String(Files.readAllBytes(Paths.get("stubs/server/data.json")))).asJsonObject
        val monetization = data.getAsJsonObject("config").getAsJsonObject("theme").getAsJsonObject("app_monetization")
        monetization.addProperty("implementation_version", "2")
        monetization.add("app_monetization_data", JsonArray().apply {
            // A banner (no ad SDK: it shows nothing) comes first: the custom ad after it still shows.
            add(JsonParser.parseString("""{"type": "banner", "ad_status": "active", "android_ad_unit_id": "banner-1",
                "location": [{"module_name": "home_screen", "ad_position": "bottom"}]}""") as JsonObject)
            add(JsonParser.parseString("""{"type": "custom", "ad_status": "active", "android_ad_unit_id": "",
                "android_ad_custom_script": "<p>Camp sale</p>", "custom_ad_width": "320", "custom_ad_height": "50",
                "location": [{"module_name": "home_screen", "ad_position": "top"}]}""") as JsonObject)
        })
        // The edited config goes into a temporary file so a separate server can serve it without
        // changing the shared data.
        val file = Files.createTempFile("store", ".json")
        Files.write(file, data.toString().toByteArray())
        StandIn.baseUrl
        // Port 0 lets the system choose a free port, which baseUrl then reports.
        val store = StubServer.start(0, file)
        // Both hosts are saved so the finally block can restore them even if an assertion fails.
        val hosts = ApiInventory.DEFAULT_BASE_URL_V1 to ApiInventory.DEFAULT_BASE_URL_V2
        ApiInventory.DEFAULT_BASE_URL_V1 = store.baseUrl()
        ApiInventory.DEFAULT_BASE_URL_V2 = store.baseUrl()
        try {
            screen.launch()
            // Reading the views right after launch relies on launch having already laid out the
            // home screen with the config applied.
            val top = screen.activity.findViewById<LinearLayout>(R.id.ll_ad_top)
            assertEquals(View.VISIBLE, top.visibility)
            // Searches the whole top container, since the WebView may be nested; orEmpty covers a
            // WebView never loaded through loadDataWithBaseURL.
            assertTrue(views(top).filterIsInstance<WebView>().any { "Camp sale" in shadowOf(it).lastLoadDataWithBaseURL?.data.orEmpty() })
            // The banner needs an ad SDK that isn't present, so the bottom slot gets no WebView.
            assertTrue(views(screen.activity.findViewById(R.id.ll_ad_bottom)).none { it is WebView })
        } finally {
            ApiInventory.DEFAULT_BASE_URL_V1 = hosts.first
            ApiInventory.DEFAULT_BASE_URL_V2 = hosts.second
            store.stop()
            // Deleted only after the server has stopped.
            Files.delete(file)
        }
    }

    @Test
    fun fTheInAppPurchaseButtonEndsUnpaid() {
        screen.launch()
        screen.waitFor("On sale")
        // The "On sale" section's cart button asks Google Play for the product first; Play can't
        // be reached, so the product goes to the cart as an ordinary, unpaid item.
        val section = generateSequence(screen.view("On sale") as View) { it.parent as? View }
            .first { v -> views(v).any { (it as? TextView)?.text?.toString() == "Trailhead Hiking Boots" } }
        // The section is the nearest ancestor of the On sale heading that contains the product
        // title, so a product of the same name elsewhere is never picked; from that title this
        // climbs to the first ancestor holding layoutCart, which is the product's own item.
        val item = generateSequence(views(section).first { (it as? TextView)?.text?.toString() == "Trailhead Hiking Boots" }) { it.parent as? View }
            .first { it.findViewById<View>(R.id.layoutCart) != null }
        // A tap comes a while after the screen shows (the app ignores taps within 600 ms of the last).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // performClick goes straight to the listener, with no touch events.
        item.findViewById<View>(R.id.layoutCart).performClick()
        // 1002 is the product id expected for the boots once the cart holds them.
        screen.waitUntil { ApiData.getInstance().getCartProducts(app).any { it.id == 1002L } }
        // A quantity of 1 shows the click added the item once.
        assertEquals("1", item.findViewById<TextView>(R.id.txtQuantity).text.toString())
    }
}
