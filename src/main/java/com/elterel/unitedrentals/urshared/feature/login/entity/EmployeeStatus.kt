/*
 * Wraps a nullable employee id: a value becomes Employee holding it, null becomes NotEmployee.
 */
package com.elterel.unitedrentals.urshared.feature.login.entity

sealed class EmployeeStatus {
    data class Employee(val employeeId: String) : EmployeeStatus()
    data object NotEmployee : EmployeeStatus()

    companion object {
        /**
         * Only null yields NotEmployee; any non-null string is wrapped.
         */
        fun fromString(value: String?): EmployeeStatus {
            return if (value == null) {
                NotEmployee
            } else {
                Employee(value)
            }
        }
    }
}
