/*
 * Room queries for the branch table: inserts that replace rows on key conflict, deletes of the
 * whole table or of listed ids, reads of all rows or one row by id, a row count, and a timestamp
 * stamped on every row, with a query for the oldest stamp.
 */
package com.elterel.unitedrentals.urshared.branches.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elterel.unitedrentals.urshared.branches.data.local.entity.BranchEntity

@Dao
interface BranchDao {
    @Query("DELETE FROM branch")
    suspend fun deleteAllBranches()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBranches(vararg branches: BranchEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBranches(branches: List<BranchEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBranch(branch: BranchEntity)

    /**
     * This stamps every row, including rows the latest insert did not touch.
     */
    @Query("UPDATE branch SET lastUpdated = :timestamp")
    suspend fun updateAllTimestamps(timestamp: Long)

    /**
     * Returns null when the table is empty, because MIN over no rows yields NULL.
     */
    @Query("SELECT MIN(lastUpdated) FROM branch")
    suspend fun getOldestLastUpdated(): Long?

    @Query("SELECT count(*) FROM branch")
    suspend fun countBranches(): Int

    @Query("DELETE FROM branch WHERE id IN (:ids)")
    suspend fun deleteBranches(ids: List<String>)

    @Query("SELECT * FROM branch")
    suspend fun getAllBranches(): List<BranchEntity>

    @Query("SELECT * FROM branch WHERE id = :id")
    suspend fun getBranchById(id: String): BranchEntity?
}
