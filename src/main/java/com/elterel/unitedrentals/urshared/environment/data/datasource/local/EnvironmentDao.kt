/*
 * Room access to the stored environment: inserts overwrite a row sharing the id, and reads return
 * one row or null when empty.
 */
package com.elterel.unitedrentals.urshared.environment.data.datasource.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface EnvironmentDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(environment: EnvironmentEntity)

    @Query("SELECT * FROM Environment LIMIT 1")
    suspend fun get(): EnvironmentEntity?
}
