/*
 * Checks whether the profile may view invoices for a single account, keyed by its id. The check is
 * exhaustive. A denial reports ACCOUNT_WITHOUT_INVOICE_PERMISSION.
 */
package com.elterel.unitedrentals.entities.invoices.permission.permissions

import com.elterel.unitedrentals.entities.permission.Permission
import com.elterel.unitedrentals.entities.permission.PermissionErrorCode
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

class AccountViewInvoicesPermission(
    private val profile: ProfileEntity,
    private val account: Account
) : Permission {
    override fun hasPermissionGranted(): Boolean {
        return profile.hasPermissionToViewInvoices(account.id)
    }

    /**
     * This code is shared with EmployeeViewInvoicesPermission, so the code alone does not tell
     * which of the two checks failed.
     */
    override val errorCode: PermissionErrorCode
        get() = PermissionErrorCode.ACCOUNT_WITHOUT_INVOICE_PERMISSION

    override val isExhaustive: Boolean
        get() = true
}
