/*
 * Stores and reads records of scanned equipment ids through OcrScannedItemDao and joins them
 * against a transaction list supplied by the caller. Only RENTAL transactions whose equipmentId
 * matches a stored scan are returned, or keep that scan from being deleted; cleanup also drops
 * scans older than thirty days.
 */
package com.elterel.unitedrentals.urshared.ocr.repository

import com.elterel.unitedrentals.urshared.ocr.data.datasource.OcrScannedItemDao
import com.elterel.unitedrentals.urshared.ocr.data.datasource.OcrScannedItemEntity
import com.elterel.unitedrentals.urshared.ocr.entity.OcrScannedItem
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.plus

class OcrScannedItemRepository(
    val ocrScannedItemDao: OcrScannedItemDao
) {
    suspend fun getAllForAccount(transactions: List<Transaction>, accountId: String, profileId: String): List<OcrScannedItem> {
        // Each stored scan is paired with every matching rental, then distinctBy keeps only the
        // first pair per transaction; if equipment E was scanned twice and has one rental, one
        // item results, dated by whichever scan row the DAO returned first.
        return ocrScannedItemDao.getAllForAccount(accountId, profileId).flatMap { scannedItem -> transactions.filter { it.equipmentId == scannedItem.equipmentId && it.transType == TransactionType.RENTAL }.map { OcrScannedItem(it, scannedItem.date) } }.distinctBy { it.transaction }
    }

    suspend fun saveId(equipmentId: String, date: LocalDateTime, accountId: String, profileId: String) {
        ocrScannedItemDao.insert(OcrScannedItemEntity(equipmentId, date, accountId, profileId))
    }

    // Removes items scanned more than 30 days ago, and items of this account/profile without a matching rental
    suspend fun deleteOldItems(transactions: List<Transaction>, date: LocalDate, accountId: String, profileId: String) {
        // The check below is strict and uses only the calendar date, so a scan exactly 30 days
        // before date is kept and one 31 days before is deleted.
        val maxDate = date.plus(DatePeriod(days = -30))
        ocrScannedItemDao.getAll().forEach { scannedItem ->
            if (scannedItem.date.date < maxDate) {
                ocrScannedItemDao.delete(scannedItem.equipmentId, scannedItem.accountId, scannedItem.profileId)
            } else if ((scannedItem.accountId == accountId || scannedItem.accountId == "") && (scannedItem.profileId == profileId || scannedItem.profileId == "")) {
                if (transactions.any { it.equipmentId == scannedItem.equipmentId && it.transType == TransactionType.RENTAL }.not()) {
                    ocrScannedItemDao.delete(scannedItem.equipmentId, scannedItem.accountId, scannedItem.profileId)
                }
            }
        }
    }
}
