/*
 * Favourite account row that flattens the embedded account's columns beside profileId and
 * timestamp, keyed by account id and profile.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.local

import androidx.room.Embedded
import androidx.room.Entity

@Entity(tableName = "FavouriteAccount", primaryKeys = ["id", "profileId"])
data class FavouriteAccountEntity(
    @Embedded
    val account: AccountBaseEntity,
    val profileId: String,
    val timestamp: Long
)
