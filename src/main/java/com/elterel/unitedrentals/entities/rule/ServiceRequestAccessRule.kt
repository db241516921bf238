/*
 * Decides service-request access from a nullable state; a null or denied state always refuses, so
 * only a granted state can admit.
 */
package com.elterel.unitedrentals.entities.rule

import com.elterel.unitedrentals.entities.servicerequest.ServiceRequestAccessState
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

object ServiceRequestAccessRule {

    fun canAccess(account: Account?, branchId: String? = null, state: ServiceRequestAccessState?): Boolean {
        return when (state) {
            ServiceRequestAccessState.AccessDenied -> false
            is ServiceRequestAccessState.AccountAccessGranted ->
                state.isAvailableForAll ||
                state.accountsIds.contains(account?.id?.value) ||
                state.branchesIds.contains(branchId)
            null -> false
        }
    }
}
