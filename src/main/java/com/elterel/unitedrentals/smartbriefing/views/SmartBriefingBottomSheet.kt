/*
 * Shows a fully expanded modal bottom sheet whose body is chosen by the given category, each
 * category mapping to its own list view fed from the shared groups state. The sheet's state and a
 * coroutine scope are shared by its dismiss wrappers, so in-sheet dismissals and invoice actions
 * first suspend on the hide animation and only then call back to the caller. The equipment
 * callbacks pass straight through, so they run while the sheet stays open.
 */
package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingCategory
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingGroups
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import kotlinx.coroutines.launch

@Composable
fun SmartBriefingBottomSheet(
    category: SmartBriefingCategory,
    onDismiss: () -> Unit,
    groups: State<SmartBriefingGroups>,
    requestPickupClick: (List<String>) -> Unit = {},
    extendContractClick: (String, String) -> Unit = { _, _ -> },
    onMissingPoInvoiceClick: (Invoice) -> Unit = {},
    onInvoiceDetailsClick: (Invoice) -> Unit = {}
) {
    // Skipping the partially expanded state means the sheet opens straight to full height and
    // hide() goes directly to hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()

    // hide() suspends until the animation ends, so onDismiss runs only afterward; calling it first
    // would let the caller drop the sheet before it finishes sliding away.
    val onDismissAnimated: () -> Unit = {
        scope.launch {
            sheetState.hide()
            onDismiss()
        }
    }

    // Hides the sheet with animation, then runs the given action
    val dismissWithAnimationThen: (() -> Unit) -> Unit = { action ->
        scope.launch {
            sheetState.hide()
            // Runs after the hide completes because it follows the suspending call in the same
            // coroutine.
            action()
        }
    }

    // Outside taps and back presses reach onDismiss directly, without the extra hide step used by
    // the in-sheet dismiss.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.padding(top = 58.dp),
        sheetState = sheetState,
        containerColor = getThemeColor().surfaceContainer,
        contentWindowInsets = { WindowInsets(top = 8.dp) },
    ) {
        // Only the two invoice callbacks are wrapped to hide the sheet first; the pickup and
        // extend-contract callbacks are passed unchanged.
        Content(
            category,
            groups,
            onDismissAnimated,
            requestPickupClick,
            extendContractClick,
            { invoice -> dismissWithAnimationThen { onMissingPoInvoiceClick(invoice) } },
            { invoice -> dismissWithAnimationThen { onInvoiceDetailsClick(invoice) } }
        )
    }
}

@Composable
private fun Content(
    category: SmartBriefingCategory,
    groups: State<SmartBriefingGroups>,
    onDismiss: () -> Unit,
    requestPickupClick: (List<String>) -> Unit,
    extendContractClick: (String, String) -> Unit = { _, _ -> },
    onMissingPoInvoiceClick: (Invoice) -> Unit = {},
    onInvoiceDetailsClick: (Invoice) -> Unit = {}
) {
    // The when covers every category value, so adding a new category requires a branch here.
    when (category) {
        SmartBriefingCategory.EQUIPMENTS -> SmartBriefingEquipmentsListView(
            groups = groups,
            requestPickupClick = requestPickupClick,
            extendContractClick = extendContractClick,
        )
        SmartBriefingCategory.INVOICES -> SmartBriefingInvoicesListView(
            groups = groups,
            onDismiss = onDismiss,
            onInvoiceDetailsClick = onInvoiceDetailsClick,
        )
        SmartBriefingCategory.MISSING_PO -> SmartBriefingMissingPoList(
            groups = groups,
            onMakePayment = onMissingPoInvoiceClick,
        )
        // The alerts view receives only the category's sheet title, not the groups state or any
        // callback.
        SmartBriefingCategory.ALERTS -> SmartBriefingAlertsListView(category.sheetTitle)
    }
}

@Preview(showBackground = true)
@Composable
private fun ContentPreview() {
    // The preview renders the theme wrapper with nothing inside it.
    UrAppTheme {
    }
}
