/*
 * Starts a local JDK HttpServer that answers each request with the status code given in its path.
 * Requests go through a Ktor OkHttp client that has UrHttpResponseValidator over UrErrorHandler
 * and a two-second request timeout. errorTypeOf returns the ErrorType of the UrException raised,
 * building and closing a new client on each call. Each test gets its own server on a free port,
 * which tearDown stops.
 */
package com.elterel.unitedrentals.urshared.data.network.ktor

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.sun.net.httpserver.HttpServer
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.get
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.net.InetSocketAddress

/** HTTP failures reach the callers as UrException types through the client's response validator. */
@RunWith(AndroidJUnit4::class)
class UrErrorHandlerTest {
    private lateinit var server: HttpServer
    private lateinit var baseUrl: String

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val code = exchange.requestURI.path.removePrefix("/").toInt()
                // A sleep of 5000 ms outlasts the client's 2000 ms request timeout, so "/200"
                // never returns a response and is used to test the timeout path.
                if (code == 200) Thread.sleep(5_000)
                val body = "{\"status\":$code}".toByteArray()
                exchange.sendResponseHeaders(code, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        // The real port is only known once the server is bound, so it is read back here.
        baseUrl = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun tearDown() = server.stop(0)

    private fun errorTypeOf(path: String): ErrorType = runBlocking {
        val client = HttpClient(OkHttp) {
            // with() brings the validator's client-config extension into scope, so its checks run
            // on every response.
            with(UrHttpResponseValidator(UrErrorHandler())) { urHttpResponseValidator() }
            install(HttpTimeout) { requestTimeoutMillis = 2_000 }
        }
        try {
            client.get("$baseUrl/$path")
            fail("no error for $path")
            // fail already throws; this line only gives the try branch the Nothing type needed for
            // an ErrorType result.
            throw IllegalStateException()
        } catch (e: UrException) {
            e.errorType
        } finally {
            // Runs on both paths, so the OkHttp resources are released even when the assertion
            // fails.
            client.close()
        }
    }

    @Test
    fun forbiddenMeansSessionExpiredWhileOtherClientErrorsStayNetwork() {
        assertEquals(ErrorType.SESSION_EXPIRED, errorTypeOf("403"))
        // Of the two client errors, only 403 gets its own type; 401 stays NETWORK.
        assertEquals(ErrorType.NETWORK, errorTypeOf("401"))
    }

    @Test
    fun serverErrorsAndTimeoutsAreTold() {
        assertEquals(ErrorType.SERVER_ERROR, errorTypeOf("503"))
        // The path is "200", but the server's sleep turns it into a timeout.
        assertEquals(ErrorType.TIMEOUT, errorTypeOf("200"))
    }
}
