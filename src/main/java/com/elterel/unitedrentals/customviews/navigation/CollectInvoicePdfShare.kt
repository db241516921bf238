package com.elterel.unitedrentals.customviews.navigation

import android.app.Activity
import com.elterel.unitedrentals.invoices.NativeInvoicesViewModel
import kotlinx.coroutines.flow.collectLatest

suspend fun collectInvoicePdfShare(
    nativeInvoicesViewModel: NativeInvoicesViewModel,
    shareContext: Activity,
) {
    // collectLatest cancels a still-running share handler as soon as newer PDF data is emitted.
    nativeInvoicesViewModel.pdfShareData.collectLatest { pdfData ->
        handleShareInvoicePdf(shareContext, pdfData, nativeInvoicesViewModel::setShareWorkComplete)
    }
}
