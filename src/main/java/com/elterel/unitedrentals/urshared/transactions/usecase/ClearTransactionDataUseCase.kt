/*
 * Resets transaction-related state across five repositories in a single safeInvoker.safeInvoke
 * block. The transactions repository is cancelled first, and then the jobsite, transaction,
 * delivery status, service request and alert caches are cleared in that order.
 */
package com.elterel.unitedrentals.urshared.transactions.usecase

import com.elterel.unitedrentals.urshared.app.utils.SafeInvoker
import com.elterel.unitedrentals.urshared.telematics.repository.AlertsRepository
import com.elterel.unitedrentals.urshared.transactions.repository.DeliveryStatusesRepository
import com.elterel.unitedrentals.urshared.transactions.repository.JobsitesRepository
import com.elterel.unitedrentals.urshared.transactions.repository.ServiceRequestsRepository
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository

class ClearTransactionDataUseCase(
    private val jobsitesRepository: JobsitesRepository,
    private val transactionsRepository: TransactionsRepository,
    private val deliveryStatusesRepository: DeliveryStatusesRepository,
    private val serviceRequestsRepository: ServiceRequestsRepository,
    private val alertsRepository: AlertsRepository,
    private val safeInvoker: SafeInvoker,
) {
    suspend fun execute() {
        safeInvoker.safeInvoke {
            // This runs before every clearCache call. If any statement in the block throws, the
            // statements after it are not reached, so the later caches stay uncleared.
            transactionsRepository.cancel()
            jobsitesRepository.clearCache()
            transactionsRepository.clearCache()
            deliveryStatusesRepository.clearCache()
            serviceRequestsRepository.clearCache()
            alertsRepository.clearCache()
        }
    }
}
