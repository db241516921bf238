package com.elterel.unitedrentals.main

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.TestKeyStore
import com.elterel.unitedrentals.settings.SignedInBackend
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The start of a signed-in user with a chosen account: the launcher opens the main screen on the dashboard. */
@RunWith(AndroidJUnit4::class)
class MainShellStartTest {
    @get:Rule
    val backend = SignedInBackend()

    @Test
    fun signedInUserLandsOnTheDashboardOfTheirAccount() {
        TestKeyStore.install()
        val app = ApplicationProvider.getApplicationContext<Application>()
        Robolectric.buildActivity(HomeActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()

        val next = waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.component?.packageName == app.packageName } }
        assertEquals(MainActivity::class.java.name, next.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // The dashboard tab, filled from the backend for the chosen account.
        val texts = waitFor { composeTexts(main.window.decorView).takeIf { it.contains("Unpaid invoices") } }
        assertTrue(texts.toString(), texts.containsAll(listOf("On rent", "Unpaid invoices", "Acme Construction", "#100001")))
    }

    private fun composeTexts(view: View): List<String> {
        val found = mutableListOf<String>()
        if (view is ViewRootForTest) view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).forEach { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { found += it.text }
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { found += composeTexts(view.getChildAt(it)) }
        return found
    }

    private fun <T : Any> waitFor(found: () -> T?): T {
        repeat(400) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            found()?.let { return it }
            Thread.sleep(30)
        }
        error("timed out")
    }
}
