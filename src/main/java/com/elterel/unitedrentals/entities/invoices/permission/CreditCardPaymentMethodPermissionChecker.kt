/*
 * Decides whether credit card invoice payment is allowed: PayCreditCardInvoice must be granted and
 * the current account must not be restricted.
 */
package com.elterel.unitedrentals.entities.invoices.permission

import com.elterel.unitedrentals.urshared.feature.permissions.service.PermissionsService
import com.elterel.unitedrentals.urshared.profile.entity.URPermission

class CreditCardPaymentMethodPermissionChecker(
    private val permissionsService: PermissionsService
) {

    suspend fun hasCreditCardPaymentPermission(): Boolean {
        val permissionGranted =
            permissionsService.hasPermission(URPermission.PayCreditCardInvoice).getOrDefault(false)
        // The restriction check runs only when the permission is held.
        if (!permissionGranted) return false
        return permissionsService.isCurrentAccountRestricted().not()
    }
}
