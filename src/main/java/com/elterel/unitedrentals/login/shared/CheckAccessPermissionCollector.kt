/*
 * Each Unit collected triggers a new account restriction check on the checker.
 */
package com.elterel.unitedrentals.login.shared

import kotlinx.coroutines.flow.FlowCollector

internal class CheckAccessPermissionCollector(
    private val accessRestrictedChecker: AccessRestrictedChecker
): FlowCollector<Unit> {

    override suspend fun emit(value: Unit) = accessRestrictedChecker.checkAccessPermission()
}
