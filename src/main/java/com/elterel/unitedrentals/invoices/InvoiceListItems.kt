/*
 * Wraps a fixed list of invoice rows and derives payment figures from it. Credit invoices act as a
 * discount subtracted from the sum of the other invoices, after an optional surcharge is added.
 * The bank-debit method type comes from the first row's currency. getShimmerCount picks how many
 * placeholder rows to show for a payment method, and setShimmerCount publishes that number through
 * shimmerCount. Instances are created only through of.
 */
package com.elterel.unitedrentals.invoices

import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethod
import com.elterel.unitedrentals.invoices.viewdata.DebitPaymentMethodType
import com.elterel.unitedrentals.urshared.app.utils.CurrencyMapper
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CreditCardType
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.Surcharge
import com.elterel.unitedrentals.urshared.transactions.entity.Currency
import kotlin.math.abs

class InvoiceListItems private constructor(private val items: List<InvoiceListItem>) {
    /**
     * One-shot event carrying the placeholder count. Only setShimmerCount fills it.
     */
    val shimmerCount = SingleLiveEvent<Int>()

    /**
     * Captured once at construction. It stays accurate because items is never reassigned.
     */
    val size = items.size
    fun any() = items.any()
    /**
     * Throws NoSuchElementException on an empty list, and so do currency and
     * currencyTextToDisplay. Check any() first.
     */
    fun first() = items.first()    
    
    /**
     * Both partitions rebuild a filtered list on every access.
     */
    val creditInvoices get() = items.filter { it.isCreditInvoice }
    
    val noneCreditInvoices get() = items.filter { !it.isCreditInvoice }
    
    val invoicePrice get() = noneCreditInvoices.sumOf { it.balanceValue }

    val creditDiscount: Discount
        get() {
            // A local copy, so the list is filtered once rather than twice.
            val creditInvoices = creditInvoices
            return if (creditInvoices.isEmpty()) {
                Discount.NoAvailable
            } else {
                Discount.Available(creditInvoices.sumOf { it.balanceValue })
            }
        }

    val currency
        get() = first().currency

    val currencyTextToDisplay
        get() = first().currencyTextToDisplay

    /**
     * The absolute value of the summed credit balances is subtracted. For example, non-credit
     * balances 100 and 50, a surcharge total of 5 and credit balances summing to -30 give 150 + 5
     * - 30 = 125. A credit sum of +30 gives the same result.
     */
    fun getPaymentAmount(surcharge: Surcharge? = null): Double {
        var orderAmount = invoicePrice
        surcharge?.let { orderAmount += it.sumSurchargeAndTax() }

        orderAmount = when (val discount = creditDiscount) {
            is Discount.Available -> orderAmount - abs(discount.value)

            Discount.NoAvailable -> orderAmount
        }

        return orderAmount
    }

    val achType: DebitPaymentMethodType
        get() = when (CurrencyMapper.mapFromString(currency)) {
            Currency.CAD -> DebitPaymentMethodType.PAD
            Currency.AUD -> DebitPaymentMethodType.DIRECT_DEBIT_AUS
            Currency.NZD -> DebitPaymentMethodType.DIRECT_DEBIT_NZ
            else -> DebitPaymentMethodType.ACH
        }

    val isAchPaymentRequired: Boolean
        get() = items.any { it.achPaymentRequired }

    fun setShimmerCount(paymentMethod: PaymentMethod?) {
        shimmerCount.postValue(getShimmerCount(paymentMethod))
    }

