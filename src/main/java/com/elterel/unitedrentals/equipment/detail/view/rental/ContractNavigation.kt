/*
 * Handles a click that opens the contract screen. If a long press was just recorded, the click
 * only clears that flag. Otherwise it reads the contract details from the view model, navigates to
 * the "contract" route with them, and clears the flag.
 */
package com.elterel.unitedrentals.equipment.detail.view.rental

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.customviews.navigation.NavData
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.equipment.detail.viewmodel.RentalViewModel

internal suspend fun openContract(
    longPressedState: MutableState<Boolean>,
    viewModel: RentalViewModel,
    navController: NavHostController
) {
    // A click right after a long press only clears the long-press flag
    if (longPressedState.value) {
        longPressedState.value = false
        return
    }

    // Details are fetched only for a real click, after the long-press check has passed.
    val contractDetails = viewModel.contractDetails()

    NavigationUtils.navigateSafely(
        navController,
        "contract",
        NavData.Contract(contractDetails)
    )
    longPressedState.value = false
}
