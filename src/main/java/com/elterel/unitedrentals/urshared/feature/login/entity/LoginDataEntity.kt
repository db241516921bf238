/*
 * Holds a signed-in user's identifiers, name, employee status, mobile token and profile, with no
 * behaviour of its own.
 */
package com.elterel.unitedrentals.urshared.feature.login.entity

import com.elterel.unitedrentals.urshared.profile.entity.UserProfile

class LoginDataEntity(
    val guid: String,
    val email: String,
    val firstName: String,
    val lastName: String,
    val employeeStatus: EmployeeStatus,
    val mobileToken: String,
    val profile: UserProfile
)
