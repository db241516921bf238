/*
 * Forwards a reportable PDF error into the view model's PDF error flow.
 */
package com.elterel.unitedrentals.invoices

import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData

internal suspend fun NativeInvoicesViewModel.emitPdfError(error: ReportableErrorViewData) = _pdfError.emit(error)
