/*
 * Pairs a transaction with the date and time its equipment was scanned.
 */
package com.elterel.unitedrentals.urshared.ocr.entity

import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import kotlinx.datetime.LocalDateTime

data class OcrScannedItem(
    val transaction: Transaction,
    val date: LocalDateTime
)
