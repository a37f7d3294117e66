package com.obvomex.app1

import android.os.Looper
import androidx.lifecycle.LiveData
import java.nio.file.Paths
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The stand-in server (stubs/server) for tests, started once per test class loader on a free
 * port. Starting it sets "app.server", so read baseUrl before the network classes load.
 */
object StandIn {
    private val server: StubServer by lazy {
        StubServer.start(0, Paths.get("stubs/server/data.json"))
            .also { System.setProperty("app.server", it.baseUrl()) }
    }

    val baseUrl: String get() = server.baseUrl()

    /** Runs the main looper until done() holds (network calls finish on background threads). */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    fun <T> LiveData<T>.awaitValue(): T {
        await { value != null }
        return value!!
    }
}
