/*
 * Room row storing, for one account and user pair, whether the user is customer admin and their
 * permissions string.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.local

import androidx.room.Entity
import androidx.room.Index

/**
 * The separate userId index serves lookups by user alone, since the composite key leads with
 * accountId.
 */
@Entity(
    primaryKeys = ["accountId", "userId"],
    indices = [Index(value = ["userId"])]
)
data class AccountPermissionsEntity(
    val accountId: String,
    val userId: String,
    val isCustomerAdmin: Boolean,
    val permissions: String,
)
