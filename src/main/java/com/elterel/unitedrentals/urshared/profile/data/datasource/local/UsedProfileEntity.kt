/*
 * Room entity for one row of the UsedProfile table, keyed by a string id that must be supplied
 * because auto-generation is off.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "UsedProfile")
data class UsedProfileEntity(
    @PrimaryKey(autoGenerate = false) val id: String,
    val email: String,
    val lastName: String,
    val firstName: String,
    val personalPhone: String?,
    val workPhone: String?,
    val isEmployee: Boolean,
    val defaultAccount: String?,
    val isDefault: Boolean,
    val termsOfUseFlag: Boolean
)
