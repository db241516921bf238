/*
 * Builds a CardType that keeps the raw code but may replace the description with a fixed display
 * name.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.creditcard

import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CardType

class CardTypeMapper {

    fun mapCardType(cardTypeCode: String, cardTypeDescription: String) = CardType(
        cardTypeCode = cardTypeCode,
        cardTypeDescription = getCardDescription(cardTypeCode, cardTypeDescription),
    )

    private fun getCardDescription(
        cardTypeCode: String,
        cardTypeDescription: String,
    ): String = when {
        // The first matching case wins, so " D" with "Visa" gives "Discover", and a blank code
        // gives "Card" even when a description is present.
        cardTypeCode.trim() == "D" -> CardTypes.Discover.displayName
        cardTypeCode.trim().isEmpty() -> CardTypes.Card.displayName
        cardTypeDescription.isEmpty() -> CardTypes.Card.displayName
        else -> cardTypeDescription
    }
}
