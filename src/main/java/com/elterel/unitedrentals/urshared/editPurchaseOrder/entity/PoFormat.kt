package com.elterel.unitedrentals.urshared.editPurchaseOrder.entity

import kotlinx.datetime.LocalDate

/**
 * Represents a format of a Purchase Order(PO).
 *
 * @property formatValue constant that represents a PO  format.
 * @property expirationDate PO format expiration date.
 */
data class PoFormat(
    val formatValue: String,
    val expirationDate: LocalDate
) {

    /**
     * @return true if PO format is expired, false otherwise.
     */
    fun isExpired(currentLocalDate: LocalDate): Boolean =
        currentLocalDate > expirationDate

    /**
     * For example, "$$-###" yields [A-Za-z][A-Za-z]\-\d\d\d, which matches "AB-123". Validation
     * uses matches(), so the whole PO must fit the pattern.
     */
    fun toRegex(): Regex =
        formatValue
            .fold(StringBuilder()) { acc, formatCharacter ->
                acc.apply {
                    // Characters not listed are skipped and add nothing to the pattern.
                    when (formatCharacter) {
                        '$' -> append("[A-Za-z]") // any letter
                        '#' -> append("\\d") // any digit
                        '*' -> append("[A-Za-z0-9]") // any letter or digit
                        '-' -> append("\\-") // dash character
                        '_' -> append("\\_") // underscore character
                        in '0'..'9', in 'A'..'Z', in 'a'..'z' -> append(formatCharacter)
                    }
                }
            }
            .toString()
            .toRegex()
}
