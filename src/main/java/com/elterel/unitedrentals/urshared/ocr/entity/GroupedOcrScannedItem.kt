/*
 * Holds transactions listed together under one header string.
 */
package com.elterel.unitedrentals.urshared.ocr.entity

import com.elterel.unitedrentals.urshared.transactions.entity.Transaction

data class GroupedOcrScannedItem(
    val header: String,
    val transactions: List<Transaction>
)
