/*
 * Merges ACH accounts and credit cards into one list of payment methods, ordered by the injected
 * comparator. ACH entries are added before cards, and sortWith is stable, so methods the
 * comparator ranks equal keep that order. Either list may be omitted, and two empty lists give an
 * empty result.
 */
package com.elterel.unitedrentals.entities.invoices.payment.payment

import com.elterel.unitedrentals.urshared.invoices.entity.ach.Ach
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CreditCard

/*
 * Factory class that creates a listPaymentMethods from 1 listAch and/or 1 listCreditCard
 */
class PaymentMethodFactory(private val comparator: PaymentMethodComparator) {

    fun create(
        creditCards: List<CreditCard> = emptyList(),
        achs: List<Ach> = emptyList()
    ): List<PaymentMethod> {

        val listPaymentMethods: MutableList<PaymentMethod> = mutableListOf()

        achs.forEach { ach ->
            listPaymentMethods.add(
                PaymentMethod.AchPaymentMethod(ach = ach)
            )
        }

        creditCards.forEach { creditCard ->
            listPaymentMethods.add(
                PaymentMethod.CreditCardPaymentMethod(creditCard = creditCard)
            )
        }

        listPaymentMethods.sortWith(comparator)

        return listPaymentMethods
    }
}
