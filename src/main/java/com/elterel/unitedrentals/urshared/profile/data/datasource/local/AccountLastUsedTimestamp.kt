/*
 * Holds the two columns read by the DAO's last-used timestamp query.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.local

import androidx.room.ColumnInfo

data class AccountLastUsedTimestamp(
    @ColumnInfo(name = "id")
    val id: String,
    @ColumnInfo(name = "lastUsed")
    val lastUsed: Long
)
