package com.elterel.unitedrentals.customviews.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.presenters.orders.FilterCategory
import com.elterel.unitedrentals.equipment.detail.contract.view.ContractDetailsScreen
import com.elterel.unitedrentals.equipment.detail.view.rental.RentalScreen
import com.elterel.unitedrentals.equipment.detail.view.reservation.ReservationDetailsScreen
import com.elterel.unitedrentals.equipment.detail.view.reservation.ReservationScreen
import com.elterel.unitedrentals.equipment.detail.view.reservation.VerifyReservationConfirmationScreen
import com.elterel.unitedrentals.equipment.detail.view.reservation.VerifyReservationItemsScreen
import com.elterel.unitedrentals.equipment.detail.view.reservation.VerifyReservationScreen
import com.elterel.unitedrentals.equipment.filters.rentals.RentalCounterListItemView
import com.elterel.unitedrentals.equipment.filters.rentals.RentalNameSelectorViewModel
import com.elterel.unitedrentals.equipment.filters.rentals.RentalSelectorListItem
import com.elterel.unitedrentals.main.MainTab
import org.koin.compose.viewmodel.koinViewModel

// This file holds part of the navigation graph code of the main app: it builds the
// routes for reservations, rentals and contracts, and the filter screen for equipment names.

@Composable
fun gotoFilterEquipmentNameContent(navController: NavController, backStackEntry: NavBackStackEntry) {
    // koinViewModel resolves against the current ViewModelStoreOwner, which inside a navigation
    // destination is its back stack entry, so the filter state lives as long as this entry.
    val model = koinViewModel<RentalNameSelectorViewModel>()
    // The click lambda is remembered per model and item, so the same instance is reused across
    // recompositions.
    FiltersContainerViewForComposable(model = model, titleId = R.string.equipment_name, placeHolderId = R.string.equipment_filters_name_search_placeholder, filterCategory = FilterCategory.NAME, itemContent = { nameListItem: RentalSelectorListItem, paddingValue: PaddingValues ->
        RentalCounterListItemView(
            nameListItem,
            paddingValue,
            onClick = remember(model, nameListItem) { { model.onFilterSelected(nameListItem) } }
        )
    }, controller = navController)
}

/**
 * currentTab is passed as State and read inside the destination, so the current tab is read when
 * the destination composes, not when the graph is built.
 */
private fun gotoReservation(builder: NavGraphBuilder, navController: NavHostController, currentTab: State<MainTab>) {
    // The "{transId}" placeholder must match the key read from arguments below. The deep link
    // patterns route into this same destination.
    builder.slideHorizontallyComposable(route = "reservation/{transId}", arguments = NavigationArgumentsPatterns.Reservation.details, deepLinks = NavigationDeepLinksPatterns.Reservation.details) { backStackEntry ->
        val transId = backStackEntry.arguments?.getString("transId")
        // A missing or blank id pops this route instead of showing a screen without an id.
        if (transId.isNullOrBlank()){
            navController.popBackStack()
        }
        else {
            ReservationScreen(
                transId = transId,
                navController = navController,
                currentTab = currentTab.value
            )
        }
    }
}


private fun gotoVerifyReservation(builder: NavGraphBuilder, navController: NavHostController, currentTab: State<MainTab>) {
    // One combined path segment carries the transaction and line; the transaction id is taken from
    // it below.
    builder.slideHorizontallyComposable(route = "reservation_verify/{transWithLineId}", arguments = NavigationArgumentsPatterns.Reservation.verification, deepLinks = NavigationDeepLinksPatterns.VerifyReservation.base) { backStackEntry ->
        val transLineWithId = backStackEntry.arguments?.getString("transWithLineId")

        if (transLineWithId.isNullOrBlank()){
            navController.popBackStack()
        }
        else {
            // substringBefore keeps the text before the first underscore, or the whole string when
            // there is none: "123_4" gives "123", "123" gives "123", and "_4" gives "".
            val transId = transLineWithId.substringBefore("_")
            if (transId.isEmpty()) {
                navController.popBackStack()
            }

            VerifyReservationScreen(
                transLineWithId = transLineWithId,
                transId = transId,
                navController = navController,
                currentTab = currentTab.value
            )
        }
    }
}

