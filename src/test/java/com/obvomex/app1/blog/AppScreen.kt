package com.obvomex.app1.blog

import android.app.Activity
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.obvomex.app1.roots
import com.obvomex.app1.startContentProviders
import com.obvomex.app1.views
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app1.StandIn
import com.obvomex.app1.network.API
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.activities.MainActivity
import com.obvomex.baselibrary.utils.AMSViewUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/**
 * The app run from its launcher activity against the stand-in, for the blog job tests: it starts
 * the activities the app asks for, as the system would, and finds what is on screen by its text
 * (Views and Compose alike).
 */
class AppScreen {
    private val activities = ArrayList<ActivityController<out Activity>>()

    val activity: Activity get() = activities.last().get()

    /** Every intent the app started, in order. */
    val started = ArrayList<Intent>()

    /**
     * Starts the app from [intent], the launcher's by default (its content providers first, as the
     * system does), and waits for the home screen, or for a first screen of another intent.
     */
    fun launch(intent: Intent = Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), MainActivity::class.java.name)): AppScreen {
        StandIn.baseUrl
        // Frames come only as the clock moves, so endless animations (shimmers) can't hold the looper.
        ShadowChoreographer.setPaused(true)
        // Compose's main dispatcher outlives a test, while Robolectric drops what it had posted to the
        // main looper and the choreographer: post its dispatch and its frame again, or its queue (and
        // every tap gesture) and every recomposition after the first wait for ever.
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor]!! as AndroidUiDispatcher
        val dispatch = dispatcher.javaClass.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(dispatcher)
        Handler(Looper.getMainLooper()).post(dispatch as Runnable)
        dispatcher.choreographer.postFrameCallback(dispatch as Choreographer.FrameCallback)
        // The manifest's content providers start once a process (a Robolectric sandbox keeps what they set up).
        startContentProviders()
        // WorkManager starts once a sandbox, with that test's app and files: start it anew with this one.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
        WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
        // BaseApplication loads API (API.setUDID) before a test runs, so before the stand-in set app.server.
        API.AMS_ENVIRONMENT = "local"
        // The app's tap guard keeps the last tap's time, while the clock starts again each test.
        AMSViewUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        start(intent)
        waitUntil { (activity is HomeActivity || intent.action != Intent.ACTION_MAIN) && texts().isNotEmpty() }
        return this
    }

    private fun start(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) close()
        activities.add(Robolectric.buildActivity(cls, intent).setup())
    }

    /** Runs the main looper a while (network replies arrive on other threads). */
    fun settle(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Nothing draws here, so a Compose layout asked for through invalidate() (a list that
            // got its items) runs only when measured as a frame's draw would.
            composeRootViews().filter { it.hasPendingMeasureOrLayout }.forEach { it.measureAndLayoutForTest() }
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { started += it }
                ?.takeIf { it.component != null }?.let { start(it) }
            activities.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy(); activities.remove(it) }
            Thread.sleep(20)
        }
    }

    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; on screen: ${texts()}" }
            settle(100)
        }
        settle()
    }

    fun waitFor(text: String) = waitUntil { text in texts() }

    private fun nodes(n: SemanticsNode): Sequence<SemanticsNode> = sequence { yield(n); n.children.forEach { yieldAll(nodes(it)) } }

    private fun composeRootViews() = roots().asSequence().flatMap { views(it) }.filterIsInstance<ViewRootForTest>()

    private fun composeRoots() = composeRootViews().map { it.semanticsOwner.unmergedRootSemanticsNode }

    private fun composeNodes() = composeRoots().flatMap { nodes(it) }

    private fun texts(n: SemanticsNode): List<String> =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text) +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** Every text and content description shown. */
    fun texts(): List<String> = roots().flatMap { views(it) }.flatMap { v ->
        listOfNotNull((v as? TextView)?.text?.toString(), v.contentDescription?.toString())
    }.map { it.trim() } + composeNodes().flatMap { texts(it) }.map { it.trim() }.toList()

    /** The texts seen while scrolling the shown lists down to their ends. */
    fun textsWhileScrolling(): Set<String> {
        val seen = LinkedHashSet(texts())
        repeat(12) {
            roots().flatMap { views(it) }.filterIsInstance<RecyclerView>().forEach { it.scrollBy(0, it.height / 2) }
            settle(200)
            seen += texts()
        }
        return seen
    }

    /** Scrolls the shown lists down until [text] shows. */
    fun scrollTo(text: String) {
        repeat(12) {
            if (text in texts()) return
            roots().flatMap { views(it) }.filterIsInstance<RecyclerView>().forEach { it.scrollBy(0, it.height / 2) }
            settle(200)
        }
        waitFor(text)
    }

    /** The HTML the shown web views were given. */
    fun webContent(): String = roots().flatMap { views(it) }.filterIsInstance<WebView>()
        .joinToString("\n") { shadowOf(it).lastLoadDataWithBaseURL?.data ?: shadowOf(it).lastLoadedUrl.orEmpty() }

    /** Taps the [text] (text or description) nearest to [inRowOf]: in the smallest part of the screen holding both. */
    fun tap(text: String, inRowOf: String) {
        // The text may show in a view before the Compose list holding its row has been laid out.
        waitUntil { composeNodes().any { inRowOf in texts(it).map(String::trim) } }
        var row: SemanticsNode? = composeNodes().first { inRowOf in texts(it).map(String::trim) }
        while (row != null && nodes(row).none { text in texts(it) }) row = row.parent
        click(row?.let { r -> nodes(r).first { text in texts(it) } } ?: error("no $text next to $inRowOf"))
    }

    /** Flips the switch of the row showing [rowText]. */
    fun toggle(rowText: String) {
        val nodes = composeNodes().toList()
        val label = nodes.indexOfFirst { rowText in texts(it).map(String::trim) }
        check(label >= 0) { "no $rowText on screen: ${texts()}" }
        click(nodes.drop(label).firstOrNull { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
            ?: error("no switch next to $rowText"))
    }

    private fun click(found: SemanticsNode) {
        var node: SemanticsNode? = found
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        if (node != null) node.config[SemanticsActions.OnClick].action!!.invoke() else touch(found)
        settle()
    }

    /** A finger on the [text] shown, reaching whatever lies on top of it (an overlay that opens a menu). */
    fun press(text: String) {
        touch(composeNodes().first { n -> text in texts(n).map(String::trim) })
        settle()
    }

    /** A finger on [found], for an area that reads its own touches rather than offering a click. */
    private fun touch(found: SemanticsNode) {
        val owner = composeRootViews().first { r ->
            nodes(r.semanticsOwner.unmergedRootSemanticsNode).any { it.id == found.id && it.boundsInRoot == found.boundsInRoot }
        }
        val at = found.boundsInRoot.center
        val time = SystemClock.uptimeMillis()
        for ((action, t) in listOf(MotionEvent.ACTION_DOWN to time, MotionEvent.ACTION_UP to time + 50)) {
            MotionEvent.obtain(time, t, action, at.x, at.y, 0).also { owner.view.dispatchTouchEvent(it); it.recycle() }
        }
    }

    /** Taps the [index]th thing (from the top) showing [text]. */
    fun tap(text: String, index: Int = 0) {
        val view = roots().flatMap { views(it) }
            .filter { (it as? TextView)?.text?.toString()?.trim() == text || it.contentDescription?.toString() == text }
            .getOrNull(index)
        if (view != null) {
            var v: View? = view
            while (v != null && !v.isClickable) v = v.parent as? View
            check((v ?: view).performClick()) { "can't tap $text" }
        } else {
            click(composeNodes().filter { n -> text in texts(n).map { it.trim() } }.toList().getOrNull(index)
                ?: error("no $text on screen: ${texts()}"))
            return
        }
        settle()
    }

    /** Logs in from the Account tab, through the login screen's email and password steps. */
    fun logIn(email: String = "alice@example.com", password: String = "Trail#2024") {
        tap("Account", 1)
        waitFor("Log in or sign up")
        tap("Log in or sign up")
        waitFor("Email address")
        typeInto("Email address", email)
        tap("Continue")
        waitFor("Password")
        typeInto("Password", password)
        tap("Continue")
    }

    /** Puts [product], found in [category] of the Shop tab, in the cart. */
    fun addToCart(category: String, product: String) {
        tap("Shop")
        waitFor(category)
        tap(category)
        waitFor(product)
        tap(product)
        waitFor("Add to cart")
        tap("Add to cart")
    }

    /** From the checkout's order notes on: flat-rate shipping, then payment with [gateway]. */
    fun shipFlatRateAndPayWith(gateway: String) {
        tap("Next")
        waitFor("Flat rate: $7.50")
        tap("Flat rate: $7.50")
        tap("Proceed to payment")
        waitFor(gateway)
        tap(gateway)
        tap("Proceed to payment")
    }

    /** The view showing [text]. */
    fun view(text: String): View = roots().flatMap { views(it) }.first { (it as? TextView)?.text?.toString()?.trim() == text }

    /** Types into the Compose text field labelled [label]. */
    fun typeInto(label: String, text: String) {
        val field = composeNodes().first { n ->
            n.config.getOrNull(SemanticsActions.SetText) != null && nodes(n).any { c -> label in texts(c).map(String::trim) }
        }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle()
    }

    /** Types into the shown Compose text field and presses its keyboard action. */
    fun typeAndSubmit(text: String) {
        val field = composeNodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle()
        composeNodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.OnImeAction].action!!.invoke()
        settle()
    }

    fun back() {
        (activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        settle()
    }

    fun close() {
        activities.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        activities.clear()
    }

}
