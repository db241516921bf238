/*
 * Builds the UserInfo model (user type, accounts, profile) from a login result, turning the
 * login's employee status into a UserType. Accounts and profile are passed through unchanged.
 */
package com.elterel.unitedrentals.urshared.feature.userInfo.enitity

import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.login.entity.EmployeeStatus
import com.elterel.unitedrentals.urshared.feature.login.entity.LoginEntity
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile

data class UserInfo(
    val userType: UserType,
    val accounts: List<Account>,
    val userProfile: UserProfile,
) {
    companion object {
        fun fromLoginEntity(loginEntity: LoginEntity) = UserInfo(
            loginEntity.employeeStatus.toUserType(),
            loginEntity.accounts,
            loginEntity.profile
        )
    }
}

/**
 * The when has no else, so it must cover every EmployeeStatus case, and a new status subtype will
 * not compile until it is mapped here.
 */
private fun EmployeeStatus.toUserType(): UserType =
    when (this) {
        is EmployeeStatus.Employee -> UserType.Employee(this.employeeId)
        EmployeeStatus.NotEmployee -> UserType.Customer
    }
