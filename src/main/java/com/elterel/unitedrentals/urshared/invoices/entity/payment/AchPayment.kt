/*
 * An ACH payment with an achSequence on top of the shared Payment fields; sanitise builds a new
 * instance that differs only in emailTo.
 */
package com.elterel.unitedrentals.urshared.invoices.entity.payment

import com.elterel.unitedrentals.urshared.data.sanitaizer.sanitise
import com.elterel.unitedrentals.urshared.transactions.entity.Currency

data class AchPayment(
    val achSequence: String,
    override val invoiceId: String,
    override val accountId: String,
    override val invoiceSequence: String,
    override val emailTo: String,
    override val currency: Currency
) : Payment(invoiceId, accountId, invoiceSequence, emailTo, currency) {

    /**
     * The declared return type is Payment, so callers must cast the result to read achSequence;
     * every field except emailTo is passed through unchanged.
     */
    override fun sanitise(): Payment = AchPayment (
        achSequence = achSequence,
        invoiceId = invoiceId,
        accountId = accountId,
        invoiceSequence = invoiceSequence,
        emailTo = emailTo.sanitise(),
        currency = currency
    )

}
