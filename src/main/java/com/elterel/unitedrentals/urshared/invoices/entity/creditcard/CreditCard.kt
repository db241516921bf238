/*
 * Groups one card's id, name, holder, default and active flags, type, last four digits, expiry
 * date, debit or credit kind, and currency.
 */
package com.elterel.unitedrentals.urshared.invoices.entity.creditcard

import com.elterel.unitedrentals.urshared.transactions.entity.Currency
import kotlinx.datetime.LocalDate

data class CreditCard(
    val cardId: CardId,
    val cardName: String,
    val cardHolder: String,
    val isDefault: Boolean,
    val isActive: Boolean,
    val cardType: CardType,
    val last4Digits : String,
    val expireDate: LocalDate,
    val debitCreditType: CreditCardType,
    val currency: Currency
)
