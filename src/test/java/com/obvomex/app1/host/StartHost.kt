package com.obvomex.app1.host

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.graphics.Rect
import android.graphics.RectF
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.text.Html
import android.os.SystemClock
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Rect as ComposeRect
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.core.graphics.withTranslation
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.obvomex.app1.startContentProviders
import androidx.compose.ui.unit.toSize
import com.obvomex.app1.ui.activities.MainActivity
import com.obvomex.app1.views
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/**
 * The README's start command: Robolectric as the app's host. Starts stubs/server as its own process, launches
 * MainActivity (with BaseApplication) and applies the steps given in -Dhost.steps, one a line:
 * `tap TEXT` (a view without text by its id name), `type LABEL=TEXT` (TEXT `@code:EMAIL`: the login code last mailed
 * to EMAIL), `enter` (the keyboard's action key), `back`, `scroll down`, `scroll up`, `wait MILLIS`, `server stop`,
 * `server start`, `network off`, `network on`, `launch` (the launcher icon again), `google EMAIL` (Google's sign-in
 * page answers), `push KEY=VALUE …` (a Firebase message), `tap notification` (the last one posted), `link URL` (a link
 * tapped in a browser).
 * After each step it lets the main looper and background work settle, drawing frames as the display would, prints the
 * intents handed to other apps, the toasts and the texts on screen and saves a screenshot under target/screens.
 * -Dhost.rooted=1 plays a rooted device. It starts the activities the app asks for, as the system would, and adds no
 * behaviour to the app. Not a test: surefire runs it only when named with -Dtest=StartHost.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The screen of a common phone (a 6.7" one, 1080 x 2400 px).
@Config(qualifiers = "w411dp-h914dp-420dpi")
class StartHost {
    private val activities = ArrayList<ActivityController<out Activity>>()

    /** What frames are drawn into (the display's buffer), made once for the screen's size. */
    private var frameBuffer: Canvas? = null

    /** The device's connection while `network off` holds it. */
    private var lostNetwork: NetworkInfo? = null

    @Test
    fun run() {
        val server = StubServerProcess(System.getProperty("host.port", "8089").toInt())
        try {
            // Frames run as the clock moves, so endless animations (shimmers) don't keep the looper busy.
            ShadowChoreographer.setPaused(true)
            // The manifest's content providers, which the system starts with the app (Robolectric doesn't).
            val app = RuntimeEnvironment.getApplication()
            // The process name Android gives the app by default (WorkManager runs work only in that process).
            app.applicationInfo.processName = app.packageName
            // HOST_ROOTED=1: a device with a test-keys build, as a rooted one reads.
            if (System.getProperty("host.rooted") == "1") ShadowBuild.setTags("test-keys")
            startContentProviders()
            launch(launcherIntent())
            report(0, "launch", settleFirst = false)
            report(0, "start")
            val steps = System.getProperty("host.steps", "").lines().map { it.trim() }.filter { it.isNotEmpty() }
            steps.forEachIndexed { i, step ->
                val (verb, arg) = step.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                val done = when (verb) {
                    "tap" -> if (arg == "notification") tapNotification() else tap(arg)
                    "type" -> arg.split('=', limit = 2).let { it.size == 2 && type(it[0], mailedCode(it[1]) ?: return@let false) }
                    "enter" -> enter()
                    "back" -> back()
                    "scroll" -> when (arg) { "down" -> scroll(1); "up" -> scroll(-1); else -> false }
                    "wait" -> { settle(arg.toLongOrNull() ?: 1000); true }
                    "server" -> { if (arg == "stop") server.stop() else server.start(); true }
                    "network" -> (arg == "off" || arg == "on") && network(arg == "on")
                    "launch" -> { launch(launcherIntent()); true }
                    "google" -> google(arg.trim())
                    "push" -> push(arg)
                    "link" -> link(arg.trim())
                    else -> false
                }
                check(done) { "step ${i + 1} can't be done: $step" }
                report(i + 1, step)
            }
        } finally {
            server.stop()
        }
    }

    /** What the launcher icon sends. */
    private fun launcherIntent() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName(RuntimeEnvironment.getApplication(), MainActivity::class.java.name)

    private fun launch(intent: Intent) {
        // Google's sign-in page is not the app's and doesn't run here: its stand-in answers at `google EMAIL`.
        if (GoogleSignInPage.asks(intent)) return
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        activities.add(Robolectric.buildActivity(cls, intent).setup())
    }

    private fun current(): Activity? = activities.lastOrNull()?.get()

    /** What the app handed to other apps (intents that open none of its screens) and toasts, since the last printout. */
    private val handedOut = ArrayList<String>()
    private var toastsSeen = 0

    private fun described(intent: Intent): String = listOfNotNull(intent.action, intent.dataString, intent.type, intent.`package`,
        intent.getCharSequenceExtra(Intent.EXTRA_SUBJECT), intent.getCharSequenceExtra(Intent.EXTRA_TEXT),
        intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)?.let { "(${described(it)})" }).joinToString(" ")

    /** `@code:EMAIL`: the login code stubs/server last mailed to EMAIL (its mails are in its log); other text as given. */
    private fun mailedCode(text: String): String? {
        val email = text.removePrefix("@code:").takeIf { it != text } ?: return text
        val mail = Regex("\\[mail to ${Regex.escape(email)}] Your login code is (\\d+)", RegexOption.IGNORE_CASE)
        return File("target/stub-server.log").readLines().asReversed().firstNotNullOfOrNull { mail.find(it)?.groupValues?.get(1) }
    }

    /** Google's sign-in page (its stand-in) answers the pending sign-in request, and the system hands the result back. */
    private fun google(email: String): Boolean {
        val asker = current() ?: return false
        val request = generateSequence { shadowOf(asker).nextStartedActivityForResult }
            .firstOrNull { GoogleSignInPage.asks(it.intent) } ?: return false
        shadowOf(asker).receiveResult(request.intent, Activity.RESULT_OK, GoogleSignInPage.answer(email))
        return true
    }

    /**
     * Firebase delivers a message to the app's messaging service: `title` and `body` make its notification part,
     * the other keys its data.
     */
    private fun push(arg: String): Boolean {
        val keys = Regex("""(\S+?)=(.*?)(?=\s+\S+=|$)""").findAll(arg.trim()).associate { it.groupValues[1] to it.groupValues[2] }
        if (keys.isEmpty()) return false
        val app = RuntimeEnvironment.getApplication()
        val service = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
            .firstOrNull()?.serviceInfo ?: return false
        val message = Bundle()
        keys.forEach { (key, value) -> message.putString(mapOf("title" to "gcm.n.title", "body" to "gcm.n.body")[key] ?: key, value) }
        if ("title" in keys || "body" in keys) message.putString("gcm.n.e", "1")
        val controller = Robolectric.buildService(Class.forName(service.name).asSubclass(FirebaseMessagingService::class.java)).create()
        controller.get().onMessageReceived(RemoteMessage(message))
        controller.destroy()
        return true
    }

    /** The user taps the notification the app posted last: its content intent is sent, and an auto-cancel one goes. */
    private fun tapNotification(): Boolean {
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val posted = manager.activeNotifications.maxByOrNull { it.postTime } ?: return false
        val content = posted.notification.contentIntent ?: return false
        content.send()
        if (posted.notification.flags and Notification.FLAG_AUTO_CANCEL != 0) manager.cancel(posted.tag, posted.id)
        return true
    }

    /** A link tapped in a browser or mail: a view intent for it, started in the activity whose intent filter takes it. */
    private fun link(url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)?.activityInfo ?: return false
        launch(intent.setClassName(target.packageName, target.name))
        return true
    }

    /** Runs the main looper and lets background work finish, starting and ending activities as the system would. */
    private fun settle(minMillis: Long = 0) {
        val start = System.currentTimeMillis()
        var quiet = 0
        // Settled after 1.5 s of the app's time without work (its own delays, such as a 1 s wait before home, included).
        while (System.currentTimeMillis() - start < 20_000 && (quiet < 30 || System.currentTimeMillis() - start < minMillis)) {
            // A frame lays out the Compose views that wait for it, as the system's drawing does (a lazy list composes new items then).
            val pending = roots().flatMap { views(it) }.filterIsInstance<ViewRootForTest>().filter { it.hasPendingMeasureOrLayout }
            pending.forEach { it.measureAndLayoutForTest() }
            val looper = shadowOf(Looper.getMainLooper())
            val busy = !looper.isIdle || pending.isNotEmpty() || animating()
            frame(50)
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (started?.component != null) launch(started)
            if (started != null && started.component?.packageName != RuntimeEnvironment.getApplication().packageName) handedOut += "[intent: ${described(started)}]"
            activities.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy(); activities.remove(it) }
            quiet = if (busy || started != null) 0 else quiet + 1
            Thread.sleep(50)
        }
    }

    /**
     * The windows of the activity on top (its own and its dialogs'), bottom to top as the window manager stacks them:
     * the activity's own window under the others, even a dialog shown before it (during its start).
     */
    private fun roots(): List<View> {
        val shown = com.obvomex.app1.roots()
        val top = current()
        return shown.filter { it === top?.window?.decorView || activityOf(it.context) === top }.ifEmpty { shown }
            .sortedBy { (it.layoutParams as? WindowManager.LayoutParams)?.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION }
    }

    /**
     * Lets [millis] of the app's time pass, then draws the windows as the display does each frame: view animations
     * (a screen fading in or out) and what moves as it is drawn (a drawer opening, a scroll settling) go on only while
     * frames are drawn, at the frame's time.
     */
    private fun frame(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        roots().forEach { root ->
            if (root.width == 0 || root.height == 0) return@forEach
            val canvas = frameBuffer?.takeIf { it.width >= root.width && it.height >= root.height }
                ?: Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)).also { frameBuffer = it }
            ReflectionHelpers.getField<Any?>(root, "mAttachInfo")?.let { ReflectionHelpers.setField(it, "mDrawingTime", SystemClock.uptimeMillis()) }
            root.draw(canvas)
        }
    }

    /** Whether a view animation is under way or waits for its first frame. */
    private fun animating() = roots().any { root -> views(root).any { it.animation?.hasEnded() == false } }

    /** The window on top that takes keys (a dialog or sheet does; a popup that isn't focusable doesn't). */
    private fun focusedWindow(): View? =
        roots().lastOrNull { ((it.layoutParams as? WindowManager.LayoutParams)?.flags ?: 0) and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE == 0 }

    /** Back as the system sends it: to the focused window, so a dialog or sheet on top closes before the activity. */
    private fun back(): Boolean {
        val window = focusedWindow()
        val activity = current()
        if (window == null || window === activity?.window?.decorView) {
            (activity as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed() ?: return false
            return true
        }
        return listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).map { window.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }.last()
    }

    /**
     * A finger moving the largest list of the focused window by about its height ([direction] 1: down, to what is
     * below; -1: up), resting before it lifts so that the list stops there rather than flinging on.
     */
    private fun scroll(direction: Int): Boolean {
        val window = focusedWindow() ?: return false
        // Where each list shows, in the window: scrolling views, and Compose nodes with a vertical scroll range.
        val lists = views(window).filter { it.canScrollVertically(1) || it.canScrollVertically(-1) }
            .mapNotNull { v -> Rect().takeIf { v.getGlobalVisibleRect(it) }?.let(::RectF) } +
            views(window).filterIsInstance<ViewRootForTest>().flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
                .filter { n -> n.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)?.let { it.maxValue() > 0f } == true }
                .map { n -> n.boundsInWindow.let { RectF(it.left, it.top, it.right, it.bottom) } }
        val list = lists.maxByOrNull { it.width() * it.height() }?.takeIf { it.height() > 0 } ?: return false
        val from = if (direction > 0) list.bottom - list.height() * 0.05f else list.top + list.height() * 0.05f
        val to = if (direction > 0) list.top + list.height() * 0.05f else list.bottom - list.height() * 0.05f
        val downTime = SystemClock.uptimeMillis()
        fun finger(action: Int, y: Float) =
            MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, list.centerX(), y, 0).also { window.dispatchTouchEvent(it); it.recycle() }
        finger(MotionEvent.ACTION_DOWN, from)
        for (i in 1..20) {
            frame(16)
            finger(MotionEvent.ACTION_MOVE, from + (to - from) * i / 20)
        }
        frame(200)
        finger(MotionEvent.ACTION_MOVE, to)
        finger(MotionEvent.ACTION_UP, to)
        return true
    }

    private fun activityOf(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> activityOf(context.baseContext)
        else -> null
    }

    private fun nodes(n: SemanticsNode): Sequence<SemanticsNode> = sequence {
        yield(n); n.children.forEach { yieldAll(nodes(it)) }
    }

    private fun composeNodes(): Sequence<SemanticsNode> = roots().asSequence().flatMap { views(it) }
        .filterIsInstance<ViewRootForTest>().flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun texts(n: SemanticsNode): List<String> =
        (n.config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)))
            .map(AnnotatedString::text) + n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun matches(text: CharSequence?, wanted: String) = text?.toString()?.trim().equals(wanted.trim(), true)

    /**
     * Taps what a finger on TEXT reaches: of the views and Compose nodes showing it, the one drawn last (a sheet or
     * dialog over a screen comes after the screen).
     */
    private fun tap(text: String): Boolean {
        val drawn = roots().asSequence().flatMap { views(it) }.flatMap { v ->
            sequenceOf<Pair<View, SemanticsNode?>>(v to null) +
                ((v as? ViewRootForTest)?.let { r -> nodes(r.semanticsOwner.unmergedRootSemanticsNode).map { v to it } } ?: emptySequence())
        }.toList()
        val (view, node) = drawn.lastOrNull { (v, n) ->
            if (n != null) texts(n).any { matches(it, text) } else (v is TextView && matches(v.text, text)) || matches(v.contentDescription, text)
        } ?: drawn.lastOrNull { (v, n) ->
            n == null && v.id != View.NO_ID && runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() == text.trim()
        } ?: return false
        if (node != null) return tap(view as ViewRootForTest, node)
        var v: View? = view
        while (v != null && !v.isClickable) v = v.parent as? View
        if (v != null) return v.performClick()
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return touch(view.rootView, at[0] + view.width / 2f, at[1] + view.height / 2f)
    }

    /** Taps the Compose node [found] of [root]. */
    private fun tap(root: ViewRootForTest, found: SemanticsNode): Boolean {
        val all = nodes(root.semanticsOwner.unmergedRootSemanticsNode).toList()
        fun clickable(n: SemanticsNode) = n.config.getOrNull(SemanticsActions.OnClick) != null &&
            n.config.getOrNull(SemanticsProperties.Disabled) == null
        // A finger on the text reaches the topmost clickable under it (an overlay that opens a menu), else the one
        // the text lies in; below the fold too, where the finger would be once the screen is scrolled.
        fun area(n: SemanticsNode) = ComposeRect(n.positionInRoot, n.size.toSize())
        val at = area(found).center
        var node: SemanticsNode? = if (area(found).isEmpty) null else all.lastOrNull { clickable(it) && at in area(it) }
        if (node == null) {
            node = found
            while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        }
        // A row whose one control shows no text (a switch) is tapped through its row's text.
        var row = found.parent
        while (node == null && row != null) {
            val controls = nodes(row).filter(::clickable).toList()
            if (controls.size == 1 && nodes(controls[0]).all { texts(it).all(String::isBlank) }) node = controls[0]
            if (controls.isNotEmpty()) break
            row = row.parent
        }
        if (node != null) return node.config[SemanticsActions.OnClick].action?.invoke() ?: false
        // No click action (an area that reads its own touches): a finger on the text.
        val centre = found.boundsInRoot.center
        return touch(root.view, centre.x, centre.y)
    }

    /** The first text in the smallest part of the screen around [node] that shows one. */
    private fun rowText(node: SemanticsNode): String? {
        var row: SemanticsNode? = node
        while (row != null) {
            nodes(row).flatMap { texts(it) }.firstOrNull { it.isNotBlank() }?.let { return it.trim() }
            row = row.parent
        }
        return null
    }

    private fun touch(view: View, x: Float, y: Float): Boolean {
        val time = SystemClock.uptimeMillis()
        val down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0)
        val up = MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0)
        return view.dispatchTouchEvent(down).also { view.dispatchTouchEvent(up); down.recycle(); up.recycle() }
    }

    private fun type(label: String, text: String): Boolean {
        val field = roots().flatMap { views(it) }.filterIsInstance<EditText>().firstOrNull { matches(it.hint, label) }
        if (field != null) {
            field.requestFocus(); field.setText(text); return true
        }
        val node = composeNodes().firstOrNull { n ->
            n.config.getOrNull(SemanticsActions.SetText) != null && nodes(n).any { c -> texts(c).any { matches(it, label) } }
        } ?: return false
        // A finger on the field first, so that it holds the focus (and `enter` finds it).
        node.config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke()
        return node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text)) ?: false
    }

    /** The keyboard's action key (search, done …) in the focused field. */
    private fun enter(): Boolean {
        val field = roots().firstNotNullOfOrNull { it.findFocus() as? EditText }
        if (field != null) {
            // The action the keyboard shows: the field's own, else next or done, as TextView tells the keyboard.
            val action = (field.imeOptions and EditorInfo.IME_MASK_ACTION).takeIf { it != EditorInfo.IME_ACTION_UNSPECIFIED }
                ?: if (field.focusSearch(View.FOCUS_DOWN) != null) EditorInfo.IME_ACTION_NEXT else EditorInfo.IME_ACTION_DONE
            field.onEditorAction(action)
            return true
        }
        val node = composeNodes().lastOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true && it.config.getOrNull(SemanticsActions.OnImeAction) != null }
            ?: return false
        return node.config[SemanticsActions.OnImeAction].action?.invoke() ?: false
    }

    /** Takes the device's connection away or gives it back, as the system reports it to the app and its network callbacks. */
    private fun network(on: Boolean): Boolean {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val active = manager.activeNetwork
        if (on && active == null) {
            shadowOf(manager).setActiveNetworkInfo(lostNetwork)
            shadowOf(manager).networkCallbacks.toList().forEach { it.onAvailable(manager.activeNetwork!!) }
        } else if (!on && active != null) {
            lostNetwork = manager.activeNetworkInfo
            shadowOf(manager).setActiveNetworkInfo(null)
            shadowOf(manager).networkCallbacks.toList().forEach { it.onLost(active) }
        }
        return true
    }

    private fun report(index: Int, step: String, settleFirst: Boolean = true) {
        if (settleFirst) settle() else frame(16)
        val name = if (settleFirst) "step $index: $step" else step
        println("== $name (${current()?.javaClass?.simpleName})")
        val toasts = shadowOf(RuntimeEnvironment.getApplication()).shownToasts
        toasts.drop(toastsSeen).forEach { handedOut += "[toast: ${ReflectionHelpers.getField<String>(shadowOf(it), "text")}]" }
        toastsSeen = toasts.size
        handedOut.forEach { println("   $it") }
        handedOut.clear()
        val seen = LinkedHashSet<String>()
        roots().forEach { root ->
            views(root).forEach { v ->
                if (v is TextView) (v.text?.takeIf { it.isNotBlank() } ?: (v as? EditText)?.hint)?.let { seen.add(it.toString().trim()) }
                // A tappable view that shows no text (an image, a layout) is named by its id, as `tap` finds it.
                if (v.isClickable && v.id != View.NO_ID && views(v).none { it is TextView || it is ViewRootForTest })
                    runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()?.let { seen.add("[$it]") }
                // A web view renders nothing here: it shows the start of the text it was given, or the URL it loaded.
                if (v is WebView && v.isShown) shadowOf(v).run { lastLoadDataWithBaseURL?.data?.let { web ->
                    Html.fromHtml(web.replace(Regex("(?s)<style.*?</style>"), ""), 0).toString().replace(Regex("\\s+"), " ").trim().take(80) } ?: lastLoadedUrl }
                    ?.let { seen.add("[web: $it]") }
                if (v is ViewRootForTest) nodes(v.semanticsOwner.unmergedRootSemanticsNode).forEach { n -> seen.addAll(texts(n).filter { it.isNotBlank() }) }
                // A switch or check box shows no text: it is printed with its row's text, as [Offline mode: on].
                if (v is ViewRootForTest) nodes(v.semanticsOwner.unmergedRootSemanticsNode).forEach { n ->
                    n.config.getOrNull(SemanticsProperties.ToggleableState)?.let { seen.add("[${rowText(n)}: ${if (it == ToggleableState.On) "on" else "off"}]") }
                }
            }
        }
        seen.forEach { println("   $it") }
        val root = roots().firstOrNull() ?: return
        val shot = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(shot).apply { drawColor(Color.WHITE) }
        // As the display composes the windows: the dim under one that asks for it (a dialog or sheet), and each where the
        // window manager places it on the screen by its gravity and offsets (Robolectric leaves every window at 0,0).
        val screen = Rect(0, 0, shot.width, shot.height)
        roots().forEach { window ->
            val params = window.layoutParams as? WindowManager.LayoutParams ?: WindowManager.LayoutParams()
            if (params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb(params.dimAmount, 0f, 0f, 0f))
            val at = Rect().also { Gravity.apply(params.gravity, window.width, window.height, screen, params.x, params.y, it, window.layoutDirection) }
            canvas.withTranslation(at.left.toFloat(), at.top.toFloat()) { window.draw(this) }
        }
        val file = File("target/screens/${if (settleFirst) "%02d".format(index) else step}.png").apply { parentFile.mkdirs() }
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   [screenshot ${file.path}]")
    }
}

/**
 * stubs/server as its own process, on the port that -Dapp.server names, with the data file of -Dhost.data; its output
 * goes to target/stub-server.log.
 */
class StubServerProcess(private val port: Int) {
    private var process: Process? = null

    init { start() }

    fun start() {
        if (process?.isAlive == true) return
        // The test class path (surefire's), which holds the stand-in's classes and Gson.
        val classPath = System.getProperty("surefire.test.class.path") ?: System.getProperty("java.class.path")
        process = ProcessBuilder(File(System.getProperty("java.home"), "bin/java").path, "-Djava.awt.headless=true", "-cp", classPath,
            "stubserver.StubServer", "--port", "$port", System.getProperty("host.data", "stubs/server/data.json"))
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(File("target/stub-server.log"))).start()
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && runCatching { java.net.Socket("127.0.0.1", port).close() }.isFailure) Thread.sleep(100)
    }

    fun stop() {
        process?.destroy(); process?.waitFor()
    }
}
