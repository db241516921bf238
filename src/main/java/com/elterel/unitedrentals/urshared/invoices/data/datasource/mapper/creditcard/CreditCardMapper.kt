/*
 * Turns a credit-card response into domain CreditCard objects. Status 0 means the result list is
 * read, and any other status yields an empty list. Each entry must first pass
 * CreditCardValidator.isDtoValid. It is then built with the injected helper mappers. The built
 * cards are filtered again, keeping only cards that are active, unexpired and have a non-empty
 * type code.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.creditcard

import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.CreditCardResultDto
import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.CreditCardsDto
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.ActivePaymentMethodMapper
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.DefaultPaymentMethodMapper
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CardId
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CreditCard
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CreditCardType
import com.elterel.unitedrentals.urshared.transactions.entity.Currency

class CreditCardMapper(
    private val creditCardValidator: CreditCardValidator,
    private val defaultPaymentMethodMapper: DefaultPaymentMethodMapper,
    private val activePaymentMethodMapper: ActivePaymentMethodMapper,
    private val cardTypeMapper: CardTypeMapper,
    private val expirationDateParser: ExpirationDateParser,
) {

    fun map(dto: CreditCardsDto): List<CreditCard> =
        when (dto.status) {
            // A status of 0 needs a non-null result, or this throws.
            0 -> mapResult(dto.result!!)
            else -> emptyList()
        }

    /**
     * isDtoValid runs before mapping, so the !! unwraps and expirationDateParser.parse below only
     * see entries that passed its null and parse checks.
     */
    private fun mapResult(result: List<CreditCardResultDto>) =
        result
            .filter(creditCardValidator::isDtoValid)
            .map { dto ->
                CreditCard(
                    cardId = CardId(dto.cardId!!),
                    cardName = dto.cardName!!,
                    cardHolder = dto.cardHolder!!,
                    isDefault = defaultPaymentMethodMapper.mapIsDefault(dto.defaultCard!!),
                    isActive = activePaymentMethodMapper.mapIsActive(dto.status!!),
                    cardType = cardTypeMapper.mapCardType(dto.cardType.orEmpty(), dto.cardTypeDescription.orEmpty()),
                    last4Digits = dto.ccNum4!!,
                    expireDate = expirationDateParser.parse(dto.expireDate!!),
                    debitCreditType = CreditCardType.mapToType(dto.debitCreditType),
                    currency = Currency.fromCode(dto.currencyCode.orEmpty()),
                )
            }
            .filter(creditCardValidator::isValid)
            .filterEmptyTypeCards()
}

/**
 * A null cardType becomes "" and is dropped here. A code of spaces still passes, even though
 * CardTypeMapper treats it as blank and names it "Card".
 */
private fun List<CreditCard>.filterEmptyTypeCards() =
    filter { it.cardType.cardTypeCode.isNotEmpty() }
