/*
 * Drives the app through an AppScreen to check that bottom tabs of type pages, search, post_type,
 * taxonomy and web_view open what StandIn serves, and that the Settings terms row opens the terms
 * URL. Most tests go through launchWithTabs, which rebuilds StandIn's data from
 * stubs/server/data.json with their tab keys written in, runs an optional setup hook and then
 * launches. The web_view test also logs in over HTTP inside that hook and afterwards reads
 * CookieManager. tearDown closes the screen and restarts StandIn with no data file given, so the
 * next test does not see the edited menu.
 */
package com.obvomex.app1.pages

import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obvomex.app1.StandIn
import com.obvomex.app1.blog.AppScreen
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.roots
import com.obvomex.app1.views
import com.obvomex.app1.utililty.Prefs
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.file.Files
import java.nio.file.Paths

/** The pages, custom post type and in-app web page jobs, from the tabs and settings rows that open them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class PagesJobsTest {
    /**
     * JUnit 4 makes a new test-class instance for each test, so every test drives its own
     * AppScreen.
     */
    private val screen = AppScreen()

    companion object {
        /** The stand-in starts, and points the app at itself, before the app's classes load. */
        @BeforeClass
        @JvmStatic
        fun standIn() {
            // The value read is thrown away; only touching StandIn here matters.
            StandIn.baseUrl
        }
    }

    /**
     * Launches the app, after [first], with the stand-in's tabs from Shop on replaced by [tabs]
     * and its app settings changed by [settings].
     */
    private fun launchWithTabs(vararg tabs: Map<String, String>, settings: JsonObject.() -> Unit = {}, first: () -> Unit = {}) {
        // The data is read from disk again on each call, so edits made for one test never reach
        // the next.
        val data = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json"))).asJsonObject
        // apply runs the caller's edits on the live app_settings object, so they end up in the
        // same tree that is written out below.
        val appSettings = data.getAsJsonObject("config").getAsJsonObject("theme").getAsJsonObject("app_settings").apply(settings)
        val items = appSettings.getAsJsonObject("app_bottom_menu").getAsJsonArray("bottom_menu_items")
        // Tab i is written into items[i + 1], so item 0 keeps the file's values. With (pagesTab,
        // booksTab), item 1 becomes Pages and item 2 becomes Books. addProperty overwrites keys
        // that are already there, and keys the map does not name keep the file's values.
        tabs.forEachIndexed { i, tab -> tab.forEach { (k, v) -> items[i + 1].asJsonObject.addProperty(k, v) } }
        // StandIn is stopped before it restarts on a temp file that holds the whole edited data
        // tree.
        StandIn.stop()
        StandIn.restart(Files.createTempFile("tabs", ".json").also { Files.writeString(it, data.toString()) })
        // The hook runs once StandIn serves the new data and before launch, so anything it stores
        // is in place when the app starts.
        first()
        screen.launch()
    }

    private val pagesTab = mapOf("item_type" to "pages", "item_name" to "Pages")
    /**
     * slug and rest_base name the post type the Books tab lists.
     */
    private val booksTab = mapOf("item_type" to "post_type", "item_name" to "Books", "slug" to "book", "rest_base" to "books")

    @After
    fun tearDown() {
        screen.close()
        StandIn.stop()
        StandIn.restart()
    }

    @Test
    fun pagesTabListsTheStandInsPagesAndOneOpensWithItsContent() {
        launchWithTabs(pagesTab)
        screen.tap("Pages")
        screen.waitFor("About Us")
        // The rest of the page titles must be listed along with the first one.
        assertTrue(screen.texts().containsAll(listOf("Shipping & Returns", "Privacy Policy", "Contact", "Terms & Conditions")))
        screen.tap("Privacy Policy")
        // webContent is polled until the opened page's content has loaded.
        screen.waitUntil { "We only keep the data we need" in screen.webContent() }
        assertTrue("Privacy Policy" in screen.texts())
    }

    @Test
    fun withTheWebViewSettingOnAPageOpensItsLinkInTheWebView() {
        // With this cms_settings flag set to "1", a page opens by URL, so below the loaded URL is
        // compared rather than the page text.
        launchWithTabs(pagesTab, settings = { getAsJsonObject("cms_settings").addProperty("enable_web_view_interface_bool", "1") })
        screen.tap("Pages")
        screen.waitFor("Privacy Policy")
        screen.tap("Privacy Policy")
        screen.waitUntil { screen.webContent() == "${StandIn.baseUrl}/privacy-policy" }
    }

    @Test
    fun pageSearchListsTheMatchingPagesOnly() {
        // A search tab with slug "page" limits results to pages.
        launchWithTabs(mapOf("item_type" to "search", "item_name" to "Find", "slug" to "page"))
        screen.tap("Find")
        screen.waitFor("Search")
        screen.typeAndSubmit("privacy")
        screen.waitFor("Privacy Policy")
        // "About Us" is a page that does not match "privacy", so its absence shows the search
        // filtered the list.
        assertFalse("About Us" in screen.texts())
    }

    @Test
    fun customPostTypeTabListsItsPostsAndOneOpens() {
        launchWithTabs(pagesTab, booksTab)
        screen.tap("Books")
        screen.waitFor("North of Nowhere")
        assertTrue("The Long Trail Companion" in screen.texts())
        // "Spring Gear Swap" is not a book, so the Books list must leave it out.
        assertFalse("Spring Gear Swap" in screen.texts())
        screen.tap("North of Nowhere")
        screen.waitUntil { "Three friends, one frozen lake" in screen.webContent() }
        assertTrue("North of Nowhere" in screen.texts())
    }

    @Test
    fun tabOfOneCustomPostShowsItFromTheStandIn() {
        // Adding the single-item id 301 makes the tab open that one post at once, with no list in
        // between.
        launchWithTabs(booksTab + ("invidual_selected_item_id" to "301"))
        screen.tap("Books")
        screen.waitUntil { "Maps, water sources and shelters" in screen.webContent() }
        assertTrue("The Long Trail Companion" in screen.texts())
    }

    @Test
    fun customTaxonomyTabListsItsTermsAndATermItsPosts() {
        // post_type ties the genre terms to the books post type, so a term lists books.
        launchWithTabs(mapOf("item_type" to "taxonomy", "item_name" to "Genres", "slug" to "genre",
            "rest_base" to "genres", "post_type" to "books"))
        screen.tap("Genres")
        screen.waitFor("Field Guide")
        screen.tap("Adventure")
        screen.waitFor("North of Nowhere")
        // The book that is not in the Adventure term must not be listed.
        assertFalse("The Long Trail Companion" in screen.texts())
    }

    @Test
    fun webTabLoadsItsUrlWithTheWordPressCookiesTheStandInIssued() {
        val app = RuntimeEnvironment.getApplication()
        // Declared outside the hook so the cookie assertions after launch can read what StandIn
        // issued.
        var issued = JsonObject()
        launchWithTabs(mapOf("item_type" to "web_view", "item_name" to "Our story", "web_view_url" to "{base}/about-us")) {
            // Logged in as the login screen leaves it: the stand-in's login data and the cookies it issued then.
            val http = OkHttpClient()
            fun call(key: String, request: Request.Builder) =
                http.newCall(request.url("${StandIn.baseUrl}/ams/$key").build()).execute().body!!.string()
            val login = call("wc_login", Request.Builder().post(
                """{"username":"alice@example.com","password":"Trail#2024"}""".toRequestBody("application/json".toMediaType())))
            // The access token from the login reply is sent as the bearer token when the auth
            // cookies are fetched.
            val token = JsonParser.parseString(login).asJsonObject["access_token"].asString
            ApiData.instance.setLoginData(app, login)
            val cookies = call("wc_get_user_auth_cookies", Request.Builder().header("Authorization", "Bearer $token"))
            issued = JsonParser.parseString(cookies).asJsonObject
            ApiData.instance.setAuthCookies(app, cookies)
            // Login data, cookies and the logged-in flag are all stored before launch, so the app
            // starts already logged in.
            Prefs.saveBoolean(app, "isLoggedIn", true)
        }
        screen.tap("Our story")
        val url = "${StandIn.baseUrl}/about-us"
        screen.waitUntil { screen.webContent() == url }
        // Cookie names join a fixed prefix with cookie_hash: a hash "abc" gives
        // wordpress_logged_in_abc and wordpress_abc. Each must carry the value StandIn issued
        // under that prefix.
        val hash = issued["cookie_hash"].asString
        val set = CookieManager.getInstance().getCookie(url)
        assertTrue(set, set.contains("wordpress_logged_in_$hash=${issued["wordpress_logged_in_"].asString}"))
        assertTrue(set, set.contains("wordpress_$hash=${issued["wordpress_"].asString}"))

        // A link on that page to another site opens in place, without the login cookies.
        val web = roots().flatMap { views(it) }.filterIsInstance<WebView>().single { shadowOf(it).lastLoadedUrl == url }
        val other = Uri.parse("https://elsewhere.example/")
        // The client's override is called directly with a hand-built main-frame GET request,
        // acting as a tap on a link to another host.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = other
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // Null means no cookie was set for the other host, so the WordPress cookies stayed with
        // their own site.
        assertNull(CookieManager.getInstance().getCookie(other.toString()))
    }

    @Test
    fun termsRowInSettingsOpensTheConfigsTermsPage() {
        // No launchWithTabs here: this runs on the data StandIn started with. launch returns the
        // screen, so the tap chains onto it.
        screen.launch().tap("Account")
        screen.waitFor("Settings")
        screen.tap("Settings")
        screen.waitFor("Terms & conditions")
        screen.tap("Terms & conditions")
        screen.waitUntil { screen.webContent() == "${StandIn.baseUrl}/terms" }
    }
}