    fun getShimmerCount(paymentMethod: PaymentMethod?): Int {
        paymentMethod ?: return 0
        // The first matching check wins. Each With/Without pair is complementary for its payment
        // method, so exactly one of the pair applies. An empty list counts as "without credit".
        // For example, ACH with one credit invoice gives 2. Any method of another class, or a card
        // of another type, reaches else and gives 0.
        return when {
            isDebitWithCredit(paymentMethod) -> SHIMMER_COUNT_DEBIT_CREDIT
            isDebitWithoutCredit(paymentMethod) -> SHIMMER_COUNT_NO_TAX
            isCcWithCredit(paymentMethod) -> SHIMMER_COUNT_CREDIT_WITH_DISCOUNT
            isCcWithoutCredit(paymentMethod) -> SHIMMER_COUNT_CREDIT
            isAchWithCredit(paymentMethod) -> SHIMMER_COUNT_DEBIT_CREDIT
            isAchWithoutCredit(paymentMethod) -> SHIMMER_COUNT_NO_TAX
            isOtherWithCredit(paymentMethod) -> SHIMMER_COUNT_CREDIT_WITH_DISCOUNT
            isOtherWithoutCredit(paymentMethod) -> SHIMMER_COUNT_CREDIT
            else -> SHIMMER_COUNT_NO_TAX
        }
    }

    private fun isDebitWithCredit(paymentMethod: PaymentMethod): Boolean {
        return if (paymentMethod is PaymentMethod.CreditCardPaymentMethod &&
            paymentMethod.creditCard.debitCreditType is CreditCardType.Debit
        ) {
            items.any { it.isCreditInvoice }
        } else {
            false
        }
    }

    private fun isDebitWithoutCredit(paymentMethod: PaymentMethod): Boolean {
        return if (paymentMethod is PaymentMethod.CreditCardPaymentMethod &&
            paymentMethod.creditCard.debitCreditType is CreditCardType.Debit
        ) {
            items.all { !it.isCreditInvoice }
        } else {
            false
        }
    }

    private fun isCcWithCredit(paymentMethod: PaymentMethod): Boolean {
        return if (paymentMethod is PaymentMethod.CreditCardPaymentMethod &&
            paymentMethod.creditCard.debitCreditType is CreditCardType.Credit
        ) {
            items.any { it.isCreditInvoice }
        } else {
            false
        }
    }

    private fun isAchWithCredit(paymentMethod: PaymentMethod): Boolean {
        return if (paymentMethod is PaymentMethod.AchPaymentMethod) {
            items.any { it.isCreditInvoice }
        } else {
            false
        }
    }

    private fun isAchWithoutCredit(paymentMethod: PaymentMethod): Boolean {
        return if (paymentMethod is PaymentMethod.AchPaymentMethod) {
            items.all { !it.isCreditInvoice }
        } else {
            false
        }
    }

    private fun isCcWithoutCredit(paymentMethod: PaymentMethod): Boolean {
        return if (paymentMethod is PaymentMethod.CreditCardPaymentMethod &&
            paymentMethod.creditCard.debitCreditType is CreditCardType.Credit
        ) {
            items.all { !it.isCreditInvoice }
        } else {
            false
        }
    }

    private fun isOtherWithCredit(paymentMethod: PaymentMethod): Boolean {
        return if (paymentMethod is PaymentMethod.CreditCardPaymentMethod &&
            paymentMethod.creditCard.debitCreditType is CreditCardType.Other
        ) {
            items.any { it.isCreditInvoice }
        } else {
            false
        }
    }

    private fun isOtherWithoutCredit(paymentMethod: PaymentMethod): Boolean {
        return if (paymentMethod is PaymentMethod.CreditCardPaymentMethod &&
            paymentMethod.creditCard.debitCreditType is CreditCardType.Other
        ) {
            items.all { !it.isCreditInvoice }
        } else {
            false
        }
    }

    companion object {
        /**
         * Placeholder row counts chosen by getShimmerCount. Debit cards and ACH get 2 or 0, and
         * credit and Other cards get 4 or 3, depending on whether any credit invoice is present.
         */
        private const val SHIMMER_COUNT_NO_TAX = 0
        private const val SHIMMER_COUNT_CREDIT = 3
        private const val SHIMMER_COUNT_CREDIT_WITH_DISCOUNT = 4
        private const val SHIMMER_COUNT_DEBIT_CREDIT = 2

        fun of(items: List<InvoiceListItem>) = InvoiceListItems(items)
    }

}
