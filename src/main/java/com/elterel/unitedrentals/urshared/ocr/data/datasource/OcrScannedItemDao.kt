/*
 * Room DAO for stored scanned items. Inserts overwrite any row with the same key, reads return all
 * rows or those visible to one account and profile, and deletes remove one keyed row.
 */
package com.elterel.unitedrentals.urshared.ocr.data.datasource

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface OcrScannedItemDao {
    /**
     * Re-scanning the same equipment for the same account and profile overwrites the earlier row,
     * updating its date, instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: OcrScannedItemEntity)

    // Items stored with an empty account or profile match any account or profile.
    @Query(value = "SELECT * FROM ScannedItem WHERE (accountId = :accountId OR accountId = '') AND (profileId = :profileId OR profileId = '')")
    suspend fun getAllForAccount(
        accountId: String,
        profileId: String,
    ): List<OcrScannedItemEntity>

    @Query(value = "SELECT * FROM ScannedItem")
    suspend fun getAll(): List<OcrScannedItemEntity>

    /**
     * Matches every key column exactly, so rows stored with an empty account or profile are
     * deleted only when empty strings are passed.
     */
    @Query(value = "DELETE FROM ScannedItem WHERE equipmentId = :equipmentId AND accountId = :accountId AND profileId = :profileId")
    suspend fun delete(
        equipmentId: String,
        accountId: String,
        profileId: String,
    )
}
