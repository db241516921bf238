/*
 * Serves a user's open and closed invoices and builds the option lists for the jobsite and
 * ordered-by invoice filters. Each lookup first passes the permission gate in doWhenHasPermission,
 * then runs a use case or repository call over the open or closed invoice repository. The result,
 * success or failure, then goes through withSessionTracking from TrackingService. The filter
 * builders merge values from invoices, transactions and the jobsites list, trimmed by an
 * InvoiceFilterScope, and count the invoices each value would match. When the session is cleared,
 * both repositories are cancelled and then expired.
 */
package com.elterel.unitedrentals.urshared.invoices.service

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.TrackingService
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.translation.localizedText
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.feature.permissions.service.PermissionsService
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceFilterScope
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceJobsiteFilterValue
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceType
import com.elterel.unitedrentals.urshared.invoices.entity.contractId
import com.elterel.unitedrentals.urshared.invoices.entity.isContractIdZero
import com.elterel.unitedrentals.urshared.invoices.entity.isCreditApplicable
import com.elterel.unitedrentals.urshared.invoices.entity.isNonCreditWithNegativeValue
import com.elterel.unitedrentals.urshared.invoices.repository.ClosedInvoiceRepository
import com.elterel.unitedrentals.urshared.invoices.repository.OpenInvoiceRepository
import com.elterel.unitedrentals.urshared.invoices.usecase.GetClosedInvoicesByIdUseCase
import com.elterel.unitedrentals.urshared.invoices.usecase.GetClosedInvoicesUseCase
import com.elterel.unitedrentals.urshared.invoices.usecase.GetOpenInvoicesByIdUseCase
import com.elterel.unitedrentals.urshared.invoices.usecase.GetOpenInvoicesUseCase
import com.elterel.unitedrentals.urshared.profile.entity.URPermission
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import com.elterel.unitedrentals.urshared.transactions.entity.FilterValueSource
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.FilterableInvoice
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceFilterType
import com.elterel.unitedrentals.urshared.ui.invoices.InvoiceRowDataMapper
import com.elterel.unitedrentals.urshared.ui.invoices.toItemsFilter
import com.elterel.unitedrentals.urshared.transactions.entity.ItemsFilter

/**
 * Registered as a SessionClearable, so a session clear reaches clear, which resets both invoice
 * repositories.
 */
