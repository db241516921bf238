/*
 * Raises the visibility flag, then suspends until the sheet's show animation completes or is
 * cancelled.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

suspend fun showSheet(showModalSheet: MutableState<Boolean>, modalSheetState: SheetState) {
    showModalSheet.value = true
    modalSheetState.show()
}
