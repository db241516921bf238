package stubs.backend

import java.io.File
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class BackendServerTest {
    private lateinit var server: BackendServer
    private val http = HttpClient.newHttpClient()

    @Before
    fun start() {
        server = BackendServer(File("data/sample.json"), port = 0).start()
    }

    @After
    fun stop() = server.stop()

    private fun call(method: String, path: String, body: String? = null, token: String? = null): HttpResponse<String> {
        val request = HttpRequest.newBuilder(URI("http://127.0.0.1:${server.port}$path"))
            .method(method, body?.let { HttpRequest.BodyPublishers.ofString(it) } ?: HttpRequest.BodyPublishers.noBody())
            .header("Content-Type", "application/json")
        token?.let { request.header("Authorization", "TOKEN:$it") }
        return http.send(request.build(), HttpResponse.BodyHandlers.ofString())
    }

    @Test
    fun signedInUserReadsTheAccountsRentalsAndNoTokenIsRefused() {
        val login = Json.parseToJsonElement(call("POST", "/cdt/mobile/login", """{"id":"jane@acme.example","password":"Passw0rd1"}""").body()).jsonObject
        assertEquals("null", login["messageId"].toString())
        val token = login["result"]!!.jsonObject["token"]!!.jsonPrimitive.content

        val list = call("GET", "/rental/transactions?accountId=100001&type=1,3&includeAllocations=N", token = token)
        assertEquals(200, list.statusCode())
        val rows = Json.parseToJsonElement(list.body()).jsonObject["result"]!!.jsonArray
        assertTrue(rows.isNotEmpty())
        assertTrue(rows.all { it.jsonObject["accountId"]!!.jsonPrimitive.content == "100001" })

        assertEquals(403, call("GET", "/rental/transactions?accountId=100001&type=1,3").statusCode())
        assertEquals(403, call("GET", "/cdt/mobile/userinfo", token = "not-a-token").statusCode())
    }
}
