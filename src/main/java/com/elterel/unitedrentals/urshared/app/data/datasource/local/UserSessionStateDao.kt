/*
 * Room access for one session-state row keyed by id 1: the reads see only that row, while the
 * delete clears the whole table.
 */
package com.elterel.unitedrentals.urshared.app.data.datasource.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface UserSessionStateDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateSessionState(sessionState: UserSessionStateEntity)

    /**
     * Returns null when no row with id 1 exists yet.
     */
    @Query("SELECT * FROM UserSessionState WHERE id = 1")
    suspend fun getSessionState(): UserSessionStateEntity?

    @Query("SELECT EXISTS(SELECT 1 FROM UserSessionState WHERE id = 1)")
    suspend fun hasSessionState(): Boolean

    /**
     * Matches rows by primary key, so it changes nothing before insertOrUpdateSessionState has
     * created the row.
     */
    @Update
    suspend fun updateSessionState(sessionState: UserSessionStateEntity)

    @Query("DELETE FROM UserSessionState")
    suspend fun deleteAllSessionStates()
}
