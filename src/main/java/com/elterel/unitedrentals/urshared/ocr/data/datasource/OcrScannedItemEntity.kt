/*
 * Stores one scanned item per equipment, account and profile combination, with its scan time in
 * date.
 */
package com.elterel.unitedrentals.urshared.ocr.data.datasource

import androidx.room.Entity
import kotlinx.datetime.LocalDateTime

@Entity(tableName = "ScannedItem", primaryKeys = ["equipmentId", "accountId", "profileId"])
data class OcrScannedItemEntity(
    val equipmentId: String,
    val date: LocalDateTime,
    val accountId: String,
    val profileId: String,
)
