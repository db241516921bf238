/*
 * Room table "Account": the account's fields are embedded as columns, together with a nullable
 * lastUsed.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.local

import androidx.room.Embedded
import androidx.room.Entity

@Entity(tableName = "Account")
data class AccountEntity(
    @Embedded
    val account: AccountBaseEntity,
    val lastUsed: Long? = null,
)
