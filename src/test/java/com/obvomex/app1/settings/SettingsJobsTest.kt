/*
 * Checks the Settings tab's rows and what each one does: language, appearance, offline mode, push
 * settings, chat and store switching. Every test runs against StandIn restarted on
 * stubs/server/features.json. The Before step pauses the Choreographer, points the app's local
 * environment and both base URLs at StandIn, and clears the cached language flag. tearDown undoes
 * the process-wide state the tests change (language, colour mode, language flag) and restarts
 * StandIn with no data file given. openSettings is the common entry: it launches, taps Settings
 * and waits until the push row is shown.
 */
package com.obvomex.app1.settings

import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.obvomex.app1.R
import com.obvomex.app1.StandIn
import com.obvomex.app1.roots
import com.obvomex.app1.views
import com.obvomex.app1.blog.AppScreen
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiInventory
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.ui.activities.AnimationActivity
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.fragments.CustomChatFragment
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.baselibrary.database.LanguageDatabase
import com.obvomex.baselibrary.database.OriginalTextEntity
import com.obvomex.baselibrary.database.TranslationEntity
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.nio.file.Paths
import java.util.concurrent.Executors

/**
 * The settings jobs (rows, language, appearance, offline mode, push settings, chat, store switch)
 * from the Settings tab, with the stand-in's features.json (the start's data for them) switching those features on.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private val screen = AppScreen()
    /**
     * A getter, so each use reads the current Application from Robolectric rather than a value
     * kept from construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun settingsTabAndFeaturesOn() {
        // Frames run as the clock moves; the app's setting that points it at the stand-in.
        ShadowChoreographer.setPaused(true)
        // These are set before StandIn restarts and before any launch, so the app's first request
        // already goes to StandIn.
        API.AMS_ENVIRONMENT = "local"
        ApiInventory.DEFAULT_BASE_URL_V2 = StandIn.baseUrl
        ApiInventory.DEFAULT_BASE_URL_V1 = StandIn.baseUrl
        StandIn.stop()
        StandIn.restart(Paths.get("stubs/server/features.json"))
        // A new app process: the language flag is worked out afresh from this config.
        ApiData.instance.isLanguageEnabled = null
    }

    @After
    fun tearDown() {
        screen.close()
        // Language, colour mode and the language flag are held beyond the screen, so they are
        // reset here or a later test would start in Albanian or dark mode.
        AMSLanguageUtils.setDownloadedLanguage("en")
        ColorUtils.updateColorMode(AMSColorUtils.ColorMode.LIGHT, app)
        ApiData.instance.isLanguageEnabled = null
        StandIn.stop()
        StandIn.restart()
    }

    private fun openSettings() {
        screen.launch().tap("Settings")
        // The push row is used as the sign that the settings list has loaded.
        screen.waitFor("Push notifications")
    }

    @Test
    fun settingsListsTheRowsTheConfigSwitchesOnWithCurrencyAndVersion() {
        openSettings()
        val shown = screen.texts()
        // StandIn's base URL must show up on the list along with the row titles, currency and
        // version, and the message names the missing text and everything shown.
        listOf(
            "Push notifications", "Appearance", "Offline mode", "Stores", StandIn.baseUrl, "Currency", "USD",
            "Language", "English", "Terms & conditions", "Chat with us", "Version 1"
        ).forEach { assertTrue("$it not in $shown", it in shown) }
    }

    @Test
    fun chosenLanguageIsDownloadedAndHomeShowsItsStoredTranslations() {
        // The database is written on a background thread; get() blocks until the writes finish and
        // rethrows any failure from them.
        Executors.newSingleThreadExecutor().submit {
            val dao = LanguageDatabase.getDatabase(app).getTranslationDao()
            dao.insertOriginalText(OriginalTextEntity(text = "Push notifications", sourceLang = "en"))
            // The original text's id links the Albanian translation to it; !! fails the test if
            // the insert did not land.
            val id = dao.getOriginalTextId("Push notifications", "en")!!
            dao.insertTranslation(TranslationEntity(originalTextId = id, translatedText = "Njoftimet push", targetLang = "sq"))
        }.get()
        openSettings()
        screen.tap("Language")
        screen.tap("Albanian")
        screen.tap("Select")
        // Choosing a language restarts the app, so the test waits for HomeActivity and for a
        // recorded start of AnimationActivity.
        screen.waitUntil { screen.activity is HomeActivity && screen.started.any { it.component?.className == AnimationActivity::class.java.name } }
        assertEquals("sq", Prefs.getString(app, "selected_language_code"))
        screen.tap("Settings")
        // The stored translation showing for the push row proves the home screen reads
        // translations from the database.
        screen.waitFor("Njoftimet push")
        assertTrue("Albanian" in screen.texts())
    }

    @Test
    fun darkAppearanceRestartsTheAppInDark() {
        openSettings()
        screen.tap("Appearance")
        screen.tap("Dark")
        screen.waitUntil { screen.activity is HomeActivity }
        assertTrue(ColorUtils.isDarkMode())
        assertEquals(AMSColorUtils.ColorMode.DARK, ColorUtils.getSavedColorMode(app))
        // A started AnimationActivity shows that the app restarted to apply the mode.
        assertTrue(screen.started.any { it.component?.className == AnimationActivity::class.java.name })
    }

    @Test
    fun offlineModeRowTurnsItOffAndOn() {
        openSettings()
        // features.json starts with offline mode on, so the first toggle turns it off.
        assertTrue(ColorUtils.isOfflineModeEnabled(app))
        screen.toggle("Offline mode")
        // Both the stored setting and the current mode are checked after each toggle.
        assertFalse(ColorUtils.isOfflineModeEnabled(app))
        assertFalse(ColorUtils.isOfflineMode())
        screen.toggle("Offline mode")
        assertTrue(ColorUtils.isOfflineModeEnabled(app))
        assertTrue(ColorUtils.isOfflineMode())
    }

    @Test
    fun pushRowOpensTheSystemNotificationSettingsOfTheApp() {
        openSettings()
        screen.toggle("Push notifications")
        // The last started intent is the one the push row fired.
        val intent = screen.started.last()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
        assertEquals(app.packageName, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun chatRowOpensTheConfiguredChat() {
        openSettings()
        screen.tap("Chat with us")
        // The chat is shown in a web page whose URL holds this widget path.
        screen.waitUntil { "widget/obvo-app" in screen.webContent() }
    }

    @Test
    fun chatTabAndFloatingChatIconOpenTheChat() = StandIn.withData("stubs/server/features.json", { data ->
        // features.json with its Books tab a chat tab and the floating chat icon on.
        data.addProperty("base", Paths.get("stubs/server/data.json").toAbsolutePath().toString())
        val theme = data.getAsJsonObject("config").getAsJsonObject("theme")
        theme.getAsJsonObject("app_settings").getAsJsonObject("app_bottom_menu").getAsJsonArray("bottom_menu_items")[2]
            .asJsonObject.apply { addProperty("item_type", "chat"); addProperty("item_name", "Help") }
        theme.getAsJsonObject("subscription_add_ons").getAsJsonObject("customer_support_modules")
            .getAsJsonObject("chatSetting").addProperty("showFloatingChatIcon", 1)
    }) {
        fun chatShown() = roots().flatMap { views(it) }.filterIsInstance<WebView>()
            .any { it.isShown && "widget/obvo-app" in shadowOf(it).lastLoadedUrl.orEmpty() }

        screen.launch()
        // The chat must not show before its tab is tapped.
        assertFalse(chatShown())
        screen.tap("Help")
        screen.waitUntil { chatShown() }
        // Back home, a touch on the floating icon opens another chat screen over it.
        screen.tap("Home")
        fun chats() = (screen.activity as FragmentActivity).supportFragmentManager.fragments.count { it is CustomChatFragment }
        // The count before the icon touch is a baseline, so the icon's chat shows as one more
        // fragment even if the tab's chat is still held.
        val tabChats = chats()
        val icon = screen.activity.findViewById<View>(R.id.img_chat_float)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // DOWN then UP at the icon's centre form a tap; a 48-pixel-wide icon gets x = 24f.
            // Coordinates are the view's own, since the events go straight to it, and each event
            // is recycled after it is dispatched.
            MotionEvent.obtain(0, 0, action, icon.width / 2f, icon.height / 2f, 0).also { icon.dispatchTouchEvent(it); it.recycle() }
        screen.waitUntil { chats() > tabChats }
    }

    @Test
    fun storesRowSwitchesToTheChosenStore() {
        openSettings()
        screen.tap("Stores")
        screen.waitFor("Obvo Outlet")
        assertTrue("Obvo Outfitters" in screen.texts())
        // The current activity is kept so the wait below can require a new HomeActivity.
        val before = screen.activity
        screen.tap("Obvo Outlet")
        // All three must hold: a home screen, a different one from before, and the chosen store's
        // content on it.
        screen.waitUntil { screen.activity is HomeActivity && screen.activity !== before && "Gear up for spring" in screen.texts() }
        assertEquals("client-2", Prefs.getString(app, "client_id"))
        // The app now runs on the config the stand-in gave for the chosen store.
        assertEquals("Obvo Outlet", ApiData.instance.getDefaultData(app)!!.app_name)
    }
}
