/*
 * Wraps an ACH account or a credit card in one sealed type that exposes a shared name, expiry date
 * and default flag, so both kinds can be listed and sorted together. Each wrapper converts its
 * expiry date to a ThreeTen LocalDate when it is built.
 */
package com.elterel.unitedrentals.entities.invoices.payment.payment

import com.elterel.unitedrentals.infrastructure.time.toLocalDateThreeTen
import com.elterel.unitedrentals.urshared.invoices.entity.ach.Ach
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CreditCard
import org.threeten.bp.LocalDate

sealed class PaymentMethod(
    val name: String,
    val expireDate: LocalDate,
    val isDefault: Boolean
) {
    data class AchPaymentMethod(
        val ach: Ach
    ) : PaymentMethod(
        name = ach.bankName,
        expireDate = ach.expireDate.toLocalDateThreeTen(),
        isDefault = ach.isDefault
    )

    data class CreditCardPaymentMethod(
        val creditCard: CreditCard
    ) : PaymentMethod(
        name = creditCard.cardName,
        expireDate = creditCard.expireDate.toLocalDateThreeTen(),
        isDefault = creditCard.isDefault
    )
}
