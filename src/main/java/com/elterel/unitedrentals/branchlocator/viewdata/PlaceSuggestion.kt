/*
 * Models one place suggestion and builds its display text. A state shows only its primary text,
 * and any other place appends parts of the comma-separated secondary text.
 */
package com.elterel.unitedrentals.branchlocator.viewdata

data class PlaceSuggestion(
    val primaryText: String,
    val secondaryText: String,
    val isState: Boolean,
    val placeId: String
) {
    val description: String
        get() {
            if (isState) {
                return primaryText
            } else {
                // An all-digit primary text (e.g. a postal code) gets the first two parts of the secondary text
                val isPrimaryTextAllDigit = primaryText.trim().all { it.isDigit() }
                val firstAndSecondItemsOfSecondaryText =
                    secondaryText.split(",").map { it.trim() }
                // A blank primary text also counts as all-digit. For "12345" with "Austin, TX,
                // USA" the result is "12345, Austin, TX".
                if (isPrimaryTextAllDigit && firstAndSecondItemsOfSecondaryText.size >= 2) {
                    return "$primaryText, ${firstAndSecondItemsOfSecondaryText[0]}, ${firstAndSecondItemsOfSecondaryText[1]}"
                } else {
                    // With no comma, substringBefore returns the whole secondary text. For
                    // example, "Dallas" with "TX, USA" gives "Dallas, TX".
                    return "$primaryText, ${secondaryText.substringBefore(",")}"
                }
            }
        }
}
