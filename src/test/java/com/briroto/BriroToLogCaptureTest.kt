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
import com.elterel.unitedrentals.util.BriroToLogInterceptor
import java.io.IOException
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class BriroToLogCaptureTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun appLogsAreCapturedAndListedByPriorityInTheInspector() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        BriroTo.initialize(app) { BriroToConfig(isEnabled = true, logLevel = Log.DEBUG) }
        val logger = BriroToLogInterceptor(BriroTo.createLogInterceptor(app, listOf("KtorLogger")))
        logger.log(Log.WARN, "Orders", "Order list slow", null)
        logger.log(Log.ERROR, "Orders", "Order list failed", IOException("timeout"))
        logger.log(Log.INFO, "KtorLogger", "GET /orders", null)
        logger.log(Log.VERBOSE, "Orders", "Verbose line", null)

        BriroTo.launch(app)
        ActivityScenario.launch<BriroToActivity>(shadowOf(app).nextStartedActivity).use {
            compose.waitUntil(10_000) {
                compose.onAllNodesWithText("Order list failed").fetchSemanticsNodes().isNotEmpty() &&
                    compose.onAllNodesWithText("Order list slow").fetchSemanticsNodes().isNotEmpty()
            }
            // excluded tag and below the log level: never recorded
            compose.onNodeWithText("GET /orders").assertDoesNotExist()
            compose.onNodeWithText("Verbose line").assertDoesNotExist()

            compose.onNodeWithText("ERROR").performClick()
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Order list slow").fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithText("✕ ERROR").performClick()
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Order list slow").fetchSemanticsNodes().isNotEmpty() }

            compose.onNodeWithText("Order list failed").performClick()
            // the detail reads the full record, stack trace included (the list leaves it out)
            compose.onNodeWithText("at com.briroto.BriroToLogCaptureTest", substring = true).assertExists()
        }
    }
}
