/*
 * Builds UserProfile domain objects from either the employee lookup result or the full profile
 * response. For the full profile, each account takes the keys of its entry in the per-account
 * permissions map and converts them through UrPermissionMapper. The default account is taken from
 * a cached ProfileWithPermissions when one is given. Private extension functions turn the status,
 * terms-of-use date and flag strings into typed values, with fallbacks for null or unexpected
 * input.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.mapper

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.registration.entity.Email
import com.elterel.unitedrentals.urshared.feature.userInfo.data.dto.AccountInfoDto
import com.elterel.unitedrentals.urshared.profile.data.datasource.dto.EmployeeProfileDto
import com.elterel.unitedrentals.urshared.profile.data.datasource.dto.EmployeeUserProfileResultDto
import com.elterel.unitedrentals.urshared.profile.data.datasource.dto.ProfileDto
import com.elterel.unitedrentals.urshared.profile.data.datasource.entity.ProfileId
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.ProfileWithPermissions
import com.elterel.unitedrentals.urshared.profile.entity.ProfileStatus
import com.elterel.unitedrentals.urshared.profile.entity.URPermission
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile
import com.elterel.unitedrentals.urshared.profile.entity.UserProfileAccountInfo

import kotlinx.datetime.LocalDate

class UserProfileMapper(
    private val urPermissionMapper: UrPermissionMapper
) {
    /**
     * A null result throws UrException with NO_ACCOUNT instead of building an empty profile.
     */
    fun map(dto: EmployeeUserProfileResultDto, isReturningUser: Boolean): UserProfile {
        dto.result ?: throw UrException(ErrorType.NO_ACCOUNT, IllegalStateException("No profile result"))
        return mapProfile(dto.result, isReturningUser)
    }

    /**
     * Passing a cached profile marks the user as returning and reuses its stored defaultAccount.
     * Without one, isReturningUser is false and the default account id is null.
     */
    fun mapProfile(dto: ProfileDto, cachedProfile: ProfileWithPermissions?): UserProfile {
        val accounts = mapAccounts(dto.accounts, dto.permissions)
        val currentAccountId =
            cachedProfile?.let { profile -> profile.profile?.defaultAccount?.let { id -> AccountId(value = id) } }
        return UserProfile(
            id = ProfileId(dto.guid),
            lastName = dto.lastName.orEmpty(),
            firstName = dto.firstName.orEmpty(),
            personalPhone = dto.altPhone,
            workPhone = dto.phone,
            email = Email(dto.email),
            isEmployee = dto.urEmployee,
            accounts = accounts,
            defaultAccountId = currentAccountId,
            isReturningUser = cachedProfile != null,
            profileStatus = dto.status.mapProfileStatus(),
            termsOfUseDate = dto.termsOfUseDate.mapTermsOfUseDate(),
            termsOfUseFlag = dto.termsOfUseFlag.mapTermsOfUseFlag()
        )
    }

    /**
     * Employee profiles carry no accounts and are fixed as Active with no terms-of-use date and
     * the flag false. The work phone comes from contractorPhone, and personalPhone is an empty
     * string rather than null.
     */
    private fun mapProfile(
        dto: EmployeeProfileDto,
        isReturningUser: Boolean
    ) = UserProfile(
        id = ProfileId(dto.guid),
        lastName = dto.lastName.orEmpty(),
        firstName = dto.firstName.orEmpty(),
        personalPhone = "",
        workPhone = dto.contractorPhone,
        email = Email(dto.email),
        isEmployee = true,
        accounts = mapOf(),
        isReturningUser = isReturningUser,
        profileStatus = ProfileStatus.Active,
        termsOfUseDate = null,
        termsOfUseFlag = false
    )

    /**
     * An account missing from the permissions map gets an empty map, which the permission mapper
     * still turns into LightControl and RestrictedAccess.
     */
    private fun getPermissionsForAccountId(
        permissions: Map<String, Map<String, String>>,
        accountId: String
    ): Map<String, String> {
        return if (permissions.containsKey(accountId))
            permissions[accountId]!!
        else mapOf()

    }

    /**
     * Only the keys are used as permission codes; the map's values are ignored.
     */
    private fun mapPermissions(permissions: Map<String, String>): List<URPermission> {
        return urPermissionMapper.mapToPermission(permissions.keys.toList())
    }

    private fun mapAccounts(
        accounts: Map<String, AccountInfoDto>,
        permissions: Map<String, Map<String, String>>
    ): Map<AccountId, UserProfileAccountInfo> {
        // Result keys follow the accounts map, so an account id that appears only in the
        // permissions map is dropped.
        return buildMap {
            accounts.forEach { (id, dto) ->
                val accountsPermissions = getPermissionsForAccountId(permissions, id)
                // customerAdmin is compared with true, so a null value counts as false.
                put(
                    AccountId(id), UserProfileAccountInfo(
                        id = id,
                        isCustomerAdmin = dto.customerAdmin == true,
                        permissions = mapPermissions(accountsPermissions)
                    )
                )
            }
        }
    }

    /**
     * Case-insensitive. Only "D" or "d" gives Disabled; null or any other value, such as "X",
     * falls back to Active.
     */
    private fun String?.mapProfileStatus() = when (this?.uppercase()) {
        "A" -> ProfileStatus.Active
        "D" -> ProfileStatus.Disabled
        else -> ProfileStatus.Active
    }

    // Expects a "yyyyMMdd" string; anything unparsable yields null
    private fun String?.mapTermsOfUseDate(): LocalDate? =
        if (isNullOrBlank()) null else try {
            // Characters 0-3 are the year, 4-5 the month and 6-7 the day. Any characters past the
            // eighth are ignored. A shorter string, a non-digit or an out-of-range month or day
            // throws and lands in the catch.
            LocalDate(
                year = substring(0, 4).toInt(),
                monthNumber = substring(4, 6).toInt(),
                dayOfMonth = substring(6, 8).toInt()
            )
        } catch (exception: Exception) {
            null
        }

    /**
     * Null becomes an empty string, so only "Y" or "y" gives true.
     */
    private fun String?.mapTermsOfUseFlag() = (this ?: "").uppercase() == "Y"
}
