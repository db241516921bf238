package com.elterel.unitedrentals.settings

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.util.DoubleClickGuard
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Jobs of the Settings ("More") tab, each from the app's start: the launcher, the dashboard, the bottom bar's More tab,
 * then the user's taps, against the backend stand-in.
 */
@RunWith(AndroidJUnit4::class)
class SettingsJobsTest {
    @get:Rule
    val backend = SignedInBackend()

    @Before
    fun clearClickGuard() {
        // The app's double-click guard keeps click times of an earlier test, whose clock ran further.
        DoubleClickGuard.resetClickTime()
    }

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** The main screen on its More tab, once the settings home shows. */
    private fun settings(): MainActivity {
        val main = FromStart.main()
        tap("More")
        see("Version 5.6.1")
        intents()
        return main
    }

    /** Compose nodes of every window (the activity's and its dialogs'). */
    private fun nodes(): List<SemanticsNode> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        return views.filterIsInstance<View>().flatMap { nodes(it) }
    }

    private fun nodes(view: View): List<SemanticsNode> {
        val found = mutableListOf<SemanticsNode>()
        if (view is ViewRootForTest) found += view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
        if (view is ViewGroup) (0 until view.childCount).forEach { found += nodes(view.getChildAt(it)) }
        return found
    }

    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    private fun texts(): List<String> = nodes().flatMap { it.texts() }

    /** Waits until every one of [wanted] shows; fails with what does show. */
    private fun see(vararg wanted: String): List<String> {
        var shown = emptyList<String>()
        return runCatching { FromStart.waitFor { texts().also { shown = it }.takeIf { it.containsAll(wanted.toList()) } } }
            .getOrElse { throw AssertionError("wanted ${wanted.toList()}, shown $shown") }
    }

    /** Taps the nearest clickable node at or above the one showing [text] (or described by it). */
    private fun tap(text: String) {
        settle() // past the app's double-click guard
        val node = runCatching { FromStart.waitFor { nodes().lastOrNull { n -> text in n.texts() ||
            text in n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } } }
            .getOrElse { throw AssertionError("no $text in ${texts()}") }
        var at: SemanticsNode? = node
        while (at != null && at.config.getOrNull(SemanticsActions.OnClick) == null) at = at.parent
        checkNotNull(at?.config?.getOrNull(SemanticsActions.OnClick)) { "nothing clickable at $text" }.action?.invoke()
        settle()
    }

    /** The intents the app started since the last call. */
    private fun intents(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    private fun settle() = repeat(30) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    @Test
    fun homeShowsProfileAccountSectionsAndVersion() {
        settings()
        see("Jane Miller", "Account number100001", "Acme Construction", "Add user", "Branch locator", "Need help?",
            "Privacy policy", "Terms of use", "Version 5.6.1")
    }

    @Test
    fun privacyPolicyOpensInTheBrowser() {
        settings()
        tap("Privacy policy")
        assertEquals(Intent.ACTION_VIEW, FromStart.waitFor { intents().firstOrNull() }.action)
    }
}
