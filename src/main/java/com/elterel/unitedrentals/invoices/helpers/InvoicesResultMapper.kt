/*
 * Unwraps a Result of invoices: a success yields its list, a failure that is a UrException with
 * NO_DATA becomes an empty list, and any other failure is rethrown.
 */
package com.elterel.unitedrentals.invoices.helpers

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice

class InvoicesResultMapper {

    fun map(result: Result<List<Invoice>>): List<Invoice> {
        return if (result.isSuccess) {
            result.getOrThrow()
        } else {
            val e = result.exceptionOrNull()
            if (e is UrException && e.errorType == ErrorType.NO_DATA) {
                emptyList()
            } else {
                throw result.exceptionOrNull() ?: Exception()
            }
        }
    }
}
