/*
 * A card payment that references a stored card by CardId alongside the shared Payment fields;
 * sanitise builds a fresh instance that differs only in emailTo.
 */
package com.elterel.unitedrentals.urshared.invoices.entity.payment

import com.elterel.unitedrentals.urshared.data.sanitaizer.sanitise
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CardId
import com.elterel.unitedrentals.urshared.transactions.entity.Currency

data class CreditCardPayment(
    val creditCardId: CardId,
    override val invoiceId: String,
    override val accountId: String,
    override val invoiceSequence: String,
    override val emailTo: String,
    override val currency: Currency
) : Payment(invoiceId, accountId, invoiceSequence, emailTo, currency) {

    /**
     * Only emailTo goes through the sanitise extension; creditCardId and the other fields are
     * reused as they are, and the result is typed as the base Payment.
     */
    override fun sanitise(): Payment = CreditCardPayment(
        creditCardId = creditCardId,
        invoiceId = invoiceId,
        accountId = accountId,
        invoiceSequence = invoiceSequence,
        emailTo = emailTo.sanitise(),
        currency = currency
    )

}
