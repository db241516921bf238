/*
 * Drives FeatureAvailabilityChecker against a plain NavHostController whose graph holds only empty
 * composables: a start destination plus one per MainTab route. A collector reacts to each new
 * isLatestApiDown value by calling checkAvailabilityAndGoTo for a latest-API-only feature.
 * Publishing a maintenance-on event on the MaintenanceBus must turn the flag on and move
 * navigation from the rent tab to the dashboard.
 */
package com.elterel.unitedrentals.maintenance

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.customviews.navigation.MaintainableFeature
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.settings.SignedInBackend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The rent tab's watch (MainAppNavigation rent_tab route): maintenance starting while it is shown leaves for the dashboard. */
@RunWith(AndroidJUnit4::class)
class LatestApiDownTest {
    @get:Rule
    val app = SignedInBackend()

    @Test
    fun maintenanceStartingOnTheRentTabGoesToTheDashboard() = runBlocking {
        val koin = app.koin
        // As koinmodules/PresenterModuleKt.kt builds it (not in the build yet).
        val checker = FeatureAvailabilityChecker(koin.get(), koin.get(), koin.get(), koin.get())
        // A bare controller needs a view-model store and a Compose navigator before a graph of
        // composable destinations can be set.
        val navController = NavHostController(ApplicationProvider.getApplicationContext()).apply {
            setViewModelStore(ViewModelStore())
            navigatorProvider.addNavigator(ComposeNavigator())
            graph = createGraph(startDestination = "initialTab") {
                composable("initialTab") {}
                MainTab.entries.forEach { composable(it.route) {} }
            }
            navigate(MainTab.RENT_MARKETPLACE.route)
        }
        val seen = mutableListOf<Boolean>()
        // Unconfined starts the collector at once on the calling thread up to its first
        // suspension, so it is already collecting when the event is published.
        val watch = launch(Dispatchers.Unconfined) {
            // drop(1) discards the first value collected, so seen holds only the change that the
            // published event causes.
            checker.isLatestApiDown.drop(1).collect { isDown ->
                seen += isDown
                checker.checkAvailabilityAndGoTo(MaintainableFeature.LATEST_API_ONLY, navController)
            }
        }

        koin.get<MaintenanceBus>().publish(MaintenanceEvent.MaintenanceOnEvent("Down for maintenance", "Back at noon"))
        // Polls every 10 ms; if no change arrives within five seconds, the timeout fails the test.
        withTimeout(5_000) { while (seen.isEmpty()) delay(10) }
        watch.cancel()

        assertEquals(listOf(true), seen)
        assertEquals(MainTab.DASHBOARD.route, navController.currentDestination?.route)
    }
}
