/*
 * Drives the app's Account tab through OnScreen taps and typing, each test against a new
 * StubServer whose store is a temporary copy of the seed data, and checks results on screen, in
 * Prefs, in ApiData and in the mails the server records. Every test calls start first: it points
 * both ApiInventory base URLs at that server before the app starts and opens the Account tab.
 * JUnit runs stop after each test, which shuts the server and sets the URLs back to
 * StandIn.baseUrl. enterEmail and logIn chain the steps of the shared login form.
 */
package com.obvomex.app1.ui.fragments

import android.accounts.Account
import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.gson.JsonParser
import com.obvomex.app1.OnScreen
import com.obvomex.app1.StandIn
import com.obvomex.app1.roots
import com.obvomex.app1.views
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInventory
import com.obvomex.app1.utililty.Prefs
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/**
 * The account jobs, each from the Account tab of the started app, against a store of its
 * own (stubs/server with its seed data), so that passwords, names and deletions stay within one test.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private lateinit var store: StubServer
    private val app = OnScreen()
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * service is written into the config of the copy; with 6 the server's verify step mails a
     * six-digit code instead of leading to a password (Accounts.verifyUser).
     */
    private fun start(service: Int = 5) {
        // The value is discarded: the line only makes sure StandIn is set up, and stop restores
        // its address, before any network class is touched below.
        StandIn.baseUrl
        val data = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
        data["config"].asJsonObject.addProperty("service", service)
        // A temporary copy, so whatever the server keeps in its store file stays apart from
        // stubs/server/data.json and from other tests.
        val file = File.createTempFile("store", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        store = StubServer.start(0, file.toPath())
        // Both versions share one server; these fields outlast the test, which is why stop resets
        // them.
        ApiInventory.DEFAULT_BASE_URL_V1 = store.baseUrl()
        ApiInventory.DEFAULT_BASE_URL_V2 = store.baseUrl()
        app.start()
        app.tap("Account")
    }

    @After
    fun stop() {
        // store is lateinit, so this throws if a test ever ends without having called start.
        store.stop()
        ApiInventory.DEFAULT_BASE_URL_V1 = StandIn.baseUrl
        ApiInventory.DEFAULT_BASE_URL_V2 = StandIn.baseUrl
    }

    /**
     * Leaves the form at its next step: "Password" for a known address, "New password" for an
     * unknown one, and an unlabeled code field when service is 6.
     */
    private fun enterEmail(email: String) {
        app.tap("Log in or sign up")
        app.type("Email address", email)
        app.tap("Continue")
    }

    /**
     * Continue is tapped twice in all, once after the e-mail and once after the password.
     */
    private fun logIn(email: String, password: String) {
        enterEmail(email)
        app.type("Password", password)
        app.tap("Continue")
    }

    /** Where a tap falls in a text needs real text layout. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun newAccountTermsLinkOpensTheConfigsTermsPage() {
        start()
        enterEmail("dana@example.com")
        app.tapOn("Privacy policy")
        assertTrue(app.shows("Terms & Conditions"))
        // single() fails if no WebView, or more than one, is attached across all window roots.
        val web = roots().flatMap { views(it) }.filterIsInstance<WebView>().single()
        // The expected URL is the test's own server base plus /terms, so the terms link is taken
        // from the served config.
        assertEquals("${store.baseUrl()}/terms", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun logInWithEmailAndPassword() {
        start()
        // A wrong password first: the server's 403 message names the account's e-mail and shows in
        // a dialog that "close" dismisses, then the same form takes the right password.
        logIn("alice@example.com", "wrong")
        assertTrue(app.shows("The password you entered for the email address alice@example.com is incorrect."))
        app.tap("close")
        app.type("Password", "Trail#2024")
        app.tap("Continue")
        // Success is checked three ways: the Prefs flag, the e-mail of the profile ApiData stored,
        // and the name on screen.
        assertTrue(Prefs.getBoolean(context, "isLoggedIn"))
        assertEquals("alice@example.com", ApiData.instance.getUserProfileData(context)!!.email)
        assertTrue(app.shows("Alice Moreno"))
    }

    @Test
    fun registerWithEmailAndPassword() {
        start()
        enterEmail("dana@example.com")
        // An unknown address leads to "New password", so this registers a new account.
        app.type("New password", "Harbor#2025")
        app.tap("Continue")
        assertTrue(app.shows("dana@example.com"))
        app.tap("Log out")
        // Two taps on "Log out": the second answers a confirmation that carries the same label.
        app.tap("Log out")
        logIn("dana@example.com", "Harbor#2025")
        assertTrue(Prefs.getBoolean(context, "isLoggedIn"))
    }

    @Test
    fun logInWithAnEmailedCode() {
        start(service = 6)
        enterEmail("alice@example.com")
        // Taken from the last mail to the address, so the code of this very request is used.
        val code = Regex("\\d{6}").find(store.mailsTo("alice@example.com").last())!!.value
        // The wrong code always differs from the real one: if the mailed code is 000000, 111111 is
        // typed, else 000000.
        app.type("", if (code == "000000") "111111" else "000000")
        assertTrue(app.shows("OTP is invalid or has expired."))
        // A refused code must not log anyone in.
        assertFalse(Prefs.getBoolean(context, "isLoggedIn"))
        app.type("", code)
        assertTrue(app.shows("Alice Moreno"))
    }

    /** Google's sign-in page can't run here: the test answers for it, as that page does, with the chosen account. */
    @Test
    fun logInWithGoogle() {
        start()
        app.tap("Log in or sign up")
        app.tap("Google")
        val signIn = shadowOf(app.activity).nextStartedActivityForResult
        val account = GoogleSignInAccount.fromAccount(Account("bram@example.com", "com.google"))
        // The app's started request is answered with RESULT_OK and the account; the server logs in
        // a Google sign-in by e-mail alone, with no password.
        shadowOf(app.activity).receiveResult(signIn.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        // Lets the login round trip finish before the name is looked for.
        app.settle()
        assertTrue(app.shows("Bram de Vries"))
    }

    @Test
    fun forgotPasswordSendsTheLink() {
        start()
        enterEmail("chen@example.com")
        app.tap("Forgot password?")
        app.tap("Continue")
        // The reset mail begins with this text and goes on with the link (Accounts.sendResetLink).
        assertTrue(store.mailsTo("chen@example.com").last().startsWith("Reset your password: "))
    }

    @Test
    fun profileShowsNameEmailAndPoints() {
        start()
        logIn("alice@example.com", "Trail#2024")
        assertTrue(app.shows("Alice Moreno"))
        assertTrue(app.shows("alice@example.com"))
        assertTrue(app.shows("240 points"))
    }

    @Test
    fun editNameIsSaved() {
        start()
        logIn("chen@example.com", "Lantern-7")
        app.tap("Chen Wei")
        app.type("First name", "Chenyu")
        app.tap("Submit")
        assertTrue(app.shows("Chenyu Wei"))
        app.tap("Log out")
        // Logging out and back in shows that the new name was kept by the server, not only on
        // screen.
        app.tap("Log out")
        logIn("chen@example.com", "Lantern-7")
        assertTrue(app.shows("Chenyu Wei"))
    }

    @Test
    fun changePassword() {
        start()
        logIn("bram@example.com", "Summit!88")
        app.tap("Change password")
        app.type("Current password", "wrong")
        app.type("New password", "Ridge!2026")
        app.type("Re-enter new password", "Ridge!2026")
        app.tap("Continue")
        assertEquals("Your current password is incorrect.", ShadowToast.getTextOfLatestToast())
        // Only the current password is retyped; both new-password fields keep what was typed
        // before.
        app.type("Current password", "Summit!88")
        app.tap("Continue")
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast())
        app.tap("Log out")
        app.tap("Log out")
        logIn("bram@example.com", "Ridge!2026")
        assertTrue(app.shows("Bram de Vries"))
    }

    @Test
    fun logOutClearsTheUser() {
        start()
        logIn("alice@example.com", "Trail#2024")
        app.tap("Log out")
        app.tap("Log out")
        assertFalse(Prefs.getBoolean(context, "isLoggedIn"))
        // Logging out must also drop the stored login data.
        assertNull(ApiData.instance.getLoginData(context))
        assertTrue(app.shows("Log in or sign up"))
    }

    @Test
    fun deletedAccountCanNoLongerLogIn() {
        start()
        logIn("chen@example.com", "Lantern-7")
        app.tap("Delete account")
        app.tap("Yes")
        assertTrue(app.shows("Log in or sign up"))
        enterEmail("chen@example.com")
        // Once deleted, the address is unknown again, so the form offers registration.
        assertTrue(app.shows("New password"))
    }

    @Test
    fun emptyEmailIsRefused() {
        start()
        app.tap("Log in or sign up")
        app.tap("Continue")
        // With no e-mail, Continue shows this prompt instead of going on to a password step.
        assertTrue(app.shows("Enter your email address"))
    }
}
