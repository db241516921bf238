package com.elterel.unitedrentals.invoices.views

import androidx.compose.runtime.MutableState
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.invoices.NativeInvoicesViewModel

/**
 * Sends a PDF sharing error to the details screen state when an invoice is selected, otherwise to
 * the list screen state, so only one of them is set.
 */
internal fun setPdfSharingError(
    it: ReportableErrorViewData,
    nativeInvoicesViewModel: NativeInvoicesViewModel,
    pdfSharingErrorOnDetails: MutableState<ReportableErrorViewData?>,
    pdfSharingErrorOnList: MutableState<ReportableErrorViewData?>,
) {
    if (nativeInvoicesViewModel.selectedItem.value != null) {
        pdfSharingErrorOnDetails.value = it
    } else {
        pdfSharingErrorOnList.value = it
    }
}
