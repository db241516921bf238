/*
 * Hosts a two-destination Compose navigation graph for reservation details, driven by an external
 * string state instead of direct navController calls. Each new value of navigationState relaunches
 * an effect that either pushes the sub view or pops back to the main view, and any other string is
 * ignored. The sub view reads its data from a shared nullable state and draws nothing while that
 * state is null.
 */
package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationDetailCallbacks
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationDetailScreenData
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationSubDetailScreenData

@Composable
fun ReservationDetailNavigation(
    screenData: ReservationDetailScreenData,
    subViewScreenData: MutableState<ReservationSubDetailScreenData?>,
    callbacks: ReservationDetailCallbacks,
    navigationState: MutableState<String>,
) {
    val navController = rememberNavController()

    // Keyed on the route value, so the effect reruns only when the string changes; assigning the
    // same route twice in a row triggers no second navigation.
    LaunchedEffect(key1 = navigationState.value) {
        val navRoute = navigationState.value
        if (navRoute == "reservation_main") {
            // Returning to the main view pops the sub view instead of navigating, so the start
            // destination is not stacked twice.
            navController.popBackStack()
        } else if (navRoute == "reservation_sub_view") {
            navController.navigate(navRoute)
        }
    }

    NavHost(
        navController = navController,
        startDestination = "reservation_main",
    ) {
        gotoDetailView(screenData, callbacks)
        gotoSubDetailView(subViewScreenData)
    }
}

private fun NavGraphBuilder.gotoDetailView(screenData: ReservationDetailScreenData, callbacks: ReservationDetailCallbacks) {
    return composable(
        route = "reservation_main",
        enterTransition = {
            slideInHorizontally()
        }
    ) {
        ReservationDetailView(screenData, callbacks)
    }
}

private fun NavGraphBuilder.gotoSubDetailView(screenData: MutableState<ReservationSubDetailScreenData?>) {
    return composable(
        route = "reservation_sub_view",
        enterTransition = {
            slideInHorizontally { it }
        },
        exitTransition = {
            slideOutHorizontally { it }
        }
    ) {
        screenData.value?.let {
            ReservationSubDetailsView(it)
        }
    }
}
