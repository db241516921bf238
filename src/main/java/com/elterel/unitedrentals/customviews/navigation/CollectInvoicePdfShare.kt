/*
 * Collects invoice PDF share requests from the view model and shares each batch of files from the
 * given activity, with link text picked by PDF type. Each emission goes through
 * handleShareInvoicePdf, which calls back setShareWorkComplete right after the share call.
 */
package com.elterel.unitedrentals.customviews.navigation

import android.app.Activity
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.PdfType
import com.elterel.unitedrentals.invoices.NativeInvoicesViewModel
import com.elterel.unitedrentals.provider.SharePdfLinkProvider
import com.elterel.unitedrentals.util.extensions.sharePdf
import kotlinx.coroutines.flow.collectLatest
import java.io.File

suspend fun collectInvoicePdfShare(
    nativeInvoicesViewModel: NativeInvoicesViewModel,
    shareContext: Activity,
) {
    // Suspends for as long as the flow keeps emitting; handleShareInvoicePdf has no suspension
    // points, so a newer emission cannot cut off a share already started.
    nativeInvoicesViewModel.pdfShareData.collectLatest { pdfData ->
        handleShareInvoicePdf(shareContext, pdfData, nativeInvoicesViewModel::setShareWorkComplete)
    }
}

/**
 * Shares the files with the link text of their type (the texts NativeInvoicesViewModel.getSharePdfText
 * gives), then reports the share work complete.
 */
private fun handleShareInvoicePdf(shareContext: Activity, pdfData: Pair<List<File>, PdfType?>, onComplete: () -> Unit) {
    val links = SharePdfLinkProvider(shareContext)
    // Any type other than the two listed, including null, gives empty text: a pair (files, null)
    // shares the files with "".
    val text = when (pdfData.second) {
        PdfType.INVOICE -> links.invoicePdfLink
        PdfType.SIGNED_CONTRACT -> links.signedContractPdfLink
        else -> ""
    }
    shareContext.sharePdf(pdfData.first, text)
    onComplete()
}
