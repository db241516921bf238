/*
 * Wraps a card id string in its own type, apart from other ids.
 */
package com.elterel.unitedrentals.urshared.invoices.entity.creditcard

data class CardId(val value: String)
