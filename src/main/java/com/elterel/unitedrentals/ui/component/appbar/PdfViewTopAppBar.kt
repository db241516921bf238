package com.elterel.unitedrentals.ui.component.appbar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.TopBarShareIcon
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.invoices.viewdata.DetailsViewScreen
import com.elterel.unitedrentals.util.DoubleClickGuard

/**
 * Shared top app bar for PDF viewing screens
 * 
 * @param invoiceNumber The invoice number to display (replaced by a fixed title for a signed contract)
 * @param onBackClick Callback for back navigation
 * @param onShareClick Callback for share action
 * @param hasPermissionToViewPdf Whether user has permission to view PDFs
 * @param currentViewState Current view state to determine if showing signed contract
 */
@Composable
fun PdfViewTopAppBar(
    invoiceNumber: String,
    onBackClick: () -> Unit,
    onShareClick: () -> Unit,
    hasPermissionToViewPdf: Boolean,
    currentViewState: MutableState<DetailsViewScreen>
) {
    // Only CONTRACT_PDF swaps in the fixed title. Every other DetailsViewScreen value shows
    // invoiceNumber as given, even when it is empty.
    val title = if (currentViewState.value == DetailsViewScreen.CONTRACT_PDF) {
        stringResource(R.string.signed_contract)
    } else {
        invoiceNumber
    }
    
    // The navigation button shows a Close icon, but its click still calls onBackClick.
    UrTopAppBar(
        title = title,
        actions = {
            if (hasPermissionToViewPdf) {
                // The share icon appears only when hasPermissionToViewPdf is true; otherwise the
                // actions slot stays empty.
                TopBarShareIcon(
                    onShare = {
                        DoubleClickGuard.preventDoubleClick {
                            // The share callback runs inside DoubleClickGuard.preventDoubleClick,
                            // which decides whether this tap reaches onShareClick.
                            onShareClick()
                        }
                    }
                )
            }
        },
        onNavigationClick = { onBackClick() },
        navigationIcon = Icons.Default.Close
    )
}
