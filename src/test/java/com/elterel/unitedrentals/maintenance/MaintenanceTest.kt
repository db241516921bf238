/*
 * Checks the maintenance path without the app's start: MaintenanceRunnable reads the maintenance
 * key from a ConfigService, parses it and publishes to a MaintenanceBus, which the dialog fragment
 * gets through Koin. It also checks that an unreadable value publishes nothing and how
 * AppUpdateVersionChecker compares version strings.
 */
package com.elterel.unitedrentals.maintenance

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.data.util.DataParser
import com.elterel.unitedrentals.data.util.MoshiDataParser
import com.elterel.unitedrentals.util.config.ConfigService
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** Remote config at screen start: the maintenance value opens and closes the maintenance screen. */
@RunWith(AndroidJUnit4::class)
class MaintenanceTest {

    private class RemoteValues(var maintenance: String) : ConfigService {
        override fun getStringByKey(key: String): String = if (key == "maintenance") maintenance else ""
        override fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(true)
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun maintenanceOnShowsTheNoticeAndOffClosesIt() {
        val bus = MaintenanceBus()
        // Adds the test's bus to the running Koin graph, so Koin hands out this same bus to what
        // asks for it.
        GlobalContext.get().loadModules(listOf(module { single { bus } }))
        val values = RemoteValues("""{"isActive":true,"title":"Down for maintenance","body":"Back at noon"}""")
        val runnable = MaintenanceRunnable(bus, values, DataParser(MoshiDataParser()))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        runnable.run()
        // Two calls to show before the looper runs must still leave only one dialog, as asserted
        // below.
        MaintenanceDialogFragment.show(activity.supportFragmentManager)
        MaintenanceDialogFragment.show(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()

        val shown = activity.supportFragmentManager.fragments.filterIsInstance<MaintenanceDialogFragment>()
        assertEquals(1, shown.size)
        val view = shown.single().requireView()
        assertEquals("Down for maintenance", view.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Back at noon", view.findViewById<TextView>(R.id.body).text.toString())
        // While maintenance is on, the user cannot dismiss the dialog.
        assertFalse(shown.single().isCancelable)

        values.maintenance = """{"isActive":false,"title":"","body":""}"""
        // The same runnable, run again with an inactive value, must remove the dialog once the
        // main looper runs.
        runnable.run()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.supportFragmentManager.fragments.none { it is MaintenanceDialogFragment })
    }

    @Test
    fun unreadableMaintenanceValuePublishesNothing() {
        val bus = MaintenanceBus()
        MaintenanceRunnable(bus, RemoteValues("not json"), DataParser(MoshiDataParser())).run()
        assertNull(bus.loadLatestValue())
    }

    @Test
    fun minimalVersionAboveTheAppsForcesTheUpdate() {
        val checker = AppUpdateVersionChecker("5.6.1")
        assertTrue(checker.checkIfBuildVersionIsOlderThanMinimal("5.10"))
        assertTrue(checker.checkIfBuildVersionIsOlderThanMinimal("5.6.1.1"))
        assertFalse(checker.checkIfBuildVersionIsOlderThanMinimal("5.6.1"))
        assertFalse(checker.checkIfBuildVersionIsOlderThanMinimal("5.6"))
        assertFalse(checker.checkIfBuildVersionIsOlderThanMinimal(""))
        assertFalse(checker.checkIfBuildVersionIsOlderThanMinimal("latest"))
    }
}
