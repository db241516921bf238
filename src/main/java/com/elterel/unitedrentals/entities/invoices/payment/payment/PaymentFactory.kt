/*
 * Builds ACH and credit-card payment requests that cover one or more invoices at once. Both
 * builders first reject an empty invoice array. Each then packs every per-invoice field into one
 * comma-joined string in argument order, so the invoice id, account and sequence strings line up
 * by position. Currency comes from the first invoice only.
 */
package com.elterel.unitedrentals.entities.invoices.payment.payment

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.ach.Ach
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CreditCard
import com.elterel.unitedrentals.urshared.invoices.entity.payment.AchPayment
import com.elterel.unitedrentals.urshared.invoices.entity.payment.CreditCardPayment

class PaymentFactory {
    /**
     * For invoices with ids "A" and "B" and sequences "1" and "2", invoiceId becomes "A,B" and
     * invoiceSequence becomes "1,2".
     */
    fun createAchPayment(ach: Ach, email: String, vararg invoices: Invoice) =
        invoices.validated().let { vInvoices ->
            AchPayment(
                achSequence = ach.sequence,
                invoiceId = vInvoices.stringifiedBy { it.invoiceId.id },
                accountId = vInvoices.stringifiedBy { it.accountId },
                invoiceSequence = vInvoices.stringifiedBy { it.invoiceId.sequenceId },
                emailTo = email,
                currency = vInvoices.first().amountSummary.currency
            )
        }

    /***
     * Function to create a CreditCardPayment object from the given card and invoices.
     ***/
    fun createCreditCardPayment(creditCard: CreditCard, email: String, vararg invoices: Invoice) =
        invoices.validated().let { vInvoices ->
            CreditCardPayment(
                creditCardId = creditCard.cardId,
                invoiceId = vInvoices.stringifiedBy { it.invoiceId.id },
                accountId = vInvoices.stringifiedBy { it.accountId },
                invoiceSequence = vInvoices.stringifiedBy { it.invoiceId.sequenceId },
                emailTo = email,
                currency = vInvoices.first().amountSummary.currency
            )
        }

    /**
     * Throws IllegalStateException on zero invoices, which also keeps first() in the builders from
     * failing.
     */
    private fun Array<out Invoice>.validated(): Array<out Invoice> =
        if (isEmpty()) {
            throw IllegalStateException("Cannot create CreditCardPayment for no invoices")
        } else {
            this
        }

    /**
     * Mapped values are joined with a bare comma, in array order.
     */
    private fun Array<out Invoice>.stringifiedBy(mapper: (Invoice) -> String) = joinToString(",") { mapper(it) }
}
