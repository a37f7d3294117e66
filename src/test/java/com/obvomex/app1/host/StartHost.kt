package com.obvomex.app1.host

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.Html
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.obvomex.app1.ui.activities.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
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
 * to EMAIL), `back`, `wait MILLIS`, `server stop`, `server start`, `launch` (the launcher icon again), `google EMAIL`
 * (Google's sign-in page answers), `push KEY=VALUE …` (a Firebase message), `tap notification` (the last one posted),
 * `link URL` (a link tapped in a browser).
 * After each step it lets the main looper and background work settle, prints the intents handed to other apps, the
 * toasts and the texts on screen and saves a screenshot under target/screens. -Dhost.rooted=1 plays a rooted device.
 * It starts the activities the app asks for, as the system would, and adds no
 * behaviour to the app. Not a test: surefire runs it only when named with -Dtest=StartHost.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartHost {
    private val activities = ArrayList<ActivityController<out Activity>>()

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
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty().forEach {
                Robolectric.setupContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java), it.authority)
            }
            launch(launcherIntent())
            report(0, "launch", settleFirst = false)
            report(0, "start")
            val steps = System.getProperty("host.steps", "").lines().map { it.trim() }.filter { it.isNotEmpty() }
            steps.forEachIndexed { i, step ->
                val (verb, arg) = step.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                val done = when (verb) {
                    "tap" -> if (arg == "notification") tapNotification() else tap(arg)
                    "type" -> arg.split('=', limit = 2).let { it.size == 2 && type(it[0], mailedCode(it[1]) ?: return@let false) }
                    "back" -> { (current() as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed(); true }
                    "wait" -> { settle(arg.toLongOrNull() ?: 1000); true }
                    "server" -> { if (arg == "stop") server.stop() else server.start(); true }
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
            val busy = !looper.isIdle || pending.isNotEmpty()
            looper.idleFor(Duration.ofMillis(50))
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (started?.component != null) launch(started)
            if (started != null && started.component?.packageName != RuntimeEnvironment.getApplication().packageName) handedOut += "[intent: ${described(started)}]"
            activities.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy(); activities.remove(it) }
            quiet = if (busy || started != null) 0 else quiet + 1
            Thread.sleep(50)
        }
    }

    /** The windows of the activity on top (its own and its dialogs'). */
    private fun roots(): List<View> {
        val shown = ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews").filter { it.isShown }
        val top = current()
        return shown.filter { it === top?.window?.decorView || activityOf(it.context) === top }.ifEmpty { shown }
    }

    private fun activityOf(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> activityOf(context.baseContext)
        else -> null
    }

    private fun views(v: View): Sequence<View> = sequence {
        if (!v.isShown) return@sequence
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(views(v.getChildAt(i)))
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

    private fun tap(text: String): Boolean {
        val shown = roots().flatMap { views(it) }
        val view = shown.lastOrNull { (it is TextView && matches(it.text, text)) || matches(it.contentDescription, text) }
            ?: shown.lastOrNull { it.id != View.NO_ID && runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() == text.trim() }
        if (view != null) {
            var v: View? = view
            while (v != null && !v.isClickable) v = v.parent as? View
            if (v != null) return v.performClick()
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            return touch(view.rootView, at[0] + view.width / 2f, at[1] + view.height / 2f)
        }
        val root = shown.filterIsInstance<ViewRootForTest>().lastOrNull { r ->
            nodes(r.semanticsOwner.unmergedRootSemanticsNode).any { n -> texts(n).any { matches(it, text) } }
        } ?: return false
        val found = nodes(root.semanticsOwner.unmergedRootSemanticsNode).last { n -> texts(n).any { matches(it, text) } }
        var node: SemanticsNode? = found
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        if (node != null) return node.config[SemanticsActions.OnClick].action?.invoke() ?: false
        // No click action (an area that reads its own touches): a finger on the text.
        val centre = found.boundsInRoot.center
        return touch(root.view, centre.x, centre.y)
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
        return node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text)) ?: false
    }

    private fun report(index: Int, step: String, settleFirst: Boolean = true) {
        if (settleFirst) settle()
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
            }
        }
        seen.forEach { println("   $it") }
        val root = roots().firstOrNull() ?: return
        val shot = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(shot).apply { drawColor(Color.WHITE) }
        roots().forEach { it.draw(canvas) }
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
