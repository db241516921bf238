package com.elterel.unitedrentals.urshared.profile.service

import com.elterel.unitedrentals.urshared.app.utils.SafeInvoker
import com.elterel.unitedrentals.urshared.invoices.repository.ClosedInvoiceRepository
import com.elterel.unitedrentals.urshared.invoices.repository.OpenInvoiceRepository
import com.elterel.unitedrentals.urshared.telematics.repository.AlertsRepository
import com.elterel.unitedrentals.urshared.transactions.repository.DeliveryStatusesRepository
import com.elterel.unitedrentals.urshared.transactions.repository.JobsitesRepository
import com.elterel.unitedrentals.urshared.transactions.repository.ServiceRequestsRepository
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository
import com.elterel.unitedrentals.urshared.transactions.usecase.ClearTransactionDataUseCase
import com.elterel.unitedrentals.urshared.ui.dashboard.DashboardStateCache

/**
 * ClearDataService - Service for Data Cleanup Operations
 *
 * This service encapsulates all data cleanup operations,
 * containing NO business logic - just simple delegation for clearing data.
 */
class ClearDataService(
    private val jobsitesRepository: JobsitesRepository,
    private val transactionsRepository: TransactionsRepository,
    private val deliveryStatusesRepository: DeliveryStatusesRepository,
    private val serviceRequestsRepository: ServiceRequestsRepository,
    private val safeInvoker: SafeInvoker,
    private val dashboardStateCache: DashboardStateCache,
    private val alertsRepository: AlertsRepository,
    private val openInvoiceRepository: OpenInvoiceRepository,
    private val closedInvoiceRepository: ClosedInvoiceRepository
) {

    /**
     * Clears all transaction-related data, then the dashboard state cache
     */
    suspend fun clearTransactionsData() {
        // Instantiate the inner use case
        val clearTransactionDataUseCase = ClearTransactionDataUseCase(
            jobsitesRepository,
            transactionsRepository,
            deliveryStatusesRepository,
            serviceRequestsRepository,
            alertsRepository,
            safeInvoker
        )

        // Execute the data cleanup operations
        clearTransactionDataUseCase.execute()

        // Clear dashboard state cache
        dashboardStateCache.clearCache()
    }

    /**
     * Clears all invoice-related data from open and closed invoice repositories
     * Cancels and expires each repository
     */
    suspend fun clearInvoicesData() {
        // One safeInvoke covers all four calls, so a throw from any call skips every later one.
        // Closed invoices are only cleared after both open invoice calls return normally.
        safeInvoker.safeInvoke {
            // Clear open invoices
            openInvoiceRepository.cancel()
            // Runs only if cancel returned normally, so cancel always comes before expire for the
            // open invoice repository.
            openInvoiceRepository.expire()

            // Clear closed invoices
            closedInvoiceRepository.cancel()
            // Uses the same cancel-then-expire order for the closed invoice repository.
            closedInvoiceRepository.expire()
        }
    }
}
