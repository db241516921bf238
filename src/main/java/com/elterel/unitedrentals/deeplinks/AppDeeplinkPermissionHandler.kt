/*
 * Answers the deep-link invoice check by suspending on the view-invoices permission result and
 * returning it unchanged.
 */
package com.elterel.unitedrentals.deeplinks

import com.elterel.unitedrentals.deeplinks.handler.DeeplinkPermissionHandler
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker

class AppDeeplinkPermissionHandler(
    private val userPermissionChecker: UserPermissionChecker,
) : DeeplinkPermissionHandler {

    override suspend fun canHandleInvoicePermission(): Boolean {
        return userPermissionChecker.getViewInvoicesPermissionResult()
    }
}
