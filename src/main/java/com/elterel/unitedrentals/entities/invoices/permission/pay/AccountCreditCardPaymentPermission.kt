package com.elterel.unitedrentals.entities.invoices.permission.pay

import com.elterel.unitedrentals.entities.permission.Permission
import com.elterel.unitedrentals.entities.permission.PermissionErrorCode
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.urshared.profile.entity.URPermission
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

/**
 * Grants credit-card invoice payment only when the profile holds PayCreditCardInvoice for the
 * account and the account itself is authorized for cards. A denial reports
 * NO_MAKE_PAYMENT_FOR_CREDIT_CARD_PERMISSION.
 */
class AccountCreditCardPaymentPermission(
    private val profile: ProfileEntity,
    private val account: Account
) : Permission {
    override fun hasPermissionGranted(): Boolean {
        // Both conditions must hold. The == true comparison means any value other than true,
        // including null, denies, so a profile holding the permission on an account with no
        // authorization flag is still refused.
        return (profile.hasPermission(
            account.id,
            URPermission.PayCreditCardInvoice
        ) && account.creditCardAuthorized == true)
    }

    override val errorCode: PermissionErrorCode
        get() = PermissionErrorCode.NO_MAKE_PAYMENT_FOR_CREDIT_CARD_PERMISSION

    override val isExhaustive: Boolean
        get() = false
}
