/*
 * A Room table holding one last-used account per profile. profileId is the key, and the row
 * carries an embedded account and a Long timestamp.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.local

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "lastUsedAccount")
data class LastUsedAccountEntity (

    @Embedded
    val account: AccountBaseEntity,

    @PrimaryKey
    val profileId: String,

    val timestamp: Long
)
