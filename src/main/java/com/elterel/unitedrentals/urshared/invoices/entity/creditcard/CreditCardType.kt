/*
 * Maps a card kind code to fixed objects: "C" gives Credit, "D" gives Debit, and any other string,
 * lowercase included, gives Other.
 */
package com.elterel.unitedrentals.urshared.invoices.entity.creditcard

sealed class CreditCardType(val code: String) {
    data object Credit : CreditCardType("C")
    data object Debit : CreditCardType("D")
    data object Other : CreditCardType("")

    companion object {
        fun mapToType(type: String) = when (type) {
            Credit.code -> Credit
            Debit.code -> Debit
            else -> Other
        }
    }
}
