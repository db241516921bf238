/*
 * Pairs a display message with a flag saying whether it is reportable.
 */
package com.elterel.unitedrentals.common.errors

data class ReportableMessage(
    val message: String,
    val isReportable: Boolean
)