class InvoiceService(
    private val sharedLogger: SharedLogger,
    private val openInvoiceRepository: OpenInvoiceRepository,
    private val closedInvoiceRepository: ClosedInvoiceRepository,
    internal val accountRepository: AccountRepository,
    errorLogger: ErrorAnalyticsLogger,
    analytics: Analytics,
    sessionClearables: Lazy<List<SessionClearable>>,
    mobileTokenRepository: MobileTokenRepository,
    override val regionConfigurationManager: RegionConfigurationManager,
    logoutDelegate: LogoutDelegate,
    userSessionManager: UserSessionManager,
    branchesErrorStateProvider: BranchesErrorStateProvider,
    transactionLoadingStateProvider: TransactionLoadingStateProvider,
    private val permissionsService: PermissionsService,
    internal val invoiceRowDataMapper: InvoiceRowDataMapper,
    private val sharedTextProvider: SharedTextProvider,
    private val userInfoRepository: UserInfoRepository,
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
), SessionClearable {

    /**
     * Runs the SessionClearable default implementation, named explicitly through
     * super<SessionClearable>.
     */
    override suspend fun logClearInfo(logger: SharedLogger) {
        super<SessionClearable>.logClearInfo(logger)
    }

    /**
     * Checks permission before the use case is even built, so a user without access never reaches
     * the repository. loadFreshData is passed through unchanged to the use case.
     */
    suspend fun getOpenInvoices(loadFreshData: Boolean): Result<List<Invoice>> {
        return doWhenHasPermission {
            GetOpenInvoicesUseCase(
                openInvoiceRepository = openInvoiceRepository,
                accountRepository = accountRepository,
                loadFreshData = loadFreshData
            ).execute()
        }.withSessionTracking()
    }

    /**
     * Mirrors getOpenInvoices against the closed invoice repository, with the same permission gate
     * and session tracking.
     */
    suspend fun getClosedInvoices(loadFreshData: Boolean): Result<List<Invoice>> {
        return doWhenHasPermission {
            GetClosedInvoicesUseCase(
                closedInvoiceRepository = closedInvoiceRepository,
                accountRepository = accountRepository,
                loadFreshData = loadFreshData
            ).execute()
        }.withSessionTracking()
    }

    /**
     * Unlike the list lookups, the by-id use cases also receive invoiceRowDataMapper.
     */
    suspend fun getOpenInvoicesById(invoiceId: InvoiceId): Result<Invoice> {
        return doWhenHasPermission {
            GetOpenInvoicesByIdUseCase(
                openInvoiceRepository = openInvoiceRepository,
                accountRepository = accountRepository,
                invoiceId = invoiceId,
                invoiceRowDataMapper = invoiceRowDataMapper
            ).execute()
        }.withSessionTracking()
    }

    suspend fun getClosedInvoicesById(invoiceId: InvoiceId): Result<Invoice> {
        return doWhenHasPermission {
            GetClosedInvoicesByIdUseCase(
                closedInvoiceRepository = closedInvoiceRepository,
                accountRepository = accountRepository,
                invoiceId = invoiceId,
                invoiceRowDataMapper = invoiceRowDataMapper
            ).execute()
        }.withSessionTracking()
    }

    /**
     * The composed id has the form "invoice.key", as parsed in findInvoiceByComposedId, and is
     * looked up in the open invoice repository.
     */
    suspend fun findOpenInvoiceByComposedId(composedId: String): Result<Invoice> =
        findInvoiceByComposedId(composedId, openInvoiceRepository::getById)

    suspend fun findClosedInvoiceByComposedId(composedId: String): Result<Invoice> =
        findInvoiceByComposedId(composedId, closedInvoiceRepository::getById)

    /**
     * getById gets the parsed InvoiceId and the text after the dot. A null from the repository is
     * not a valid answer here, because checkNotNull below throws IllegalStateException on it.
     */
    private suspend fun findInvoiceByComposedId(
        id: String,
        getById: suspend (InvoiceId, String) -> Invoice?
    ): Result<Invoice> =
        doWhenHasPermission {
            asResult {
                // The composed id joins the invoice id and the second lookup key with a dot
                val composedId = id.split(".")
                // Throws IllegalStateException unless the id splits into exactly two parts. For
                // "A.B", the id is InvoiceId.fromComposedId("A") and the key is "B"; "A" and "A.B.C" are both
                // rejected.
                check(composedId.size == 2) { "Unable to parse composed id: $id" }
                // Each part is used as it stands, with no trimming and no check that it is
                // non-empty, so "A." passes with an empty key.
                checkNotNull(getById(
                    InvoiceId.fromComposedId(composedId.first()),
                    composedId.last()
                ))
            }
        }.withSessionTracking()

    /**
     * Only JOBSITE and ORDERED_BY yield filter values, and every other type yields an empty list.
     * The when has no else branch over the enum, so adding a new InvoiceFilterType does not
     * compile until it is handled here.
     */
    fun getInvoiceFilterByType(
        type: InvoiceFilterType,
        invoices: List<Invoice>,
        transactions: List<Transaction>,
        jobsites: List<Jobsite> = emptyList(),
        otherFilters: List<FilterableInvoice> = emptyList(),
        scope: InvoiceFilterScope = InvoiceFilterScope.ALL,
    ): List<ItemsFilter> {
        return when (type) {
            // Labels each jobsite value with localized text, one for the id caption and one for
            // the fallback when a value is unknown.
            InvoiceFilterType.JOBSITE -> getInvoiceJobsiteFilterValues(invoices, transactions, jobsites, otherFilters, scope)
                .map { jobsiteValue ->
                    jobsiteValue.toItemsFilter(
                        idText = "jobsite_filter_item_id".localizedText(sharedTextProvider),
                        unknown = "unknown".localizedText(sharedTextProvider),
                    )
                }
            // Ordered-by uses only the scoped transactions; the jobsites list plays no part in
            // this filter.
            InvoiceFilterType.ORDERED_BY -> getOrderedByFilterForInvoices(
                invoices = invoices,
                transactions = transactions.scopedSources(jobsites, scope).transactions,
                otherFilters = otherFilters,
            )
            // These filter types build their options elsewhere or have none, so this method
            // returns nothing for them.
            InvoiceFilterType.STATUS,
            InvoiceFilterType.INVOICE_TYPE,
            InvoiceFilterType.PURCHASE_ORDER,
            InvoiceFilterType.DATE_RANGE,
            InvoiceFilterType.BALANCE_RANGE -> emptyList()
        }
    }

    /**
     * Lists each jobsite found in any of the three sources. It prefers the jobsites endpoint's
     * object, then a transaction's, then an invoice's. Example: J1 appears in the endpoint and on
     * two invoices that pass the other filters, so it gets count 2 and sources {JobsitesEndpoint,
     * Invoices}. J2 appears only on a transaction, so it gets count 0 and sources {Transactions}.
     */
    fun getInvoiceJobsiteFilterValues(
        invoices: List<Invoice>,
        transactions: List<Transaction>,
        jobsites: List<Jobsite> = emptyList(),
        otherFilters: List<FilterableInvoice> = emptyList(),
        scope: InvoiceFilterScope = InvoiceFilterScope.ALL,
    ): List<InvoiceJobsiteFilterValue> {
        val sources = transactions.scopedSources(jobsites, scope)
        val scopedTransactions = sources.transactions
        val scopedJobsites = sources.jobsites
        // Applies every active filter except the jobsite one, in list order. Counts then show how
        // many invoices each jobsite would match under the other selections.
        val filteredInvoices = otherFilters
            .filterNot { it.type() == InvoiceFilterType.JOBSITE }
            .fold(invoices) { remaining, filter -> filter.filter(remaining) }
        val invoiceCounts = filteredInvoices.groupBy { it.jobsite.id }.mapValues { it.value.size }
        val jobsiteById = scopedJobsites.associateBy { it.id }
        val transactionById = scopedTransactions.mapNotNull { it.jobsite }.distinctBy { it.id }.associateBy { it.id }
        // Built from all invoices, not the filtered ones. A jobsite whose invoices are all
        // filtered out still appears, with count 0.
        val invoiceById = invoices.map { it.jobsite }.distinctBy { it.id }.associateBy { it.id }

        // The set union removes duplicate ids and keeps the first-seen order: endpoint, then
        // transactions, then invoices. getValue cannot fail, because each id came from one of the
        // three maps.
        return (jobsiteById.keys + transactionById.keys + invoiceById.keys).map { jobsiteId ->
            InvoiceJobsiteFilterValue(
                jobsite = jobsiteById[jobsiteId] ?: transactionById[jobsiteId] ?: invoiceById.getValue(jobsiteId),
                count = invoiceCounts[jobsiteId] ?: 0,
                sources = setOfNotNull(
                    FilterValueSource.JobsitesEndpoint.takeIf { jobsiteId in jobsiteById },
                    FilterValueSource.Transactions.takeIf { jobsiteId in transactionById },
                    FilterValueSource.Invoices.takeIf { jobsiteId in invoiceById },
                ),
            )
        }
    }

    /**
     * OPEN_ONLY keeps transactions but drops the jobsites list. CLOSED_ONLY drops both, leaving
     * only invoices as a source. ALL keeps both.
     */
    private fun List<Transaction>.scopedSources(
        jobsites: List<Jobsite>,
        scope: InvoiceFilterScope,
    ): ScopedSources = when (scope) {
        InvoiceFilterScope.OPEN_ONLY -> ScopedSources(transactions = this, jobsites = emptyList())
        InvoiceFilterScope.CLOSED_ONLY -> ScopedSources(transactions = emptyList(), jobsites = emptyList())
        InvoiceFilterScope.ALL -> ScopedSources(transactions = this, jobsites = jobsites)
    }

    private data class ScopedSources(
        val transactions: List<Transaction>,
        val jobsites: List<Jobsite>,
    )

    /**
     * Work orders are dropped from both the counts and the invoice-derived values. Transaction
     * requesters are added regardless. Example: invoices ordered by "X", "X" and "" plus a
     * transaction requester "Y" give the values X with count 2, "" with count 1 and Y with count
     * 0.
     */
    private fun getOrderedByFilterForInvoices(
        invoices: List<Invoice>,
        transactions: List<Transaction>,
        otherFilters: List<FilterableInvoice>
    ): List<ItemsFilter> {
        val withoutWorkOrders: (Invoice) -> Boolean = { it.type.type != InvoiceType.WorkOrder }

        /**
         * Skips the ordered-by filter itself so that each option's count reflects the other active
         * selections.
         */
        val filteredInvoices =
            otherFilters
                .filterNot { it.type() == InvoiceFilterType.ORDERED_BY }
                .fold(invoices) { accumulateInvoices, filter -> filter.filter(accumulateInvoices) }
                .filter(withoutWorkOrders)

        val invoicesWithOrderBy = filteredInvoices.groupBy { invoice -> invoice.orderedBy }
        val filterCount = invoicesWithOrderBy.mapValues { it.value.size }

        val invoiceOrderedBy = invoices.filter(withoutWorkOrders).map { it.orderedBy }.toSet()
        /**
         * A missing request, requester or name becomes "", which merges with invoices that have an
         * empty orderedBy into a single entry.
         */
        val transactionRequesterName = transactions.map { it.requestDetails?.requester?.name.orEmpty() }.toSet()
        val allValues = invoiceOrderedBy + transactionRequesterName
        /**
         * The id stays as the raw value, including "", while only the title is replaced. Selection
         * therefore still matches the empty orderedBy.
         */
        return allValues.map { value ->
            ItemsFilter(
                id = value,
                title = value.ifEmpty {
                    "unknown".localizedText(sharedTextProvider).uppercase()
                },
                count = filterCount[value] ?: 0,
                sources = setOfNotNull(
                    FilterValueSource.Invoices.takeIf { value in invoiceOrderedBy },
                    FilterValueSource.Transactions.takeIf { value in transactionRequesterName },
                )
            )
        }
    }

    /**
     * Logs first, then cancels before expiring each repository, for the open repository and then
     * the closed one.
     */
    override suspend fun clear() {
        logClearInfo(sharedLogger)
        openInvoiceRepository.cancel()
        openInvoiceRepository.expire()
        closedInvoiceRepository.cancel()
        closedInvoiceRepository.expire()
    }

    /**
     * Both permissions are required. A failed permission lookup counts as having no permission.
     */
    private suspend fun hasPermissionToViewInvoices(): Boolean =
        permissionsService.hasAllPermissions(
            URPermission.DisplayRates, URPermission.ViewInvoices
        ).getOrDefault(false)

    /**
     * The action runs only when permission is granted. Otherwise the failure type depends on the
     * user info. A missing userInfo, or one with no accounts, gives NO_ACCOUNT unless the user is
     * an employee. An employee without accounts, or anyone with accounts, gets NO_PERMISSION.
     */
    private suspend inline fun <T> doWhenHasPermission(
        action: () -> Result<T>
    ): Result<T> =
        if (hasPermissionToViewInvoices()) {
            action()
        } else {
            val userInfo = userInfoRepository.getDefault()
            val hasNoLinkedAccount = (userInfo?.accounts.isNullOrEmpty() && userInfo?.isEmployee != true)
            Result.failure(
                if (hasNoLinkedAccount) {
                    UrException(ErrorType.NO_ACCOUNT, IllegalStateException("No linked account"))
                } else {
                    UrException(ErrorType.NO_PERMISSION, IllegalStateException("No permission to view invoices"))
                }
            )
        }

    /**
     * Finds open invoices tied to the same contract as the given invoice. A failed lookup of that
     * invoice is returned as the failure. A zero contract id, or a failure loading the open list,
     * gives an empty success rather than a failure.
     */
    suspend fun getOpenInvoicesOnTheSameContract(invoiceId: InvoiceId): Result<List<Invoice>> {
        val currentInvoice = getOpenInvoicesById(invoiceId).getOrElse { return Result.failure(it) }
        if (currentInvoice.isContractIdZero()) return Result.success(emptyList())
        val contractId = currentInvoice.contractId
        // Passes false, so the list is not forced to reload before filtering.
        val openInvoices = getOpenInvoices(false).getOrNull() ?: return Result.success(emptyList())
        // A match needs an invoice id equal to the contract id, the opposite credit applicability,
        // no non-credit negative value, and Unpaid or PartiallyPaid status. Because credit
        // applicability must differ, the current invoice itself never matches.
        return Result.success(openInvoices.filter { invoice ->
            invoice.invoiceId.id == contractId && invoice.isCreditApplicable() != currentInvoice.isCreditApplicable() && !invoice.isNonCreditWithNegativeValue() && (invoice.status == InvoiceStatus.Unpaid || invoice.status == InvoiceStatus.PartiallyPaid)
        }
        )
    }
}
