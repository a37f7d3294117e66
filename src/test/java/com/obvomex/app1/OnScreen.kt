package com.obvomex.app1

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.obvomex.app1.ui.activities.MainActivity
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers

/**
 * The app on screen for job tests: starts it from MainActivity, starts the app's activities it asks for as the
 * system would, and taps and types on what is shown (Views and Compose alike), by visible text or field label.
 */
class OnScreen {
    private val activities = ArrayList<ActivityController<out Activity>>()

    val activity: Activity get() = activities.last().get()

    fun start(): OnScreen {
        launch(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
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
            var node = composeNodes().lastOrNull { n -> texts(n).any { it.trim().equals(text, true) } }
                ?: error("nothing shows \"$text\" on ${texts()}")
            while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent ?: error("\"$text\" can't be tapped")
            node.config[SemanticsActions.OnClick].action!!.invoke()
        }
        settle()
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

    private fun roots(): List<View> =
        ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews").filter { it.isShown }

    private fun views(v: View): Sequence<View> = sequence {
        if (!v.isShown) return@sequence
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(views(v.getChildAt(i)))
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
}
