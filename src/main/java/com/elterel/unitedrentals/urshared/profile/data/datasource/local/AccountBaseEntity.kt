package com.elterel.unitedrentals.urshared.profile.data.datasource.local

import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountStatus

/**
 * Account columns shared by the Account, FavouriteAccount and LastUsedAccount tables (embedded).
 */
@TypeConverters(AccountStatusConverter::class)
data class AccountBaseEntity(
    @PrimaryKey
    val id: String,
    val name: String,
    val email: String,
    val address1: String,
    val address2: String,
    val city: String,
    val state: String,
    val zip: String,
    val country: String,
    val status: AccountStatus,
    val isDefault: Boolean,
    val creditCardAuthorized: Boolean?,
)
