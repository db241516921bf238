/*
 * Room row for the integer session state; id defaults to 1, the only key the DAO reads.
 */
package com.elterel.unitedrentals.urshared.app.data.datasource.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "UserSessionState")
data class UserSessionStateEntity(
    @PrimaryKey val id: Int = 1,
    val state: Int
)
