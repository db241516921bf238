/*
 * Groups a logged-in user's identity, employee status, mobile token, profile and accounts into one
 * value.
 */
package com.elterel.unitedrentals.urshared.feature.login.entity

import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile

/**
 * Plain class, so equality is by reference.
 */
class LoginEntity(
    val guid: String,
    val email: String,
    val firstName: String,
    val lastName: String,
    val employeeStatus: EmployeeStatus,
    val mobileToken: String,
    val profile: UserProfile,
    val accounts: List<Account>
)
