/*
 * Selects and orders the payment methods usable for a batch of invoices. invoke requires every
 * invoice to share one currency. It keeps ACH methods in that currency, and keeps credit cards
 * only when no invoice requires ACH. It returns the ACH methods before the cards, with each group
 * sorted defaults first.
 */
package com.elterel.unitedrentals.entities.invoices

import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethod
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.transactions.entity.Currency

class PaymentMethodsWithRules {
    operator fun invoke(paymentMethods: List<PaymentMethod>,
                        hasAchPaymentPermission:Boolean,
                        vararg invoices: Invoice): PaymentMethodsRulesResult {

        // first() throws when no invoices are passed, so at least one is required; its currency is
        // the reference for the rest.
        val invoice = invoices.first()
        val currency = invoice.amountSummary.currency

        // A single invoice with achPaymentRequired disables cards for the whole batch.
        val isCreditCardAvailable = invoices.filter {it.achPaymentRequired}.isEmpty()

        // Mixed currencies give an empty method list, while both flags are still returned.
        if (invoices.any { it.amountSummary.currency != invoice.amountSummary.currency }) {
            return PaymentMethodsRulesResult(emptyList(), isCreditCardAvailable, hasAchPaymentPermission)
        }

        val filteredAch = validAch(paymentMethods, currency)
        val filteredCc = validCc(paymentMethods, isCreditCardAvailable)

        return PaymentMethodsRulesResult(sortedPaymentMethods(filteredAch, filteredCc), isCreditCardAvailable, hasAchPaymentPermission)
    }

    /**
     * Keeps only ACH methods whose account currency matches the invoices' currency; all card
     * entries are dropped here.
     */
    private fun validAch(paymentMethods: List<PaymentMethod>, invoicesCurrency: Currency) =
            paymentMethods.filterIsInstance<PaymentMethod.AchPaymentMethod>().filter { it.ach.currency ===  invoicesCurrency}

    /**
     * Passes every card method through when cards are allowed, otherwise none.
     */
    private fun validCc(paymentMethods: List<PaymentMethod>, isCreditCardsAvailable: Boolean) =
            if(isCreditCardsAvailable) paymentMethods.filterIsInstance<PaymentMethod.CreditCardPaymentMethod>()
            else emptyList()

    // Stable sorts applied in turn: the last one (default first) is the primary order.
    private fun sortedPaymentMethods(achList: List<PaymentMethod.AchPaymentMethod>, ccList: List<PaymentMethod.CreditCardPaymentMethod>): List<PaymentMethod> {
        // Example: defaults A (Bank2) and B (Bank1) with non-default C (Bank1) end as B, A, C,
        // ordered by default flag, then bank name, then the account's last four digits.
        val achSorted = achList.sortedBy { it.ach.bankAccountNumber.takeLast(4) }
                .sortedBy { it.ach.bankName }
                .sortedByDescending { it.isDefault }

        // Cards use the same scheme: default first, then card type description, then last four
        // digits as the final tie-break.
        val ccSorted = ccList.sortedBy { it.creditCard.last4Digits }
                .sortedBy { it.creditCard.cardType.cardTypeDescription }
                .sortedByDescending { it.isDefault }

        // Every ACH method precedes every card, whatever their default flags.
        return achSorted.plus(ccSorted)
    }
}
