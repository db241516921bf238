package com.elterel.unitedrentals.invoices.views

import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.PdfType
import com.elterel.unitedrentals.invoices.NativeInvoicesViewModel
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.util.extensions.sharePdf
import java.io.File

/**
 * Shares the pair's PDF files through the activity, with share text the view model builds from the
 * optional PDF type in the pair's second element.
 */
internal fun sharePdfFromPair(
    mainActivity: MainActivity,
    viewModel: NativeInvoicesViewModel,
    it: Pair<List<File>, PdfType?>
) {

    mainActivity.sharePdf(it.first, viewModel.getSharePdfText(it.second))
}
