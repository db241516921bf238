/*
 * Fixed display names that CardTypeMapper uses in place of raw descriptions.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.creditcard

internal enum class CardTypes(val displayName: String) {
    Discover("Discover"),
    Card("Card"),
}
