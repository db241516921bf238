/*
 * Starts the app from the launcher with no user signed in, while the server answers with a remote
 * config that turns maintenance on. The sign-in host must then show the maintenance dialog with
 * the config's title and body.
 */
package com.elterel.unitedrentals.maintenance

import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.settings.SignedInBackend
import com.elterel.unitedrentals.settings.serveRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The maintenance notice at the app's start, with maintenance on in the remote config the server answers with. */
@RunWith(AndroidJUnit4::class)
class MaintenanceFromStartTest {
    @get:Rule
    val backend = SignedInBackend(signIn = false)

    @Test
    fun maintenanceOnShowsTheNoticeAtStart() {
        serveRemoteConfig("stubs/backend/data/remote-config-maintenance.json")
        val activity = FromStart.launch(SignInHostActivity::class.java)
        // The dialog fragment can be attached before its title is filled, so the wait lasts until
        // the title text is non-empty.
        val notice = FromStart.waitFor {
            activity.supportFragmentManager.fragments.filterIsInstance<MaintenanceDialogFragment>().firstOrNull()?.view
                ?.takeIf { it.findViewById<TextView>(R.id.title).text.isNotEmpty() }
        }
        assertEquals("Scheduled maintenance", notice.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("The app is being updated. Please try again in an hour.", notice.findViewById<TextView>(R.id.body).text.toString())
    }
}
