/*
 * Grants payment when the profile holds any invoice-payment permission on the account. It is the
 * broad counterpart to the ACH and credit-card checks. A denial reports
 * NO_MAKE_PAYMENT_PERMISSION, and the check is non-exhaustive.
 */
package com.elterel.unitedrentals.entities.invoices.permission.pay

import com.elterel.unitedrentals.entities.permission.Permission
import com.elterel.unitedrentals.entities.permission.PermissionErrorCode
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

class AccountAnyPaymentPermission(
    private val profile: ProfileEntity,
    private val account: Account
): Permission {
    /**
     * Which payment permissions count as "any" is decided inside the profile.
     */
    override fun hasPermissionGranted() =
        profile.hasAnyPermissionToPayInvoices(account.id)

    override val errorCode: PermissionErrorCode
        get() = PermissionErrorCode.NO_MAKE_PAYMENT_PERMISSION

    override val isExhaustive: Boolean
        get() = false
}
