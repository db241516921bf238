/*
 * Unpacks the PDF files and their type, then shares the files through the activity with text the
 * view model picks for that type.
 */
package com.elterel.unitedrentals.customviews.navigation

import android.app.Activity
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.PdfType
import com.elterel.unitedrentals.invoices.NativeInvoicesViewModel
import com.elterel.unitedrentals.util.extensions.sharePdf
import java.io.File

fun shareInvoicePdfs(
    pair: Pair<List<File>, PdfType>,
    shareContext: Activity?,
    viewModel: NativeInvoicesViewModel,
) {
    val (paths, type) = pair
    // With a null activity nothing is shared.
    shareContext?.let {
        it.sharePdf(paths, viewModel.getSharePdfText(type))
    }
}
