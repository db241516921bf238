/*
 * Holds the state for the reservation sub-detail screen. setScreenData turns
 * ReservationSubDetailViewData into ReservationSubDetailScreenData, formatting the rates and the
 * estimated total as dollar strings only when the display-rates permission is granted and leaving
 * them empty otherwise. The screen receives back and tab callbacks, which post one-shot events for
 * the host to observe.
 */
package com.elterel.unitedrentals.equipment.detail.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.entities.permission.UserPermissionCheckerResult
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationSubDetailScreenData
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationSubDetailViewData
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.util.doubleToDollarString

class ReservationSubDetailViewModel(
    private val permissionChecker: UserPermissionChecker
) : ViewModel() {

    /**
     * Null until setScreenData receives non-null view data.
     */
    val screenData: MutableState<ReservationSubDetailScreenData?> = mutableStateOf(null)

    val navigationTabClickedEvent = SingleLiveEvent<String>()

    val backClickedEvent = SingleLiveEvent<Unit>()

    /**
     * The same state object goes into every screen data built here, so changing its value updates
     * the shown total without rebuilding screenData.
     */
    private val estimatedTotalState = mutableStateOf("")

    /**
     * Queried from the checker on every read, so the rates reflect the permission at the moment
     * setScreenData runs.
     */
    private val permissionDisplayRatesGranted
        get() = permissionChecker.getDisplayRatesPermissionResult() is UserPermissionCheckerResult.UserPermissionGranted


    private fun onNavigationClicked(tab: String) {
        navigationTabClickedEvent.postValue(tab)
    }

    fun setScreenData(
        viewData: ReservationSubDetailViewData?,
        currentTab: MutableState<MainTab>,
    ) {
        // Runs before the null check, but a null model leaves the total unchanged.
        setEstimatedTotal(viewData)
        viewData?.let { data ->
            screenData.value = ReservationSubDetailScreenData(
                viewData = data,
                onBackClick = ::onBackClicked,
                onNavigationClick = ::onNavigationClicked,
                currentTab = currentTab,
                dayRate = data.dailyRate.takeIf { permissionDisplayRatesGranted }
                    ?.doubleToDollarString() ?: "",
                weekRate = data.weeklyRate.takeIf { permissionDisplayRatesGranted }
                    ?.doubleToDollarString() ?: "",
                monthRate = data.monthlyRate.takeIf { permissionDisplayRatesGranted }
                    ?.doubleToDollarString() ?: "",
                estimatedTotal = estimatedTotalState
            )
        }
    }

    private fun onBackClicked() {
        backClickedEvent.postValue(Unit)
    }

    private fun setEstimatedTotal(model: ReservationSubDetailViewData?) {
        // An absent or null total keeps the previous value, which starts as ""; a present one
        // becomes a dollar string, or "" without the permission.
        if (model?.reservationEstimatedTotal?.isPresent == true) {
            estimatedTotalState.value =
                model.reservationEstimatedTotal.get().takeIf { permissionDisplayRatesGranted }
                    ?.doubleToDollarString() ?: ""
        }
    }
}
