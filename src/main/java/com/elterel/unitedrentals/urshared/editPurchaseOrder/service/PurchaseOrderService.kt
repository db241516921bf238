/*
 * Edits the purchase order on a transaction and lists the account's purchase order formats that
 * have not expired, returning each outcome as a Result. A successful edit expires cached
 * transaction data and then notifies listeners that transactions are invalid. Any failure from
 * either operation goes through trackError, which logs it and runs a logout when the session has
 * expired.
 */
package com.elterel.unitedrentals.urshared.editPurchaseOrder.service

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.TrackingService
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.error.isSessionExpired
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.EditPoValidator
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.InvoiceTransactionPurchaseOrder
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.TransactionPurchaseOrder
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.ValidationResultHandler
import com.elterel.unitedrentals.urshared.editPurchaseOrder.repository.ContractPurchaseOrderRepository
import com.elterel.unitedrentals.urshared.editPurchaseOrder.repository.InvoicePurchaseOrderRepository
import com.elterel.unitedrentals.urshared.editPurchaseOrder.repository.PurchaseOrderFormatsRepository
import com.elterel.unitedrentals.urshared.editPurchaseOrder.usecase.EditPurchaseOrderUseCase
import com.elterel.unitedrentals.urshared.feature.logout.LogoutUseCase
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.invoices.repository.OpenInvoiceRepository
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository
import com.elterel.unitedrentals.urshared.transactions.service.TransactionInvalidationNotifier

/**
 * Constructor parameters not declared as val are handed to TrackingService, so trackError reaches
 * errorLogger, sessionClearables and the others as inherited members.
 */
class PurchaseOrderService(
    private val openInvoiceRepository: OpenInvoiceRepository,
    private val invoicePurchaseOrderRepository: InvoicePurchaseOrderRepository,
    private val contractPurchaseOrderRepository: ContractPurchaseOrderRepository,
    private val accountRepository: AccountRepository,
    private val purchaseOrderFormatsRepository: PurchaseOrderFormatsRepository,
    private val validator: EditPoValidator,
    private val validationResultHandler: ValidationResultHandler,
    private val transactionsRepository: TransactionsRepository,
    private val transactionInvalidationNotifier: TransactionInvalidationNotifier,
    private val timeProvider: SharedTimeProvider,
    errorLogger: ErrorAnalyticsLogger,
    analytics: Analytics,
    sessionClearables: Lazy<List<SessionClearable>>,
    mobileTokenRepository: MobileTokenRepository,
    override val regionConfigurationManager: RegionConfigurationManager,
    logoutDelegate: LogoutDelegate,
    userSessionManager: UserSessionManager,
    branchesErrorStateProvider: BranchesErrorStateProvider,
    transactionLoadingStateProvider: TransactionLoadingStateProvider
) : TrackingService(
    errorLogger,
    analytics,
    sessionClearables,
    mobileTokenRepository,
    regionConfigurationManager,
    logoutDelegate,
    userSessionManager,
    branchesErrorStateProvider,
    transactionLoadingStateProvider
) {

    /**
     * Builds a new use case for each call around the given order, and returns the use case's
     * Result to the caller unchanged.
     */
    suspend fun edit(transactionPurchaseOrder: TransactionPurchaseOrder): Result<Unit> {
        val result = EditPurchaseOrderUseCase(
            purchaseOrderFormatsRepository,
            invoicePurchaseOrderRepository,
            contractPurchaseOrderRepository,
            accountRepository,
            transactionPurchaseOrder,
            validator,
            validationResultHandler,
        ).execute()
        // Runs before any cache work, and a failed edit skips the expiry block entirely, so cached
        // data stays as it was.
        trackError(result.exceptionOrNull())
        if (result.isSuccess) {
            // Only invoice orders also expire the open invoice cache; any other
            // TransactionPurchaseOrder, such as a contract one, expires just the transactions
            // cache.
            if (transactionPurchaseOrder is InvoiceTransactionPurchaseOrder) {
                openInvoiceRepository.expire()
            }
            // Runs before the notification, so the cache is already expired when listeners are
            // told.
            transactionsRepository.expire()
            transactionInvalidationNotifier.notifyTransactionsInvalidated()
        }
        return result
    }

    /**
     * asResult turns any exception from the account lookup, the clock or the formats fetch into a
     * failed Result, which is then tracked.
     */
    suspend fun getActivePurchaseOrderFormats(): Result<List<String>> {
        val result = asResult {
            val accountId = accountRepository.getAccountId()
            // Read once, so every format is checked against the same day.
            val date = timeProvider.currentLocalDate()
            val purchaseOrderFormats = purchaseOrderFormatsRepository.getAll(
                params = PurchaseOrderFormatsRepository.Params(accountId)
            )
            // If the repository returns three formats and one reports isExpired(date) as true, the
            // other two formatValue strings come back in repository order; if it returns none, the
            // result is a successful empty list.
            return@asResult purchaseOrderFormats
                .filter { !it.isExpired(date) }
                .map { it.formatValue }
        }
        trackError(result.exceptionOrNull())
        return result
    }

    // Logs a failed call and logs the user out when the session has expired.
    private suspend fun trackError(error: Throwable?) {
        // A null error means the call succeeded, so nothing is logged.
        if (error == null) return
        // Tags the error with the runtime class's simple name.
        errorLogger.logNetworkError(this::class.simpleName.toString(), error)
        // Other errors are only logged. An expired session runs a logout with SESSION_EXPIRED, and
        // only this path reads sessionClearables.value, which forces the lazy list.
        if (error.isSessionExpired()) {
            LogoutUseCase(
                sessionClearables.value,
                mobileTokenRepository,
                regionConfigurationManager,
                logoutDelegate,
                analytics.auth,
                userSessionManager,
                branchesErrorStateProvider,
                transactionLoadingStateProvider,
                LogoutReason.SESSION_EXPIRED
            ).execute()
        }
    }
}
