package com.elterel.unitedrentals.eam.views

import androidx.compose.runtime.State
import com.elterel.unitedrentals.eam.viewdata.PinViewData
import com.elterel.unitedrentals.eam.viewdata.PinViewScreen
import com.elterel.unitedrentals.eam.viewdata.PinViewScreenInfo

// These PinsView top-level functions decide whether the empty state and the
// search option should be displayed.

fun checkIfShowEmptyState(data: State<PinViewData>, currentViewState: State<PinViewScreenInfo?>) : Boolean{
    // The type check must stay first; the casts below throw ClassCastException for other
    // PinViewData.
    return when {
        data.value !is PinViewData.SuccessDisplay -> false
        // currentViewState must be non-null here or the !! throws; create and edit screens never
        // show the empty state.
        currentViewState.value!!.screen == PinViewScreen.CREATE_PIN || currentViewState.value!!.screen == PinViewScreen.EDIT_PIN -> false
        (data.value as PinViewData.SuccessDisplay).activeRawSize == 0 && (data.value as PinViewData.SuccessDisplay).disabledRawSize == 0 -> true
        (data.value as PinViewData.SuccessDisplay).disabledRawSize == 0 && currentViewState.value != null && currentViewState.value?.screen == PinViewScreen.DISABLED -> true
        else -> false
    }

}

/**
 * Unlike the empty state, create and edit screens don't disable search.
 */
fun isSearchEnabled(data: State<PinViewData>, currentViewState: State<PinViewScreenInfo?>) : Boolean {
    return when {
        data.value !is PinViewData.SuccessDisplay -> return false
        (data.value as PinViewData.SuccessDisplay).activeRawSize == 0 && (data.value as PinViewData.SuccessDisplay).disabledRawSize == 0 -> return false
        (data.value as PinViewData.SuccessDisplay).disabledRawSize == 0 && currentViewState.value != null && currentViewState.value?.screen == PinViewScreen.DISABLED -> return false
        else -> true
    }
}
