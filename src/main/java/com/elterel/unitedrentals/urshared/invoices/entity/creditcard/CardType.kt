/*
 * Pairs a card type code with its description, which toReadableName returns as is.
 */
package com.elterel.unitedrentals.urshared.invoices.entity.creditcard

data class CardType(
    val cardTypeCode: String,
    val cardTypeDescription: String
) {
    fun toReadableName() = cardTypeDescription
}
