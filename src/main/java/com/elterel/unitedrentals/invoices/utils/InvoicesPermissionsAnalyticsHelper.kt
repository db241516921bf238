/*
 * Reports the user's invoice pay and view permissions as analytics user properties. It first reads
 * the default account and the user profile and returns without reporting if either is missing. It
 * then asks the permission checker for both results and writes them to the analytics user-property
 * object.
 */
package com.elterel.unitedrentals.invoices.utils

import com.elterel.unitedrentals.core.usecases.accounts.AccountInteractor
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.urshared.analytics.Analytics

class InvoicesPermissionsAnalyticsHelper(
    private val analytics: Analytics,
    private val profileInteractor: ProfileInteractor,
    private val accountInteractor: AccountInteractor,
    private val userPermissionChecker: UserPermissionChecker
) {
    suspend fun setInvoicesPermissionsUserProperties() {
        // Only report permissions when a default account and a user profile exist
        val account = accountInteractor.getDefaultAccount() ?: return
        val userProfile = profileInteractor.getUserProfile() ?: return
        // Both results are read before either property is set, so the two setters run back to
        // back.
        val isInvoicesPayEnabled = userPermissionChecker.getPayInvoicesPermissionResult()
        val isInvoicesViewEnabled = userPermissionChecker.getViewInvoicesPermissionResult()
        analytics.userProperty.apply {
            setHasPayPermission(isInvoicesPayEnabled)
            setHasViewPermission(isInvoicesViewEnabled)
        }
    }
}
