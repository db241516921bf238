/*
 * Turns a login response into a LoginEntity. It first picks or builds the profile DTO and maps it
 * with the cached profile into a UserProfile. It then copies address fields from the cached
 * accounts onto the response's account map, and maps that map together with the permissions into
 * accounts. A missing result, a missing non-employee profile or a missing token throws
 * IllegalStateException. Other missing text fields become empty strings.
 */
package com.elterel.unitedrentals.urshared.feature.login.repository

import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.login.datasource.remote.dto.LoginResponseDto
import com.elterel.unitedrentals.urshared.feature.login.datasource.remote.dto.Result
import com.elterel.unitedrentals.urshared.feature.login.entity.EmployeeStatus
import com.elterel.unitedrentals.urshared.feature.login.entity.LoginEntity
import com.elterel.unitedrentals.urshared.feature.userInfo.data.dto.AccountInfoDto
import com.elterel.unitedrentals.urshared.feature.userInfo.data.mapper.UserInfoAccountsMapper
import com.elterel.unitedrentals.urshared.profile.data.datasource.dto.ProfileDto
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.ProfileWithPermissions
import com.elterel.unitedrentals.urshared.profile.data.datasource.mapper.UserProfileMapper
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository

class LoginMapper(
    private val userProfileMapper: UserProfileMapper,
    private val userInfoAccountsMapper: UserInfoAccountsMapper,
    private val userAccountsRepository: UserAccountsRepository
) {

    /**
     * Suspends because it reads cached accounts from UserAccountsRepository. The profile DTO is
     * resolved first because both the account map and the employee check come from it.
     */
    suspend fun toDataEntity(dto: LoginResponseDto, cachedProfile: ProfileWithPermissions?): LoginEntity {
        val result = dto.result ?: error("Result (login request) is null")
        val profileInfoDto = result.getProfileDto()
        val profile: UserProfile = userProfileMapper.mapProfile(profileInfoDto, cachedProfile)

        val dtoAccountsInfo: Map<String, AccountInfoDto>? = profileInfoDto.accounts
        val currentAccountsInfo: List<Account> = userAccountsRepository.getCachedUserAccounts()
        // For an employee the built DTO has an empty account map, so the merge gives an empty map.
        // A null map from the response stays null.
        val accountsInfo: Map<String, AccountInfoDto>? = dtoAccountsInfo.mergeAccounts(currentAccountsInfo)

        // Permissions come from the response's own profile rather than profileInfoDto, so an
        // employee response that also carries a profile still passes its permissions on.
        val accountPermissions = result.profileDto?.permissions ?: emptyMap()
        val accounts = userInfoAccountsMapper.mapToAccounts(
            userInfoMap = accountsInfo,
            permissions = accountPermissions
        )

        return LoginEntity(
            guid = result.guid.orEmpty(),
            email = result.email.orEmpty(),
            firstName = result.firstName.orEmpty(),
            lastName = result.lastName.orEmpty(),
            mobileToken = result.token ?: throw IllegalStateException("Mobile dal token is null"),
            employeeStatus = EmployeeStatus.fromString(result.employeeId),
            profile = profile,
            accounts = accounts
        )
    }

    /**
     * Builds a new map with the same keys. Each id that matches a cached account takes address1,
     * address2 and city from the cache and every other field from the network. Example: response
     * {A, B} with only A cached gives A with the cached address and B unchanged.
     */
    private fun Map<String, AccountInfoDto>?.mergeAccounts(cachedAccounts: List<Account>): Map<String, AccountInfoDto>? {
        if (this == null) return null

        val updatedAccounts = mutableMapOf<String, AccountInfoDto>()

        this.forEach { (id, networkAccountInfo) ->
            val cachedAccount = cachedAccounts.find { it.id.value == id }

            if (cachedAccount != null) {
                val updatedAccountInfo = networkAccountInfo.copy(
                    address1 = cachedAccount.address1,
                    address2 = cachedAccount.address2,
                    city = cachedAccount.city
                )
                updatedAccounts[id] = updatedAccountInfo
            } else {
                updatedAccounts[id] = networkAccountInfo
            }
        }
        return updatedAccounts
    }

    /**
     * A non-null employeeId picks the employee branch even when the response also carries a
     * profile. Otherwise the response profile is required.
     */
    private fun Result.getProfileDto(): ProfileDto {
        return if (employeeId != null) {
            // for employees the profile is built from the Result's own fields
            ProfileDto(
                guid = guid.orEmpty(),
                email = email.orEmpty(),
                firstName = firstName.orEmpty(),
                lastName = lastName.orEmpty(),
                urEmployee = true,
                accounts = emptyMap(),
                permissions = emptyMap()
            )
        } else {
            profileDto ?: error("Profile (login request) is null")
        }
    }
}
