/*
 * Mapped error text with a report-available flag (default true) and an unauthorized flag (default
 * false).
 */
package com.elterel.unitedrentals.errormapper

data class ReportableErrorMessage(
        val message: String,
        val reportAvailable: Boolean = true,
        val isUnauthorized: Boolean = false
)
