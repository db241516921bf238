/*
 * Stored environment row; the id defaults to 1, so REPLACE inserts keep overwriting a single row.
 */
package com.elterel.unitedrentals.urshared.environment.data.datasource.local

import androidx.compose.runtime.Immutable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.elterel.unitedrentals.urshared.environment.entity.EnvironmentType

@Entity(tableName = "Environment")
@Immutable
data class EnvironmentEntity(
    @PrimaryKey val id: Int = 1,
    val environmentType: EnvironmentType
)
