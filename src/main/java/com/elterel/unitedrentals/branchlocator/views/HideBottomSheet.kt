/*
 * Hides the scaffold's bottom sheet after setting the shared expand flag to true.
 */
package com.elterel.unitedrentals.branchlocator.views

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.runtime.MutableState

suspend fun hideBottomSheet(
    shouldExpandBottomSheet: MutableState<Boolean>,
    scaffoldState: BottomSheetScaffoldState,
){
    // The flag is set before the suspending hide() call, so it already reads true while the sheet
    // is hiding.
    shouldExpandBottomSheet.value = true
    scaffoldState.bottomSheetState.hide()
}
