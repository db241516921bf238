/*
 * Holds a user's identity, contact details and per-account permissions. Both checks look up the
 * account in accounts and then test its permission list.
 */
package com.elterel.unitedrentals.urshared.profile.entity

import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.registration.entity.Email
import com.elterel.unitedrentals.urshared.profile.data.datasource.entity.ProfileId

import kotlinx.datetime.LocalDate

/**
 * defaultAccountId and isReturningUser are var, so they can change after the profile is built.
 */
class UserProfile(
    val id: ProfileId,
    val lastName: String,
    val firstName: String,
    val workPhone: String?,
    val personalPhone: String?,
    val email: Email,
    val isEmployee: Boolean,
    val accounts: Map<AccountId, UserProfileAccountInfo> = mapOf(),
    var defaultAccountId: AccountId? = null,
    var isReturningUser: Boolean,
    val profileStatus: ProfileStatus,
    val termsOfUseDate: LocalDate? = null,
    val termsOfUseFlag: Boolean,
) {
    /**
     * An account that is missing from accounts yields null through the safe calls, and null ==
     * true is false, so the result is false.
     */
    fun hasPermission(accountId: AccountId, permission: URPermission): Boolean {
        return accounts[accountId]?.permissions?.contains(permission) == true
    }

    /**
     * Employees are never restricted. For anyone else, the account must be present and must list
     * RestrictedAccess.
     */
    fun isAccountRestricted(accountId: AccountId): Boolean {
        return !isEmployee && accounts[accountId]?.permissions?.contains(URPermission.RestrictedAccess) == true
    }

}
