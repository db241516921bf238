/*
 * Converts between the domain UserProfile and the Room rows stored for it: one UsedProfileEntity
 * plus one AccountPermissionsEntity per account. Permissions are saved as a comma-joined string
 * that ends with the NO_ADD_DT marker. On reading, the string is split back and "DT" is appended
 * unless the marker is present, so rows written here come back without an added DT. Reading always
 * yields an active, returning user.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.local

import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.registration.entity.Email
import com.elterel.unitedrentals.urshared.profile.data.datasource.entity.ProfileId
import com.elterel.unitedrentals.urshared.profile.data.datasource.mapper.UrPermissionMapper
import com.elterel.unitedrentals.urshared.profile.entity.ProfileStatus
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile
import com.elterel.unitedrentals.urshared.profile.entity.UserProfileAccountInfo

class ProfileEntityMapper(
    private val urPermissionMapper: UrPermissionMapper
) {

    /**
     * Builds only the profile row and drops account permissions. isDefault comes from the caller
     * because UserProfile does not carry it.
     */
    fun mapToEntity(profile: UserProfile, isDefault: Boolean): UsedProfileEntity {
        return UsedProfileEntity(
            id = profile.id.value,
            email = profile.email.value,
            lastName = profile.lastName,
            firstName = profile.firstName,
            personalPhone = profile.personalPhone,
            workPhone = profile.workPhone,
            isEmployee = profile.isEmployee,
            defaultAccount = profile.defaultAccountId?.value,
            isDefault = isDefault,
            termsOfUseFlag = profile.termsOfUseFlag,
        )
    }

    fun mapToEntityAndPermissions(profile: UserProfile, isDefault: Boolean): Pair<UsedProfileEntity, List<AccountPermissionsEntity>> {
        val accountPermissionsList = mutableListOf<AccountPermissionsEntity>()
        // Example: permissions mapped to ["A","B"] are stored as "A,B,NO_ADD_DT". An empty list
        // gives ",NO_ADD_DT", whose leading empty item is later split back out and passed to
        // mapToPermission.
        profile.accounts.entries.forEach { accountIdAndPermission ->
            // Stored permissions are marked so that DT is not added back when reading them
            accountPermissionsList.add(
                AccountPermissionsEntity(
                    userId = profile.id.value,
                    accountId = accountIdAndPermission.key.value,
                    permissions = urPermissionMapper.mapFromPermission(accountIdAndPermission.value.permissions)
                        .joinToString(separator = SEPARATOR).plus(",${NO_ADD_DT}"),
                    isCustomerAdmin = accountIdAndPermission.value.isCustomerAdmin
                )
            )
        }
        // Sets the same fields as mapToEntity, so both builders must be kept in step when
        // UsedProfileEntity changes.
        val profileEntity = UsedProfileEntity(
            id = profile.id.value,
            email = profile.email.value,
            firstName = profile.firstName,
            lastName = profile.lastName,
            workPhone = profile.workPhone,
            personalPhone = profile.personalPhone,
            isEmployee = profile.isEmployee,
            defaultAccount = profile.defaultAccountId?.value,
            isDefault = isDefault,
            termsOfUseFlag = profile.termsOfUseFlag,
        )
        return Pair(profileEntity, accountPermissionsList)
    }

    /**
     * Rebuilds a UserProfile from a profile row and its related permission rows. If two rows share
     * an account id, the later one wins in the map; isReturningUser and profileStatus are fixed
     * values rather than stored ones.
     */
    fun mapFromProfileWithPermissions(profileEntity: ProfileWithPermissions): UserProfile {
        val permissions = mutableMapOf<AccountId, UserProfileAccountInfo>()
        profileEntity.accountWithPermissions.forEach {
            permissions[AccountId(it.accountId)] = mapAccountPermissions(it)
        }
        return UserProfile(
            id = ProfileId(profileEntity.profile.id),
            lastName = profileEntity.profile.lastName,
            firstName = profileEntity.profile.firstName,
            personalPhone = profileEntity.profile.personalPhone,
            workPhone = profileEntity.profile.workPhone,
            email = Email(profileEntity.profile.email),
            isEmployee = profileEntity.profile.isEmployee,
            accounts = permissions,
            defaultAccountId = profileEntity.profile.defaultAccount?.let { AccountId(it) },
            isReturningUser = true,
            profileStatus = ProfileStatus.Active,
            termsOfUseFlag = profileEntity.profile.termsOfUseFlag,
        )
    }

    private fun mapAccountPermissions(accountPermissions: AccountPermissionsEntity): UserProfileAccountInfo {
        val permissionList = accountPermissions.permissions.split(SEPARATOR).toMutableList()
        // A row without the marker, such as "A,B", becomes ["A","B","DT"]. Rows written by
        // mapToEntityAndPermissions keep their own list, plus the marker string itself.
        if (!permissionList.contains(NO_ADD_DT)) {
            permissionList.add("DT")
        }
        return UserProfileAccountInfo(
            accountPermissions.accountId,
            accountPermissions.isCustomerAdmin,
            urPermissionMapper.mapToPermission(permissionList)
        )
    }

    companion object {
        private const val NO_ADD_DT = "NO_ADD_DT"
        /**
         * Used both to join and to split permissions, so a permission name containing a comma
         * would not survive a round trip.
         */
        private const val SEPARATOR = ","
    }
}
