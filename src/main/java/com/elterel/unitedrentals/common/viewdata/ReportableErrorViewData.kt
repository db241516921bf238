/*
 * Holds what an error alert needs; every field except message has a default, and action defaults
 * to a no-op.
 */
package com.elterel.unitedrentals.common.viewdata

data class ReportableErrorViewData(
    val message: String,
    val isForSnackBar: Boolean = false,
    val actionLabel: String = "",
    val isReportable: Boolean = false,
    val includeHTTPandTraceIDs: Boolean = false,
    val hasRetry: Boolean = false,
    val action: () -> Unit = {}
)
