/*
 * Maps the two ACH account kinds to single-letter API codes, C and S.
 */
package com.elterel.unitedrentals.invoices.viewdata

enum class AchTransactionType {
    CHECKING, SAVING;

    fun toApiValue(): String {
        return when (this) {
            CHECKING -> "C"
            SAVING -> "S"
        }
    }
}
