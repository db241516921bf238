package com.briroto

import android.app.Application
import android.util.Log
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.briroto.core.BriroTo
import com.briroto.core.BriroToConfig
import com.briroto.ui.BriroToActivity
import com.elterel.unitedrentals.util.BriroToHelper
import com.elterel.unitedrentals.util.BriroToLogInterceptor
import com.elterel.unitedrentals.util.BriroToWrapperActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class BriroToCaptureTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun initialize() {
        BriroTo.initialize(app) { BriroToConfig(isEnabled = true, logLevel = Log.DEBUG) }
    }

    private fun openInspector(): ActivityScenario<BriroToActivity> {
        BriroTo.launch(app)
        return ActivityScenario.launch(shadowOf(app).nextStartedActivity)
    }

    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun appLogsAreCapturedAndListedByPriorityInTheInspector() {
        val logger = BriroToLogInterceptor(BriroTo.createLogInterceptor(app, listOf("KtorLogger")))
        logger.log(Log.WARN, "Orders", "Order list slow", null)
        logger.log(Log.ERROR, "Orders", "Order list failed", IOException("timeout"))
        logger.log(Log.INFO, "KtorLogger", "GET /orders", null)
        logger.log(Log.VERBOSE, "Orders", "Verbose line", null)

        openInspector().use {
            compose.onNodeWithText("Logs").performClick()
            waitForText("Order list failed")
            waitForText("Order list slow")
            // excluded tag and below the log level: never recorded
            compose.onNodeWithText("GET /orders").assertDoesNotExist()
            compose.onNodeWithText("Verbose line").assertDoesNotExist()

            compose.onNodeWithText("ERROR").performClick()
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Order list slow").fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithText("✕ ERROR").performClick()
            waitForText("Order list slow")

            compose.onNodeWithText("Order list failed").performClick()
            // the detail reads the full record, stack trace included (the list leaves it out)
            compose.onNodeWithText("at com.briroto.BriroToCaptureTest", substring = true).assertExists()
        }
    }

    @Test
    fun httpExchangesThroughTheInterceptorAreRecordedInTheSession() {
        val client = OkHttpClient.Builder()
            .addInterceptor(BriroTo.createInterceptor(app))
            .addInterceptor { chain ->
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(404).message("Not Found").body("".toResponseBody()).build()
            }
            .build()
        client.newCall(Request.Builder().url("http://localhost/orders/42").build()).execute().close()

        openInspector().use {
            waitForText("http://localhost/orders/42")
            compose.onNodeWithText("GET  404").assertExists()
            compose.onNodeWithText("http://localhost/orders/42").performClick()
            waitForText("Response: 404")
        }
    }

    @Test
    fun wrapperOpensTheInspectorAndCloses() {
        BriroToHelper.launchDebugUIWithWrapper(app)
        val wrapperIntent = shadowOf(app).nextStartedActivity
        assertEquals(BriroToWrapperActivity::class.java.name, wrapperIntent.component?.className)

        val wrapper = Robolectric.buildActivity(BriroToWrapperActivity::class.java, wrapperIntent).setup().get()
        assertEquals(BriroToActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(wrapper.isFinishing)
    }
}
