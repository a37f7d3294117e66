package com.obvomex.app1

import android.os.Looper
import androidx.lifecycle.LiveData
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obvomex.app1.network.ApiData
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import org.robolectric.RuntimeEnvironment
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

    private val port: Int by lazy { server.port() }
    private var restarted: StubServer? = null

    val baseUrl: String get() = "http://127.0.0.1:$port"

    /** Stops the stand-in, as when the store's server is down, until [restart]. */
    fun stop() = (restarted ?: server).stop()

    /** Starts the stand-in again on the same port, seeded from [dataFile]. */
    fun restart(dataFile: Path = Paths.get("stubs/server/data.json")) {
        restarted = StubServer.start(port, dataFile)
    }

    /** Runs [job] against the stand-in seeded from [base] as [edit] changes it, then starts it afresh from data.json. */
    fun withData(base: String = "stubs/server/data.json", edit: (JsonObject) -> Unit, job: () -> Unit) {
        val data = JsonParser.parseString(Files.readString(Paths.get(base))).asJsonObject.also(edit)
        stop()
        restart(Files.createTempFile("data", ".json").also { Files.writeString(it, data.toString()) })
        try {
            job()
        } finally {
            stop()
            restart()
        }
    }

    /**
     * Calls the stand-in's [endpoint] (under /ams of [base]) as another client of the store would: a POST of [body]
     * when there is one, as the app's logged-in user when there is one.
     */
    fun call(endpoint: String, body: String? = null, base: String = baseUrl): JsonObject {
        val http = URL("$base/ams/$endpoint").openConnection() as HttpURLConnection
        ApiData.getInstance().getLoginData(RuntimeEnvironment.getApplication())
            ?.let { http.setRequestProperty("Authorization", "${it.token_type} ${it.access_token}") }
        if (body != null) {
            http.doOutput = true
            http.setRequestProperty("Content-Type", "application/json")
            http.outputStream.use { it.write(body.toByteArray()) }
        }
        return JsonParser.parseString(http.inputStream.reader().readText()).asJsonObject
    }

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
