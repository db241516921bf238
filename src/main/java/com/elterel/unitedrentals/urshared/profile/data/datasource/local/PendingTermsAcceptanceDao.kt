/*
 * Room access for the PendingTermsAcceptance table, keyed by email. Rows are written, looked up or
 * removed by email, or read all at once; every method suspends, so it must be called from a
 * coroutine.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface PendingTermsAcceptanceDao {

    /**
     * REPLACE means inserting an email that is already stored overwrites its acceptedTermsOfUse
     * value instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: PendingTermsAcceptanceEntity)

    @Delete
    suspend fun delete(entity: PendingTermsAcceptanceEntity)

    @Update
    suspend fun update(entity: PendingTermsAcceptanceEntity)

    /**
     * Returns null when no row has this email.
     */
    @Query("SELECT * FROM PendingTermsAcceptance WHERE email = :email LIMIT 1")
    suspend fun getByEmail(email: String): PendingTermsAcceptanceEntity?

    @Query("DELETE FROM PendingTermsAcceptance WHERE email = :email")
    suspend fun deleteByEmail(email: String)

    @Query("SELECT * FROM PendingTermsAcceptance")
    suspend fun getAll(): List<PendingTermsAcceptanceEntity>

}
