/*
 * Declares suspend access to the LastUsedAccount table, whose rows belong to a profileId and carry
 * a timestamp. Reads return entities or a count. Deletes act on one account id, on one profile's
 * earliest timestamp or on the whole table.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface LastUsedAccountDao {
    /**
     * REPLACE overwrites a conflicting row instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    suspend fun insert(account: LastUsedAccountEntity)

    @Query("SELECT * FROM LastUsedAccount")
    suspend fun getAll(): List<LastUsedAccountEntity>

    @Query("SELECT * FROM LastUsedAccount WHERE profileId = :profileId")
    suspend fun getAllForProfile(profileId: String): List<LastUsedAccountEntity>

    @Query("SELECT COUNT(*) FROM LastUsedAccount WHERE profileId = :profileId")
    suspend fun getSize(profileId: String): Int

    @Query("DELETE FROM LastUsedAccount WHERE id = :id")
    suspend fun deleteById(id: String)

    @Query("DELETE FROM LastUsedAccount")
    suspend fun deleteAll()

    /**
     * Every row tied at the earliest timestamp is deleted, not just one.
     */
    @Query("DELETE FROM LastUsedAccount WHERE profileId = :profileId AND timestamp = (SELECT MIN(timestamp) FROM LastUsedAccount WHERE profileId = :profileId)")
    suspend fun deleteOldest(profileId: String)
}
