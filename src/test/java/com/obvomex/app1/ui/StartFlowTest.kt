/*
 * Checks the start of the app from MainActivity on: reaching HomeActivity with the served tabs,
 * retrying after a failed start, a consent form shown before home, a bottom menu with no style,
 * and a blocking sheet on a rooted device. Before, the Choreographer is paused and both base URLs
 * point at StandIn. Tests that need other data start their own StubServer on an edited copy of
 * data.json and point the V2 URL at it. After, that server is stopped and both URLs are reset.
 * Helpers move the paused main looper forward while polling: reachHome, awaitFragment, await and
 * idle. texts collects the strings shown in views and in Compose.
 */
package com.obvomex.app1.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obvomex.app1.StandIn
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiInventory
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.activities.MainActivity
import com.obvomex.app1.ui.fragments.ConsentFragment
import com.obvomex.app1.ui.fragments.DefaultErrorFragment
import com.obvomex.app1.ui.fragments.SplashFragment
import com.obvomex.baselibrary.bottomsheet.BottomSheetCommonFragment
import java.io.File
import java.net.ServerSocket
import java.nio.file.Path
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import stubserver.StubServer

/** From the launcher to the home screen, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * data.json is parsed once per test; tests that edit it work on deepCopy so this stays as
     * served.
     */
    private val served = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
    /**
     * This is set only by tests that start their own server, and it is stopped after each test.
     */
    private var server: StubServer? = null
    private val standInUrl = StandIn.baseUrl

    @Before
    fun pointAtTheStandIn() {
        // Frames run as the clock moves, so endless animations (shimmers) don't keep the looper busy.
        ShadowChoreographer.setPaused(true)
        // The app's setting that points it at this machine (read when API loads, maybe before
        // the stand-in started).
        API.AMS_ENVIRONMENT = "local"
        ApiInventory.DEFAULT_BASE_URL_V2 = standInUrl
        ApiInventory.DEFAULT_BASE_URL_V1 = standInUrl
    }

    @After
    fun pointBack() {
        server?.stop()
        // Tests overwrite the V2 URL, so both URLs are reset for the next test.
        ApiInventory.DEFAULT_BASE_URL_V2 = standInUrl
        ApiInventory.DEFAULT_BASE_URL_V1 = standInUrl
    }

    @Test
    fun startShowsHomeWithTheStandInsTabs() {
        val home = reachHome(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        // The expected tabs are the served bottom menu items whose status is 1, by item_name.
        val tabs = served["config"].asJsonObject["theme"].asJsonObject["app_settings"].asJsonObject["app_bottom_menu"]
            .asJsonObject["bottom_menu_items"].asJsonArray.map { it.asJsonObject }
            .filter { it["status"].asInt == 1 }.map { it["item_name"].asString }
        assertTrue("tabs $tabs on ${texts(home)}", texts(home).containsAll(tabs))
    }

    @Test
    fun retryAfterTheServerCameBackReachesHome() {
        // Binding port 0 gets a free port, and use closes it again, so nothing listens there and
        // the first start fails.
        val port = ServerSocket(0).use { it.localPort }
        ApiInventory.DEFAULT_BASE_URL_V2 = "http://127.0.0.1:$port"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val error = awaitFragment<DefaultErrorFragment>(main)

        // The server comes up on that same port only after the error screen shows, so the retry
        // click finds it.
        server = StubServer.start(port, Path.of("stubs/server/data.json"))
        error.binding.innerLayout.performClick()
        reachHome(main)
    }

    @Test
    fun consentFormComesFirstWhenTheConfigAsksForIt() {
        val data = served.deepCopy()
        val consent = data["config"].asJsonObject["theme"].asJsonObject["subscription_add_ons"].asJsonObject["consent_form_feature"].asJsonObject
        consent.addProperty("status", 1)
        consent["data"].asJsonObject.apply { addProperty("form_bool", 1); addProperty("form_title", "Your privacy") }
        // deleteOnExit removes the temp data file when the JVM ends.
        val file = File.createTempFile("consent", ".json").apply { writeText(data.toString()); deleteOnExit() }
        // Port 0 lets StubServer pick any free port; baseUrl() then gives the address to use.
        server = StubServer.start(0, file.toPath())
        ApiInventory.DEFAULT_BASE_URL_V2 = server!!.baseUrl()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        awaitFragment<ConsentFragment>(main)
        idle(2000)
        // After two seconds with no activity started, the consent form is holding back the way
        // home.
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(texts(main).toString(), "Your privacy" in texts(main))
    }

    @Test
    fun startShowsHomeWhenTheBottomMenuHasNoStyle() {
        val data = served.deepCopy()
        data["config"].asJsonObject["theme"].asJsonObject["app_settings"].asJsonObject["app_bottom_menu"].asJsonObject.remove("bottom_menu_style")
        val file = File.createTempFile("nostyle", ".json").apply { writeText(data.toString()); deleteOnExit() }
        server = StubServer.start(0, file.toPath())
        ApiInventory.DEFAULT_BASE_URL_V2 = server!!.baseUrl()

        val home = reachHome(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        assertTrue(texts(home).toString(), "New arrivals" in texts(home))
    }

    @Test
    fun rootedDeviceGetsTheBlockingSheetOnly() {
        // Installing this package name is what makes the device count as rooted here.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.topjohnwu.magisk" })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(2000)
        // Exactly one bottom sheet must show, with argument "root", and no splash.
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<BottomSheetCommonFragment>().single()
        assertEquals("root", sheet.arguments?.getString("bottom_sheet"))
        assertTrue(main.supportFragmentManager.fragments.none { it is SplashFragment })
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** Runs the start until it opens HomeActivity, and starts it as the system would. */
    private fun reachHome(main: Activity): HomeActivity {
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept in started for the
        // checks below.
        await { started = shadowOf(app).nextStartedActivity; started != null }
        assertEquals(HomeActivity::class.java.name, started!!.component?.className)
        assertTrue(main.isFinishing)
        // HomeActivity is built from the recorded intent, since Robolectric does not start
        // activities on its own.
        val home = Robolectric.buildActivity(HomeActivity::class.java, started).setup().get()
        idle(2000)
        return home
    }

    private inline fun <reified F : Fragment> awaitFragment(activity: AppCompatActivity): F {
        await { activity.supportFragmentManager.fragments.any { it is F && it.isResumed } }
        // When more than one fragment of the type exists, the last one added is returned.
        return activity.supportFragmentManager.fragments.filterIsInstance<F>().last()
    }

    private fun await(done: () -> Boolean) {
        // A 30-second real-time limit. Each round moves the looper 100 ms of virtual time and
        // sleeps 10 ms of real time, so background work such as network calls can finish.
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle(100)
            Thread.sleep(10)
        }
    }

    /**
     * With the looper paused, idleFor moves its clock forward by the given span and runs the tasks
     * that fall due.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The texts on screen, in Views and in Compose. */
    private fun texts(activity: Activity): Set<String> {
        // A LinkedHashSet keeps the first-seen order and drops repeats.
        val out = LinkedHashSet<String>()
        fun node(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out.add(it.text.trim()) }
            n.children.forEach(::node)
        }
        fun view(v: View) {
            // A hidden view ends the walk for its whole subtree, Compose content included.
            if (!v.isShown) return
            if (v is TextView) out.add(v.text.toString().trim())
            // A Compose root is also a ViewGroup, so both its semantics texts and its child views
            // are visited.
            if (v is ViewRootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) view(v.getChildAt(i))
        }
        view(activity.window.decorView)
        return out
    }
}
