/*
 * Grants invoice viewing purely because the profile is an employee, without consulting any
 * account. A denial reports ACCOUNT_WITHOUT_INVOICE_PERMISSION, and the check is exhaustive.
 */
package com.elterel.unitedrentals.entities.invoices.permission.permissions

import com.elterel.unitedrentals.entities.permission.Permission
import com.elterel.unitedrentals.entities.permission.PermissionErrorCode
import com.elterel.unitedrentals.entities.profile.ProfileEntity

class EmployeeViewInvoicesPermission(private val profile: ProfileEntity): Permission {
    override fun hasPermissionGranted(): Boolean {
        // A non-employee profile is always denied here, whatever account-level permissions it
        // holds.
        return profile.isEmployee
    }

    override val errorCode: PermissionErrorCode
        get() =  PermissionErrorCode.ACCOUNT_WITHOUT_INVOICE_PERMISSION

    override val isExhaustive: Boolean
        get() = true
}
