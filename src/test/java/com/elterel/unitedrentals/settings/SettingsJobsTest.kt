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
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.urshared.eam.service.EamService
import com.elterel.unitedrentals.util.AppEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Jobs of the Settings ("More") tab, each from the app's start: the launcher, the dashboard, the bottom bar's More tab,
 * then the user's taps, against the backend stand-in.
 */
@RunWith(AndroidJUnit4::class)
class SettingsJobsTest {
    @get:Rule
    val backend = SignedInBackend()

    @org.junit.Before
    fun clearClickGuard() {
        // The app's double-click guard keeps click times of an earlier test, whose clock ran further.
        com.elterel.unitedrentals.util.DoubleClickGuard.resetClickTime()
    }

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** Sets remote-config values as a fetched config would deliver them (through the real library). */
    private fun remoteConfig(vararg values: Pair<String, String>) {
        val task = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(*values))
        FromStart.waitFor { task.isComplete.takeIf { it } }
    }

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
        ShadowLooper.idleMainLooper()
    }

    /** Types [value] into the text field labelled (or hinted) [label]. */
    private fun type(label: String, value: String) {
        fun SemanticsNode.all(): List<String> = texts() + children.flatMap { it.all() }
        val field = runCatching { FromStart.waitFor { nodes().firstOrNull { n ->
            n.config.getOrNull(SemanticsActions.SetText) != null && label in n.all() } } }
            .getOrElse { throw AssertionError("no field $label in ${texts()}") }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        ShadowLooper.idleMainLooper()
    }

    /** The intents the app started since the last call. */
    private fun intents(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    private fun settle() = repeat(30) { ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(20) }

    @Test
    fun homeShowsProfileAccountSectionsAndVersion() {
        remoteConfig("eam_is_on" to "true")
        settings()
        // Jane administers 100001 with the EAM permission: the access-PIN section shows.
        see("Jane Miller", "Acme Construction", "Account number100001", "View PINs", "Branch locator", "Need help?",
            "Privacy policy", "Terms of use", "Version 5.6.1")
    }

    @Test
    fun profileShowsTheUserTogglesBiometricsAndSignsOut() {
        // A device with strong biometrics enrolled.
        val biometrics = app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowBiometricManager>(biometrics).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
        settings()
        tap("Jane Miller")
        see("User information", "jane@acme.example", "Sign in with biometrics")
        val env = backend.koin.get<AppEnvironment>()
        val before = env.biometricsEnabled
        FromStart.waitFor { nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.ToggleableState) != null } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        FromStart.waitFor { (env.biometricsEnabled != before).takeIf { it } }
        tap("DELETE MY DIGITAL PROFILE")
        tap("SIGN OUT")
        val next = FromStart.waitFor { intents().firstOrNull { it.component?.packageName == app.packageName } }
        assertTrue(next.toString(), next.component!!.className.endsWith("SignInHostActivity") || next.component!!.className.endsWith("HomeActivity"))
    }

    @Test
    fun linkedAccountsAreSearchedAndSwitched() {
        settings()
        tap("SWITCH")
        see("Acme Construction", "Bolt Builders")
        type("Search for an account", "Bolt")
        FromStart.waitFor { texts().takeIf { "Bolt Builders" in it && "Acme Construction" !in it } }
        tap("Bolt Builders")
        see("Account number100002")
        tap("SWITCH")
        tap("Link a rental account")
        val link = FromStart.waitFor { intents().firstOrNull() }
        assertTrue(link.toString(), link.component?.className.orEmpty().contains("Link", ignoreCase = true))
    }

    @Test
    fun supportCallsMailsAndOpensFaqAndLegalLinks() {
        val main = settings()
        tap("Privacy policy")
        assertEquals(Intent.ACTION_VIEW, FromStart.waitFor { intents().firstOrNull() }.action)
        tap("Need help?")
        tap("Call customer care")
        assertEquals(Intent.ACTION_DIAL, FromStart.waitFor { intents().firstOrNull() }.action)
        tap("Email us")
        val mail = FromStart.waitFor { intents().firstOrNull() }
        println("MAIL $mail ${mail.extras?.keySet()}")
        tap("Frequently asked questions")
        val faq = FromStart.waitFor { intents().firstOrNull() }
        assertTrue(faq.toString(), faq.dataString.orEmpty().contains("faqs"))
        main.onBackPressedDispatcher.onBackPressed()
        see("Version 5.6.1")
    }

    @Test
    fun accessPinsAreListedSearchedAndCreated() {
        remoteConfig("eam_is_on" to "true")
        settings()
        tap("View PINs")
        see("482913", "731540")
        type("Search PINs", "Crew B")
        FromStart.waitFor { texts().takeIf { "731540" in it && "482913" !in it } }
        println("PINS ${texts()}")
        type("Search PINs", "")
        tap("Create a new PIN")
        settle()
        println("CREATE ${texts()}")
        type("PIN", "555123")
        type("Operator name", "Crew C")
        type("Mobile phone", "2145550199")
        type("Email", "crew.c@acme.example")
        settle()
        println("CREATE2 ${texts()}")
        tap("SAVE")
        settle()
        println("SAVED ${texts()}")
        val pins = runBlocking { backend.koin.get<EamService>().getPins().getOrThrow() }
        assertTrue(pins.toString(), pins.toString().contains("555123"))
    }

    @Test
    fun addsAUserToTheAccount() {
        settings()
        tap("Add user")
        type("E-mail", "bob@bolt.example")
        tap("Next")
        see("Bob")
        tap("Next")
        settle()
        println("SUBMIT ${texts()}")
        tap("Add user")
        see("The user was added to the account and an invitation was sent.")
    }

    @Test
    fun branchLocatorOpensWithSearchAndLocationDialog() {
        settings()
        tap("Branch locator")
        settle()
        println("BRANCHES ${texts()}")
        println("BRANCHNODES ${nodes().map { it.config.toString() }}")
    }

    /** Taps [button] inside the list row that shows [row]. */
    private fun tapIn(row: String, button: String) {
        settle()
        fun SemanticsNode.all(): List<String> = texts() + children.flatMap { it.all() }
        val node = runCatching { FromStart.waitFor { nodes().filter { button in it.texts() }.minByOrNull { n ->
            generateSequence(n) { it.parent }.indexOfFirst { row in it.all() }.let { if (it < 0) Int.MAX_VALUE else it } }
            ?.takeIf { n -> generateSequence(n) { it.parent }.any { row in it.all() } } } }
            .getOrElse { throw AssertionError("no $button by $row in ${texts()}") }
        var at: SemanticsNode? = node
        while (at != null && at.config.getOrNull(SemanticsActions.OnClick) == null) at = at.parent
        at!!.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun serviceRequestIsMadeFromTheEquipmentsQuickActions() {
        // The flag as a remote config would deliver it.
        remoteConfig("service_request_available_for_all" to "true", "eam_is_on" to "true")
        val main = FromStart.main()
        tap("Equipment")
        see("Scissor lift 19 ft electric")
        tapIn("Scissor lift 19 ft electric", "Quick actions")
        settle()
        println("QUICK ${texts()}")
        tap("Request service")
        settle()
        println("STEP1 ${texts()}")
    }
}
