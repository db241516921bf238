/*
 * Declares Room access to the DashboardConfiguration table, keyed by profile id: save one row,
 * read it back, or remove it.
 */
package com.elterel.unitedrentals.urshared.transactions.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elterel.unitedrentals.urshared.transactions.data.local.entity.DashboardConfigurationEntity

@Dao
interface DashboardConfigurationDao {
    /**
     * REPLACE means saving a profile that already has a row overwrites its config instead of
     * failing on the primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: DashboardConfigurationEntity)

    @Query("SELECT * FROM DashboardConfiguration WHERE profileId = :profileId")
    suspend fun getByProfileId(profileId: String): DashboardConfigurationEntity?

    @Query("DELETE FROM DashboardConfiguration WHERE profileId = :profileId")
    suspend fun deleteByProfileId(profileId: String)
}
