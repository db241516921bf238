/*
 * Room queries for the GeocodedBranch table, which pairs a branchId with a time zone string:
 * insert or replace one row, fetch one row by branchId (null if absent), or clear the whole table.
 */
package com.elterel.unitedrentals.urshared.branches.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elterel.unitedrentals.urshared.branches.data.local.entity.GeocodedBranchEntity

@Dao
interface GeocodedBranchDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGeocodedBranch(branch: GeocodedBranchEntity)

    @Query("SELECT * FROM GeocodedBranch WHERE branchId = :branchId")
    suspend fun getGeocodedBranch(branchId: String): GeocodedBranchEntity?

    @Query("DELETE FROM GeocodedBranch")
    suspend fun deleteAllGeocodedBranches()
}
