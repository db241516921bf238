/*
 * Grants ACH invoice payment when the profile holds PayAchInvoice for the account. Unlike the
 * equipment checks, it is marked non-exhaustive. A denial reports
 * NO_MAKE_PAYMENT_FOR_ACH_PERMISSION.
 */
package com.elterel.unitedrentals.entities.invoices.permission.pay

import com.elterel.unitedrentals.entities.permission.Permission
import com.elterel.unitedrentals.entities.permission.PermissionErrorCode
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.urshared.profile.entity.URPermission
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

class AccountAchPaymentPermission(
    private val profile: ProfileEntity,
    private val account: Account
) : Permission {
    override fun hasPermissionGranted(): Boolean {
        // This uses the generic hasPermission lookup with a URPermission value instead of a
        // dedicated profile method.
        return profile.hasPermission(account.id, URPermission.PayAchInvoice)
    }

    override val errorCode: PermissionErrorCode
        get() = PermissionErrorCode.NO_MAKE_PAYMENT_FOR_ACH_PERMISSION

    /**
     * Non-exhaustive, like every payment permission in this package.
     */
    override val isExhaustive: Boolean
        get() = false
}
