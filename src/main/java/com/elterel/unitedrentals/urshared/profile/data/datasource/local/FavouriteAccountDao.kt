/*
 * Room DAO keeping favourite accounts per profile; every query filters on profileId except
 * deleteAll, which clears favourites for all profiles.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FavouriteAccountDao {
    /**
     * REPLACE overwrites any row with the same id and profileId, so re-adding a favourite
     * refreshes its fields and timestamp.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(account: FavouriteAccountEntity)

    @Query("SELECT * FROM FavouriteAccount WHERE profileId = :profileId")
    suspend fun getAllForProfile(profileId: String): List<FavouriteAccountEntity>

    /**
     * EXISTS always yields one row holding 0 or 1, mapped to false or true.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM FavouriteAccount WHERE id = :accountId AND profileId = :profileId)")
    suspend fun isFavourite(accountId: String, profileId: String): Boolean

    @Query("DELETE FROM FavouriteAccount WHERE id = :accountId AND profileId = :profileId")
    suspend fun delete(accountId: String, profileId: String)

    @Query("DELETE FROM FavouriteAccount WHERE profileId = :profileId")
    suspend fun deleteAllForProfile(profileId: String)

    @Query("DELETE FROM FavouriteAccount")
    suspend fun deleteAll()
}
