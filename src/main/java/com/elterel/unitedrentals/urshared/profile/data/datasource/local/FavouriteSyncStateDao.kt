/*
 * Room DAO keeping a per-profile dirty flag for favourites sync.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FavouriteSyncStateDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(state: FavouriteSyncStateEntity)

    /**
     * Null means the profile has no sync-state row, which callers can tell apart from a stored
     * false.
     */
    @Query("SELECT isDirty FROM FavouriteSyncState WHERE profileId = :profileId")
    suspend fun isDirty(profileId: String): Boolean?

    @Query("DELETE FROM FavouriteSyncState WHERE profileId = :profileId")
    suspend fun delete(profileId: String)

    /**
     * Removes sync state for every profile, unlike delete.
     */
    @Query("DELETE FROM FavouriteSyncState")
    suspend fun deleteAll()
}