private fun gotoVerifyReservationConfirmation(builder: NavGraphBuilder, navController: NavHostController, currentTab: State<MainTab>) {
    // The path order is transWithLineId then transId. Callers must build the route in the same
    // order, because the values are read by name.
    builder.slideHorizontallyComposable(route = "reservation_verify_confirmation/{transWithLineId}/{transId}", arguments = NavigationArgumentsPatterns.Reservation.verification) { backStackEntry ->
        val transId = backStackEntry.arguments?.getString("transId")
        val transLineWithId = backStackEntry.arguments?.getString("transWithLineId")
        // Both segments are required; either one missing or blank pops the route.
        if (transId.isNullOrBlank() || transLineWithId.isNullOrBlank()){
            navController.popBackStack()
        }
        else {
            VerifyReservationConfirmationScreen(
                transId = transId,
                transLineWithId = transLineWithId,
                navController = navController,
                currentTab = currentTab.value
            )
        }
    }
}

private fun gotoVerifyReservationItems(builder: NavGraphBuilder, navController: NavHostController, currentTab: State<MainTab>) {
    builder.slideHorizontallyComposable(route = "reservation_items/{transWithLineId}/{transId}", arguments = NavigationArgumentsPatterns.Reservation.verification) { backStackEntry ->
        val transId = backStackEntry.arguments?.getString("transId")
        val transLineWithId = backStackEntry.arguments?.getString("transWithLineId")

        if (transId.isNullOrBlank() && transLineWithId.isNullOrBlank()){
            navController.popBackStack()
        }
        else {
            VerifyReservationItemsScreen(
                transId = transLineWithId!!,
                transLineWithId = transId!!,
                navController = navController,
                currentTab = currentTab.value
            )
        }
    }
}

private fun gotoReservationDetails(builder: NavGraphBuilder, navController: NavHostController, currentTab: State<MainTab>) {
    builder.slideHorizontallyComposable(route = "reservation_details/{transId}", arguments = NavigationArgumentsPatterns.Reservation.details) { backStackEntry ->
        val transId = backStackEntry.arguments?.getString("transId")
        if (transId.isNullOrBlank()){
            navController.popBackStack()
        }
        else {
            ReservationDetailsScreen(
                transId = transId,
                navController = navController,
                currentTab = currentTab.value
            )
        }
    }
}

private fun gotoRental(builder: NavGraphBuilder, navController: NavHostController, currentTab: State<MainTab>) {
    builder.slideHorizontallyComposable(route = "rental/{transId}", arguments = NavigationArgumentsPatterns.Rental.details, deepLinks = NavigationDeepLinksPatterns.Rental.details) { backStackEntry ->
        val transId = backStackEntry.arguments?.getString("transId")
        if (transId.isNullOrBlank()){
            navController.popBackStack()
        }
        else {
            RentalScreen(
                transId = transId,
                navController = navController,
                currentTab = currentTab.value
            )
        }
    }
}

private fun gotoContractDetails(builder: NavGraphBuilder, navController: NavHostController, currentTab: State<MainTab>) {
    // This route carries no arguments, so ContractDetailsScreen gets no id from the path.
    builder.slideHorizontallyComposable(route = "contract") {
        ContractDetailsScreen(
            navController = navController,
            currentTab = currentTab.value
        )
    }
}

private fun gotoRentalDetails(builder: NavGraphBuilder, navController: NavHostController, currentTab: State<MainTab>) {
    // This route has no arguments; the back stack entry is handed to the content as it is.
    builder.slideHorizontallyComposable(route = "rental_details") {
        gotoRentalDetailsContent(navController, currentTab, it)
    }
}
