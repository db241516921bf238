package com.elterel.unitedrentals.invoices

import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData

/**
 * Private, so visible only within this file; suspends while emitting.
 */
private suspend fun NativeInvoicesViewModel.emitPdfError(error: ReportableErrorViewData) = _pdfError.emit(error)
