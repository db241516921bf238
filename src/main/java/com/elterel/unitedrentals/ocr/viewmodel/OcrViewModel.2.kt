package com.elterel.unitedrentals.ocr.viewmodel

import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType

/**
 * Keeps rentals whose equipment id matches any of equipmentIds, ignoring case; an empty list or a
 * null id matches nothing.
 */
internal fun List<Transaction>.filterOcrTransactions(
    equipmentIds: List<String>,
): List<Transaction> {
    return this.filter { transaction ->
        transaction.transType == TransactionType.RENTAL &&
            equipmentIds.any { equipmentId ->
                equipmentId.equals(transaction.equipmentId, ignoreCase = true)
            }
    }
}
