package com.obvomex.app1.blog

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import com.obvomex.app1.R
import com.obvomex.app1.StandIn
import com.obvomex.app1.utililty.ColorUtils
import org.junit.After
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The blog jobs (posts, a post, categories, search, bookmarks, offline reading) from the home screen. */
@RunWith(RobolectricTestRunner::class)
class BlogJobsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own screen.
     */
    private val screen = AppScreen()
    private val published = listOf(
        "Spring Collection Has Landed", "How to Choose Hiking Boots", "Waterproofing 101",
        "Five Campsites Within Two Hours of the City", "Store Hours Over the Holidays"
    )

    /**
     * Destroys every activity the test started, newest first, and empties the list.
     */
    @After
    fun tearDown() = screen.close()

    companion object {
        /** The stand-in starts, and points the app at itself, before the app's classes load. */
        @BeforeClass
        @JvmStatic
        fun standIn() {
            // Reading the property forces the lazy server start, which sets the app.server system
            // property.
            StandIn.baseUrl
        }
    }

    @Test
    fun postListPagesTheStandInsPosts() {
        screen.launch().tap("Journal")
        screen.waitFor(published[0])
        val seen = screen.textsWhileScrolling()
        assertTrue(seen.toString(), seen.containsAll(published))
        assertFalse(seen.contains("Winter Layering (draft)"))
        // The publish date shows in the store's date format (F j, Y).
        assertTrue(seen.toString(), seen.any { it.startsWith("March 5, 2024") })
    }

    @Test
    fun postOpensWithItsTitleAndContent() {
        screen.launch().tap("Journal")
        screen.waitFor(published[0])
        screen.scrollTo("Waterproofing 101")
        screen.tap("Waterproofing 101")
        screen.waitUntil { "re-apply a DWR treatment" in screen.webContent() }
        assertTrue("Waterproofing 101" in screen.texts())
    }

    @Test
    fun categoriesShowTheTreeAndALeafOpensItsPosts() {
        screen.launch()
        screen.waitFor("Topics")
        (screen.view("Topics").parent as View).findViewById<View>(R.id.cvTab).performClick()
        screen.waitFor("Guides")
        assertTrue("News" in screen.texts())
        // The "open" control in the Guides row leads to its child, Trail Guides.
        screen.tap("open", inRowOf = "Guides")
        screen.waitFor("Trail Guides")
        screen.tap("Trail Guides")
        screen.waitFor("Five Campsites Within Two Hours of the City")
        // Trail Guides lists the campsite and boot posts, while Waterproofing 101 from the full
        // list must not appear.
        val seen = screen.textsWhileScrolling()
        assertTrue(seen.contains("How to Choose Hiking Boots"))
        assertFalse(seen.contains("Waterproofing 101"))
    }

    @Test
    fun searchForATitleWordFindsThatPost() {
        screen.launch().tap("Journal")
        screen.waitFor(published[0])
        screen.tap("search")
        screen.typeAndSubmit("campsites")
        screen.waitFor("Five Campsites Within Two Hours of the City")
        // Filtering the texts to the published titles leaves only the matching post, so no other
        // published post shows.
        assertEquals(listOf("Five Campsites Within Two Hours of the City"), screen.texts().filter { it in published })
    }

    @Test
    fun bookmarkAddedShowsInTheBookmarksAndIsGoneAfterRemoval() {
        val post = "How to Choose Hiking Boots"
        screen.launch().tap("Journal")
        screen.waitFor(post)
        // Bookmarking while logged out reaches the login screen, which the private logIn fills;
        // after that, the post list shows again.
        screen.tap("bookmark", inRowOf = post)
        logIn("bram@example.com", "Summit!88")
        screen.waitFor(post)
        screen.tap("bookmark", index = 0)
        screen.waitFor(post)
        // The first "bookmark" thing on screen has been tapped, and the list it opens must hold
        // this post alone among the published ones.
        assertEquals(listOf(post), screen.texts().filter { it in published })
        screen.tap("bookmark", inRowOf = post)
        screen.waitUntil { post !in screen.texts() }
        screen.back()
        screen.tap("bookmark", index = 0)
        // After the row's bookmark is removed and the list is reopened, the test waits for a "0"
        // text, and the post must be gone.
        screen.waitUntil { "0" in screen.texts() }
        assertFalse(post in screen.texts())
    }

    @Test
    fun withOfflineModeOnAndTheServerStoppedThePostsReadBeforeStillShow() = StandIn.withData(edit = { data ->
        data.getAsJsonObject("config").getAsJsonObject("theme").getAsJsonObject("app_settings")
            .getAsJsonObject("general_settings").addProperty("enable_offline_mode", 1)
    }) {
        try {
            // The list and Waterproofing 101 are first loaded while the server is up.
            screen.launch().tap("Journal")
            screen.waitFor(published[0])
            screen.scrollTo("Waterproofing 101")
            screen.tap("Waterproofing 101")
            screen.waitUntil { "re-apply a DWR treatment" in screen.webContent() }
            screen.back()

            StandIn.stop()
            val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)
            // With the server stopped and no active network reported, the list and the post can
            // only come from what the app kept; the edited data turned enable_offline_mode on.
            shadowOf(connectivity as ConnectivityManager).setActiveNetworkInfo(null)
            screen.tap("Home")
            screen.waitFor("From the journal")
            screen.tap("Journal")
            screen.waitFor(published[0])
            screen.tap("Waterproofing 101")
            screen.waitUntil { "re-apply a DWR treatment" in screen.webContent() }
            screen.back()
            assertTrue(screen.textsWhileScrolling().containsAll(published))
        } finally {
            // Clears the saved offline mode choice even when the test fails.
            ColorUtils.saveOfflineModeSelection(false, RuntimeEnvironment.getApplication())
        }
    }

    /**
     * Fills the login screen that is already open, unlike AppScreen.logIn, which starts from the
     * Account tab; waiting for Continue shows that the screen has appeared.
     */
    private fun logIn(email: String, password: String) {
        screen.waitFor("Continue")
        screen.typeInto("Email address", email)
        screen.tap("Continue")
        screen.waitFor("Password")
        screen.typeInto("Password", password)
        screen.tap("Continue")
    }
}
