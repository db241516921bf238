/*
 * Builds a UserInfo domain object from a UserInfoDto, choosing the source of names, email and guid
 * by user type. Customers read these from the nested profileDto, employees from the top-level
 * result, and any other type gets empty strings. Account mapping is delegated to
 * UserInfoAccountsMapper, which is called twice with the same accountInfo and permissions to
 * produce both the Account list and the profile's account-info map.
 */
package com.elterel.unitedrentals.urshared.feature.userInfo.data.mapper

import com.elterel.unitedrentals.urshared.app.utils.extension.toBooleanValue
import com.elterel.unitedrentals.urshared.feature.registration.entity.Email
import com.elterel.unitedrentals.urshared.feature.userInfo.data.dto.UserInfoDto
import com.elterel.unitedrentals.urshared.feature.userInfo.enitity.UserInfo
import com.elterel.unitedrentals.urshared.feature.userInfo.enitity.UserType
import com.elterel.unitedrentals.urshared.profile.data.datasource.entity.ProfileId
import com.elterel.unitedrentals.urshared.profile.entity.ProfileStatus
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile

class UserInfoMapper(
    private val userInfoAccountsMapper: UserInfoAccountsMapper
) {
    fun map(dto: UserInfoDto, isReturningUser: Boolean): UserInfo {
        // Throws IllegalStateException when result or profileDto is null; the later !! uses on
        // result and profileDto rely on this check having passed.
        val profileDto = dto.result?.profileDto ?: error("ProfileDto is null")
        // The user type is derived only from employeeId, and it selects the branch in each getter
        // below.
        val userType = UserType.fromString(dto.result!!.employeeId)
        // Permissions come from profileDto, not from the top-level result, even for employees.
        val accounts = userInfoAccountsMapper.mapToAccounts(dto.result!!.accountInfo, dto.result!!.profileDto!!.permissions)

        return UserInfo(
            userType = userType,
            accounts = accounts,
            userProfile = UserProfile(
                id = ProfileId(getProfileGuid(userType, dto)),
                lastName = getLastName(userType, dto),
                firstName = getFirstName(userType, dto),
                workPhone = profileDto.phone,
                personalPhone = profileDto.altPhone,
                email = Email(getEmail(userType, dto)),
                isEmployee = userType is UserType.Employee,
                accounts = userInfoAccountsMapper.toUserProfileAccountInfoMap(
                    accounts = dto.result!!.accountInfo,
                    permissions = dto.result!!.profileDto!!.permissions
                ),
                isReturningUser = isReturningUser,
                profileStatus = mapProfileStatus(profileDto.status),
                termsOfUseFlag = profileDto.termsOfUseFlag.toBooleanValue()
            )
        )
    }

    /**
     * Like the other three getters, returns an empty string when the chosen source field is null
     * or the type is neither Customer nor Employee.
     */
    fun getFirstName(userType: UserType, userInfoDto: UserInfoDto): String {
        return when (userType){
            is UserType.Customer -> userInfoDto.result?.profileDto?.firstName.orEmpty()
            is UserType.Employee -> userInfoDto.result?.firstName.orEmpty()
            else ->""
        }
    }

    fun getLastName(userType: UserType, userInfoDto: UserInfoDto): String {
        return when (userType){
            is UserType.Customer -> userInfoDto.result?.profileDto?.lastName.orEmpty()
            is UserType.Employee -> userInfoDto.result?.lastName.orEmpty()
            else ->""
        }
    }

    fun getEmail(userType: UserType, userInfoDto: UserInfoDto): String {
        return when (userType){
            is UserType.Customer -> userInfoDto.result?.profileDto?.email.orEmpty()
            is UserType.Employee -> userInfoDto.result?.email.orEmpty()
            else ->""
        }
    }

    /**
     * The ProfileId is built from this guid, so an unmatched user type produces a ProfileId
     * wrapping an empty string.
     */
    fun getProfileGuid(userType: UserType, userInfoDto: UserInfoDto): String {
        return when (userType){
            is UserType.Customer -> userInfoDto.result?.profileDto?.guid.orEmpty()
            is UserType.Employee -> userInfoDto.result?.guid.orEmpty()
            else ->""
        }
    }

    /**
     * Case-insensitive: "a" or "A" gives Active and "d" or "D" gives Disabled; null or any other
     * code also falls back to Active.
     */
    private fun mapProfileStatus(status: String?): ProfileStatus {
        return when (status?.uppercase()) {
            "A" -> ProfileStatus.Active
            "D" -> ProfileStatus.Disabled
            else -> ProfileStatus.Active
        }
    }

}
