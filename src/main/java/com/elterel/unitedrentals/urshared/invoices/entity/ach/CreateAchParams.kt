/*
 * Input for creating an ACH entry, which can yield a copy with its bank text fields passed through
 * the shared sanitise extension.
 */
package com.elterel.unitedrentals.urshared.invoices.entity.ach

import com.elterel.unitedrentals.urshared.data.sanitaizer.DataSanitiser
import com.elterel.unitedrentals.urshared.data.sanitaizer.sanitise
import com.elterel.unitedrentals.urshared.transactions.entity.Currency
import kotlinx.datetime.LocalDate

data class CreateAchParams(
    val accountId: String,
    val type: String,
    val routingNumber: String,
    val bankAccountNumber: String,
    val currency: Currency,
    val bankName: String,
    val effectiveDate: LocalDate,
    val expireDate: LocalDate
) : DataSanitiser<CreateAchParams> {

    /**
     * Routing number, account number and bank name change; the other fields and the original
     * instance stay untouched.
     */
    override fun sanitise(): CreateAchParams {
        return copy(
            routingNumber = routingNumber.sanitise(),
            bankAccountNumber = bankAccountNumber.sanitise(),
            bankName = bankName.sanitise()
        )
    }
}
