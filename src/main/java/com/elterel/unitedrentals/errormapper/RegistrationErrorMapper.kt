/*
 * Extends error mapping with fallback unknown-error text and a per-LoginError report-availability
 * check.
 */
package com.elterel.unitedrentals.errormapper

import com.elterel.unitedrentals.entities.exception.login.LoginError

interface RegistrationErrorMapper : BaseErrorMapper {
    val unknownErrorText: String

    fun isReportAvailable(errorType: LoginError) : Boolean
}
