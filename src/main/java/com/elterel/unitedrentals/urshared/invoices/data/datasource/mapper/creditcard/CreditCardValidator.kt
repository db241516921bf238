/*
 * Screens credit cards at two stages. isDtoValid checks raw response entries before mapping.
 * isValid checks mapped cards against today's date from SharedTimeProvider.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.creditcard

import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.CreditCardResultDto
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CreditCard
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.plus

class CreditCardValidator(
    private val timeProvider: SharedTimeProvider,
    private val expirationDateParser: ExpirationDateParser,
) {

    /**
     * The expiry month parses to its first day, and adding one month gives the first day of the
     * next month. The card therefore passes through the last day of its expiry month.
     */
    fun isValid(creditCard: CreditCard): Boolean =
        creditCard.isActive && timeProvider.currentLocalDate() < creditCard.expireDate.plus(1, DateTimeUnit.MONTH)

    fun isDtoValid(result: CreditCardResultDto): Boolean {
        // Each failed check throws IllegalStateException, which is caught, printed and returned as
        // false, so the first missing field rejects the entry.
        return try {
            check(result.cardId != null) { "CardId cannot be null" }
            check(result.cardName != null) { "CardName cannot be null" }
            check(result.cardHolder != null) { "CardHolder cannot be null" }
            check(result.ccNum4 != null) { "CcNum4 cannot be null" }
            check(result.expireDate != null) { "ExpireDate cannot be null" }
            // This runs after the null check, so canParse never gets null, and it uses the same
            // parser the mapper calls later.
            check(expirationDateParser.canParse(result.expireDate)) { "Cannot parse expire date: ${result.expireDate}" }
            check(result.status != null) { "Status cannot be null" }
            check(result.defaultCard != null) { "DefaultCard cannot be null" }
            check(result.accountId != null) { "AccountId cannot be null" }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
