/*
 * Maps one-letter account type codes to checking or saving, each carrying a display name.
 */
package com.elterel.unitedrentals.urshared.invoices.entity.ach

enum class AchPaymentType(val typeName: String) {
    CHECKING("Checking"),
    SAVING("Saving");

    companion object {
        /**
         * Matching is case-sensitive, and any other code returns null.
         */
        fun fromString(value: String): AchPaymentType? =
            when (value) {
                "C" -> CHECKING
                "S" -> SAVING
                else -> null
            }
    }
}
