/*
 * Bundles what a quick-actions screen observes for a PDF (loading flag, list of bitmaps, load
 * error) with callbacks for dismissing an error and sharing.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata

import android.graphics.Bitmap
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData

data class QuickActionsPdfEvents(
    val pdfIsLoadingEvent: SingleLiveEvent<Boolean>,
    val pdfImageEvent: SingleLiveEvent<List<Bitmap>>,
    val pdfLoadingErrorEvent: SingleLiveEvent<ReportableErrorViewData>,
    val onErrorDismiss: () -> Unit,
    val onPdfShareClicked: () -> Unit
)
