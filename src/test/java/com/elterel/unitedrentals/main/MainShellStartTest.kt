package com.elterel.unitedrentals.main

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.settings.SignedInBackend
import com.elterel.unitedrentals.settings.serveActivatedRemoteConfig
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The start of a signed-in user with a chosen account: the launcher opens the main screen on the dashboard. */
@RunWith(AndroidJUnit4::class)
class MainShellStartTest {
    @get:Rule
    val backend = SignedInBackend()

    @Test
    fun signedInUserLandsOnTheDashboardOfTheirAccount() {
        val main = FromStart.main()
        // The dashboard tab, filled from the backend for the chosen account.
        val texts = FromStart.waitFor { FromStart.texts(main).takeIf { it.contains("Unpaid invoices") } }
        assertTrue(texts.toString(), texts.containsAll(listOf("On rent", "Unpaid invoices", "Acme Construction", "#100001")))
    }

    @Test
    fun remoteConfigWithoutTheAutoRefreshTimeKeepsTheMainScreenUp() {
        // A remote config with no refresh_time (service requests for all, nothing else), fetched and activated by the
        // app on an earlier run; the main screen's start applies the fetched values.
        serveActivatedRemoteConfig("src/test/resources/remote-config-no-refresh-time.json")
        val main = FromStart.main()
        val texts = FromStart.waitFor { FromStart.texts(main).takeIf { it.contains("Unpaid invoices") } }
        assertTrue(texts.toString(), texts.containsAll(listOf("On rent", "Unpaid invoices", "Acme Construction", "#100001")))
    }
}
