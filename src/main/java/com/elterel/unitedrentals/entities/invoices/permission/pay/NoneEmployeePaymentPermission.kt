/*
 * Allows invoice payment only for profiles that are not employees, so it ignores any account. A
 * denial reports NO_MAKE_PAYMENT_BY_EMPLOYEE_PERMISSION, and the check is non-exhaustive.
 */
package com.elterel.unitedrentals.entities.invoices.permission.pay

import com.elterel.unitedrentals.entities.permission.Permission
import com.elterel.unitedrentals.entities.permission.PermissionErrorCode
import com.elterel.unitedrentals.entities.profile.ProfileEntity

class NoneEmployeePaymentPermission(private val profile: ProfileEntity): Permission {
    /**
     * This is the exact negation of EmployeeViewInvoicesPermission's check.
     */
    override fun hasPermissionGranted() = profile.isEmployee.not()

    override val errorCode: PermissionErrorCode
        get() = PermissionErrorCode.NO_MAKE_PAYMENT_BY_EMPLOYEE_PERMISSION

    override val isExhaustive: Boolean
        get() = false
}
