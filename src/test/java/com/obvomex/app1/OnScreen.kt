package com.obvomex.app1

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import com.obvomex.app1.network.API
import com.obvomex.app1.ui.activities.MainActivity
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.util.ReflectionHelpers

/**
 * The app on screen for job tests: starts it from MainActivity, starts the app's activities it asks for as the
 * system would, and taps and types on what is shown (Views and Compose alike), by visible text or field label.
 */
class OnScreen {
    private val activities = ArrayList<ActivityController<out Activity>>()

    val activity: Activity get() = activities.last().get()

    fun start(): OnScreen {
        // BaseApplication loads API before a test can start the stand-in (which sets app.server): keep the
        // ApiInventory defaults, as the "local" environment does.
        API.AMS_ENVIRONMENT = "local"
        // Frames come only as the clock moves, so endless animations (shimmers) can't keep the looper busy.
        ShadowChoreographer.setPaused(true)
        // Compose's main dispatcher outlives a test, while Robolectric drops what it had posted to the looper and the
        // choreographer: post it again to both, or its queue and its frames (recomposition) wait for ever.
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
        val dispatch = dispatcher.javaClass.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(dispatcher)
        Handler(Looper.getMainLooper()).post(dispatch as Runnable)
        Choreographer.getInstance().postFrameCallback(dispatch as Choreographer.FrameCallback)
        startContentProviders()
        launch(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        // The splash shows no text while it fetches the config: wait for the first screen past it.
        val end = System.currentTimeMillis() + 30_000
        while (activity is MainActivity && texts().isEmpty() && System.currentTimeMillis() < end) settle()
        return this
    }

    private fun launch(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        activities.add(Robolectric.buildActivity(cls, intent).setup())
        settle()
    }

    /** Runs the main looper until the app and its network calls are quiet. */
    fun settle() {
        val end = System.currentTimeMillis() + 20_000
        var quiet = 0
        while (quiet < 8 && System.currentTimeMillis() < end) {
            val looper = shadowOf(Looper.getMainLooper())
            val busy = !looper.isIdle
            looper.idleFor(Duration.ofMillis(50))
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            val own = started?.component?.className?.startsWith("com.obvomex.") == true
            if (own) activities.add(Robolectric.buildActivity(
                Class.forName(started!!.component!!.className).asSubclass(Activity::class.java), started).setup())
            activities.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy(); activities.remove(it) }
            quiet = if (busy || own) 0 else quiet + 1
            Thread.sleep(20)
        }
    }

    fun texts(): List<String> = roots().flatMap { views(it) }.flatMap { v ->
        when (v) {
            is ViewRootForTest -> nodes(v.semanticsOwner.unmergedRootSemanticsNode).flatMap { texts(it) }.toList()
            is TextView -> listOf(v.text.toString())
            else -> emptyList()
        }
    }.map { it.trim() }.filter { it.isNotEmpty() }.toList()

    fun shows(text: String) = texts().any { it.equals(text, true) }

    fun tap(text: String) {
        val view = roots().flatMap { views(it) }.lastOrNull { it is TextView && it.text.toString().trim().equals(text, true) }
        if (view != null) {
            var v: View? = view
            while (v != null && !v.isClickable) v = v.parent as? View
            (v ?: view).performClick()
        } else {
            val found = composeNodes().lastOrNull { n -> texts(n).any { it.trim().equals(text, true) } }
                ?: error("nothing shows \"$text\" on ${texts()}")
            var node: SemanticsNode? = found
            while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
            if (node != null) node.config[SemanticsActions.OnClick].action!!.invoke() else touch(found)
        }
        settle()
    }

    /** A finger on [part] of the text shown (a link within a sentence). */
    fun tapOn(part: String) {
        val node = composeNodes().last { n -> texts(n).any { part in it } }
        val layout = ArrayList<TextLayoutResult>().also { node.config[SemanticsActions.GetTextLayoutResult].action!!(it) }.single()
        val box = layout.getBoundingBox(layout.layoutInput.text.indexOf(part) + part.length / 2)
        touch(node) { topLeft + box.center }
        settle()
    }

    /** A finger on [found] (its centre, or where [at] says), for an area that reads its own touches (pointerInput). */
    private fun touch(found: SemanticsNode, at: Rect.() -> Offset = { center }) {
        val owner = roots().flatMap { views(it) }.filterIsInstance<ViewRootForTest>().first { r ->
            nodes(r.semanticsOwner.unmergedRootSemanticsNode).any { it.id == found.id && it.boundsInRoot == found.boundsInRoot }
        }
        val point = found.boundsInRoot.at()
        val time = SystemClock.uptimeMillis()
        for ((action, t) in listOf(MotionEvent.ACTION_DOWN to time, MotionEvent.ACTION_UP to time + 50)) {
            MotionEvent.obtain(time, t, action, point.x, point.y, 0).also { owner.view.dispatchTouchEvent(it); it.recycle() }
        }
        // A tap that could still become a double tap counts once the double-tap wait (real time) is over.
        val end = System.currentTimeMillis() + ViewConfiguration.getDoubleTapTimeout() + 300
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** Types into the field labelled [label]; an empty label means the last field on screen. */
    fun type(label: String, text: String) {
        val fields = composeNodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        val field = if (label.isEmpty()) fields.last() else fields.firstOrNull { n ->
            nodes(n).any { c -> texts(c).any { it.trim().equals(label, true) } }
        } ?: error("no field \"$label\" on ${texts()}")
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle()
    }

    private fun nodes(n: SemanticsNode): Sequence<SemanticsNode> = sequence {
        yield(n)
        n.children.forEach { yieldAll(nodes(it)) }
    }

    private fun composeNodes(): List<SemanticsNode> = roots().flatMap { views(it) }.filterIsInstance<ViewRootForTest>()
        .flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }.toList()

    private fun texts(n: SemanticsNode): List<String> =
        (n.config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)))
            .map(AnnotatedString::text) + n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    companion object {
        /** Whether the manifest's content providers run in this sandbox (AppScreen starts them too). */
        var providersStarted = false
    }
}

/** Starts the manifest's content providers, which the system starts with the app's process (once a sandbox). */
internal fun startContentProviders() {
    if (OnScreen.providersStarted) return
    val app = RuntimeEnvironment.getApplication()
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty().forEach {
        Robolectric.setupContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java), it.authority)
    }
    OnScreen.providersStarted = true
}

/** The windows shown (activities, dialogs, popups), as the test drivers read them. */
internal fun roots(): List<View> =
    ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews").filter { it.isShown }

/** A shown view and every shown view under it. */
internal fun views(v: View): Sequence<View> = sequence {
    if (!v.isShown) return@sequence
    yield(v)
    if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(views(v.getChildAt(i)))
}
