/*
 * Contract that turns any Throwable into a ReportableErrorMessage for display.
 */
package com.elterel.unitedrentals.errormapper

interface BaseErrorMapper {
    fun map(throwable: Throwable): ReportableErrorMessage
}
