/*
 * Renders the action content of an invoice's branch bottom sheet, with call, directions and close
 * actions. The constructor captures the invoice item, coroutine scope, sheet state and a shared
 * visibility flag. The invoke extension on ColumnScope builds three remembered click lambdas and
 * passes them to CallAndNavigateBottomSheet. Every lambda starts the sheet's hide animation in the
 * scope and clears the flag afterwards.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.elterel.unitedrentals.customviews.compose.bottomsheet.CallAndNavigateBottomSheet
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ModalSheetContent(
    private val item: InvoiceListItem,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val callbacks: InvoicesDetailsViewCallbacks,
    private val showModalSheet: MutableState<Boolean>,
) {

    @Composable
    operator fun ColumnScope.invoke() {
        // The sheet starts hiding and the callback fires right away, without waiting for the hide to finish
        val onCallBranchClick: () -> Unit = remember(scope, callbacks, sheetState, item) {
            {
                scope.launch {
                    sheetState.hide()
                }.invokeOnCompletion {
                    // invokeOnCompletion also runs if hide() is cancelled, so the flag is cleared
                    // whether or not the animation finishes.
                    showModalSheet.value = false
                }
                callbacks.onCallBranchClick(item.branchPhone)
            }
        }
        val onGetDirectionClick: () -> Unit = remember(scope, callbacks, sheetState, item) {
            {
                scope.launch {
                    sheetState.hide()
                }.invokeOnCompletion {
                    showModalSheet.value = false
                }
                callbacks.onGetDirectionClick(item)
            }
        }
        // Unlike the other two actions, closing only dismisses the sheet and reports nothing to
        // the callbacks.
        val onClose: () -> Unit = remember(scope, sheetState) {
            {
                scope.launch {
                    sheetState.hide()
                }.invokeOnCompletion {
                    showModalSheet.value = false
                }
            }
        }
        CallAndNavigateBottomSheet(
            address = item.branchAddress() + ", " + item.branchCityState(),
            onCallClick = onCallBranchClick,
            onNavigateClick = onGetDirectionClick,
            onClose = onClose
        )
    }
}
