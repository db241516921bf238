/*
 * Models a user as a customer or an employee with an ID; fromString returns Customer for null or
 * empty input.
 */
package com.elterel.unitedrentals.urshared.feature.userInfo.enitity

sealed class UserType {
    companion object {

        fun fromString(value: String?): UserType = when {
            !value.isNullOrEmpty() -> Employee(value)
            else -> Customer
        }
    }

    data object Customer : UserType()
    data class Employee(val employeeId: String) : UserType()
}
