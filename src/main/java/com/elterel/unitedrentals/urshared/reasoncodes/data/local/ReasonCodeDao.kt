/*
 * Declares the local store for reason codes: a bulk upsert, reads filtered by one type or across
 * all types in sorted order, and deletes of either every row or one type.
 */
package com.elterel.unitedrentals.urshared.reasoncodes.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elterel.unitedrentals.urshared.reasoncodes.data.local.entity.ReasonCodeEntity

@Dao
interface ReasonCodeDao {
    
    /**
     * With REPLACE, a row whose id already exists is overwritten instead of failing the whole
     * batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReasonCodes(reasonCodes: List<ReasonCodeEntity>)

    @Query("SELECT * FROM ReasonCodes WHERE type = :type ORDER BY code ASC")
    suspend fun getReasonCodesByType(type: String): List<ReasonCodeEntity>

    @Query("SELECT * FROM ReasonCodes ORDER BY type, code ASC")
    suspend fun getAllReasonCodes(): List<ReasonCodeEntity>

    @Query("DELETE FROM ReasonCodes")
    suspend fun deleteAllReasonCodes()

    @Query("DELETE FROM ReasonCodes WHERE type = :type")
    suspend fun deleteReasonCodesByType(type: String)
}
