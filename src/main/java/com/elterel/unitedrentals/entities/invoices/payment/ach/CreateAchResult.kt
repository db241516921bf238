/*
 * Outcome of creating an ACH account: success, a thrown error, or a status code with message.
 */
package com.elterel.unitedrentals.entities.invoices.payment.ach

sealed class CreateAchResult {
    data object Success : CreateAchResult()

    data class Error(val error: Throwable) : CreateAchResult()

    data class ErrorStatus(val statusCode: String, val message: String) : CreateAchResult()
}
