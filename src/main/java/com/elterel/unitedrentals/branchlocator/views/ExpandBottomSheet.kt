/*
 * Expands the scaffold's bottom sheet, suspending until the expand call returns, so it must be
 * called from a coroutine.
 */
package com.elterel.unitedrentals.branchlocator.views

import androidx.compose.material3.BottomSheetScaffoldState

suspend fun expandBottomSheet(scaffoldState: BottomSheetScaffoldState){
    scaffoldState.bottomSheetState.expand()
}
