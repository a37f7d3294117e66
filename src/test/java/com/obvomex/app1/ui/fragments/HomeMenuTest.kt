package com.obvomex.app1.ui.fragments

import android.content.Intent
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.platform.app.InstrumentationRegistry
import com.obvomex.app1.OnScreen
import com.obvomex.app1.StandIn
import com.obvomex.app1.roots
import com.obvomex.app1.views
import com.obvomex.baselibrary.model.AMSSideMenuItem
import com.obvomex.baselibrary.webview.AMSWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** The home dashboard, the side menu and a menu share item, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeMenuTest {
    companion object {
        // The stand-in's address must be set before the app's network classes load.
        @BeforeClass @JvmStatic fun server() { StandIn.baseUrl }
    }

    private fun home(): OnScreen {
        // Frames only as the clock moves, so the loading shimmer's endless animation can't hold the looper.
        ShadowChoreographer.setPaused(true)
        // A finger, not a keyboard: nothing takes focus (and scrolls a list to itself) on its own.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val screen = OnScreen().start()
        assertTrue("home not reached: ${screen.texts()}", fragments(screen).any { it is HomeFragment })
        return screen
    }

    /** Lets the app settle until [text] shows (network answers arrive on their own threads). */
    private fun OnScreen.waitFor(text: String) {
        val end = System.currentTimeMillis() + 10_000
        while (!shows(text) && System.currentTimeMillis() < end) settle()
        assertTrue("$text not on ${texts()}", shows(text))
    }

    /** The side menu's custom link, which the stand-in's menu points at the site. */
    private fun OnScreen.openTheMenusWebsite() {
        tap("menu")
        waitFor("Visit our website")
        tap("Visit our website")
    }

    private fun fragments(screen: OnScreen): List<Fragment> {
        fun all(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        return all((screen.activity as FragmentActivity).supportFragmentManager.fragments)
    }

    @Test
    fun homeShowsTheDashboardAndOpensAProductAndAPost() {
        val screen = home()
        // Section labels and item names of the stand-in's dashboard (stubs/server/data.json).
        for (text in listOf("New arrivals", "Featured", "From the journal", "Ridgeline Rain Jacket", "Spring Collection Has Landed"))
            screen.waitFor(text)

        screen.tap("Ridgeline Rain Jacket")
        assertEquals(1001L, fragments(screen).filterIsInstance<ProductDetailsFragment>().last().requireArguments().getLong("product_id"))

        (screen.activity as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        screen.settle()
        screen.tap("Spring Collection Has Landed")
        assertEquals("101", fragments(screen).filterIsInstance<DetailsFragment>().last().requireArguments().getString("postId"))
    }

    @Test
    fun theDashboardsSaleBadgesShowTheDiscount() {
        val screen = home()
        screen.waitFor("On sale")
        assertTrue(screen.texts().toString(), "%" !in screen.texts())
    }

    @Test
    fun menuListsTheStandInMenuAndOpensAPage() {
        val screen = home()
        screen.tap("menu")
        // Primary (menu 12) and secondary (menu 15) items.
        for (text in listOf("About us", "Trailhead Hiking Boots", "Shipping & Returns", "Privacy Policy"))
            screen.waitFor(text)

        // The page (id 201 in the stand-in's menu) opens on its details screen.
        screen.tap("About us")
        assertEquals("201", fragments(screen).filterIsInstance<DetailsFragment>().last().requireArguments().getString("pageId"))
    }

    @Test
    fun aCustomLinkOfTheMenuLoadsItsUrlInTheAppsWebView() {
        val screen = home()
        screen.openTheMenusWebsite()
        val web = roots().flatMap { views(it) }.filterIsInstance<WebView>().single()
        assertEquals(StandIn.baseUrl, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun aWebPageTakenOffTheScreenNoLongerWatchesTheWindowsLayout() {
        val screen = home()
        screen.openTheMenusWebsite()
        val page = roots().flatMap { views(it) }.filterIsInstance<AMSWebView>().single()
        // The window stays; only the page leaves it, as a screen does when it is removed.
        (page.parent as ViewGroup).removeView(page)
        // The framework keeps the layout listeners of a window in a private list.
        val observer = screen.activity.window.decorView.viewTreeObserver
        val listeners = ViewTreeObserver::class.java.getDeclaredField("mOnGlobalLayoutListeners")
            .apply { isAccessible = true }.get(observer)
        val held = listeners.javaClass.getDeclaredField("mData").apply { isAccessible = true }.get(listeners) as List<*>
        assertTrue(held.toString(), held.none { it!!.javaClass.name.startsWith(AMSWebView::class.java.name) })
    }

    @Test
    fun aShareItemOfTheMenuOffersItsTextToTheChooser() {
        val screen = home()
        screen.tap("menu")
        val menu = fragments(screen).filterIsInstance<MenuFragment>().single()
        // What the side-menu views hand on for a tap on an item of type "share".
        menu.onItemClicked(AMSSideMenuItem().apply { itemType = "Share"; itemValue = "${StandIn.baseUrl}/app" })

        val chooser = shadowOf(screen.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertEquals("${StandIn.baseUrl}/app", share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
