/*
 * Turns a payment method into a list item with a prefix and a masked suffix. An overloaded helper
 * handles each subtype: cards show their type description, and ACH methods show the bank name.
 * Every suffix gets a text from InvoicesTextProvider added when the method is the default.
 */
package com.elterel.unitedrentals.invoices.payment

import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethod
import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethod.AchPaymentMethod
import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethod.CreditCardPaymentMethod
import com.elterel.unitedrentals.invoices.InvoicesTextProvider

class PaymentMethodListItemFactory(
    private val invoicesTextProvider: InvoicesTextProvider
) {
    fun createFromPaymentMethod(paymentMethod: PaymentMethod): PaymentMethodListItem {
        // The when has no else branch, so it covers every subtype; a new PaymentMethod subtype
        // will not compile here until it gets a branch.
        return when (paymentMethod) {
            is AchPaymentMethod -> {
                // The smart cast picks the ACH overload of the helper, which builds the same pair
                // for each of its two calls.
                PaymentMethodListItem(
                    displayedPrefixText = createDisplayTextForCreditCard(paymentMethod).first,
                    displayedSuffixText = createDisplayTextForCreditCard(paymentMethod).second,
                    paymentMethod = paymentMethod
                )
            }
            is CreditCardPaymentMethod -> {
                PaymentMethodListItem(
                    displayedPrefixText = createDisplayTextForCreditCard(paymentMethod).first,
                    displayedSuffixText = createDisplayTextForCreditCard(paymentMethod).second,
                    paymentMethod = paymentMethod
                )
            }
        }
    }

    /**
     * Example: a default card with last4Digits "1234" and provider text "Default" gives suffix
     * "*1234 (Default)"; a card that is not the default gives "*1234 " with a trailing space.
     */
    private fun createDisplayTextForCreditCard(paymentMethod: CreditCardPaymentMethod): Pair<String, String> {
        val defaultText = getDefaultText(paymentMethod)
        val displayedText = paymentMethod.creditCard.cardType.cardTypeDescription
        val displayedSuffixText =
            StringBuilder().append("*").append(paymentMethod.creditCard.last4Digits).append(" ")
                .append(defaultText).toString()
        return Pair(displayedText, displayedSuffixText)
    }

    /**
     * takeLast(4) masks all but the last four account digits; an account number shorter than four
     * characters is shown whole.
     */
    private fun createDisplayTextForCreditCard(paymentMethod: AchPaymentMethod): Pair<String, String> {
        val defaultText = getDefaultText(paymentMethod)
        val displayedTextPrefix = paymentMethod.ach.bankName
        val displayedTextSuffix =
            StringBuilder().append("*").append(paymentMethod.ach.bankAccountNumber.takeLast(4))
                .append(" ").append(defaultText).toString()
        return Pair(displayedTextPrefix, displayedTextSuffix)
    }

    /**
     * Only the default method is marked: the provider text is wrapped in parentheses, and any
     * other method gets an empty string.
     */
    private fun getDefaultText(paymentMethod: PaymentMethod): String {
        return if (paymentMethod.isDefault) {
            val defaultText = invoicesTextProvider.getDefaultPaymentText()
            "($defaultText)"
        } else {
            ""
        }
    }
}
