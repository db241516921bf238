/*
 * Maps the FavouriteSyncState table, with one row per profileId holding its dirty flag.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "FavouriteSyncState")
data class FavouriteSyncStateEntity(
    @PrimaryKey val profileId: String,
    val isDirty: Boolean
)
