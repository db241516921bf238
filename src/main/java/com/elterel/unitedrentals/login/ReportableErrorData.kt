/*
 * Holds a user-facing error message plus reporting and unauthorized flags.
 */
package com.elterel.unitedrentals.login

data class ReportableErrorData(
    val message: String,
    val reportAvailable: Boolean,
    val isUnauthorized: Boolean = false
)
