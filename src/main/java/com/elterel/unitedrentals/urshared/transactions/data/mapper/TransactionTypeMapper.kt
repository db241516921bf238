/*
 * Maps a transaction type code to TransactionType: R gives a reservation, O a rental, and any
 * other code gives null.
 */
package com.elterel.unitedrentals.urshared.transactions.data.mapper

import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType

class TransactionTypeMapper {

    fun map(transactionType: String): TransactionType? {
        return when (transactionType) {
            "R" -> TransactionType.RESERVATION
            "O" -> TransactionType.RENTAL
            else -> null
        }
    }
}
