/*
 * Builds a ProfileEntity from a shared UserProfile by flattening its account map into two maps
 * keyed by account id string. One map holds each account's permissions and the other its
 * customer-admin flag. The returning-user and default-account flags come from the caller instead
 * of the profile.
 */
@file:JvmName("ProfileInteractorImplKt")

package com.elterel.unitedrentals.profile

import com.elterel.unitedrentals.entities.profile.ProfileAccountInfo
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.urshared.profile.entity.URPermission
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile

fun UserProfile.toProfileEntity(
    isReturningUser: Boolean,
    defaultAccountExists: Boolean,
): ProfileEntity {
    val accountToProfileInfo = mutableMapOf<String, List<URPermission>>()
    val accountToCustomerAdmin = mutableMapOf<String, ProfileAccountInfo>()
    // putIfAbsent keeps the first entry when two account keys have the same string value, so later
    // duplicates are ignored in both maps.
    accounts.entries.forEach { entry ->
        accountToProfileInfo.putIfAbsent(entry.key.value, entry.value.permissions)
        accountToCustomerAdmin.putIfAbsent(
            entry.key.value,
            ProfileAccountInfo(
                isCustomerAdmin = entry.value.isCustomerAdmin
            )
        )
    }
    // toMap hands the entity new maps, so the mutable builders are not shared with it.
    return ProfileEntity(
        id = id.value,
        dalUserGuid = id.value,
        lastName = lastName,
        firstName = firstName,
        personalPhone = personalPhone,
        workPhone = workPhone,
        email = email.value,
        isEmployee = isEmployee,
        accountPermissions = accountToProfileInfo.toMap(),
        accountInfo = accountToCustomerAdmin.toMap(),
    ).apply {
        // Employees count as having accounts even when their account map is empty.
        hasAccounts = accounts.any() || isEmployee
        this.isReturningUser = isReturningUser
        hasDefaultAccount = defaultAccountExists
    }
}
