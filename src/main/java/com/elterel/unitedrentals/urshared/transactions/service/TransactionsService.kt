/*
 * Loads rental transactions through use cases and turns them into list counts and filter options
 * for a filter screen. The public getTransactions and getTransactionById log failures and start a
 * session-expired logout. The internal getTransactionsWithoutFailureTracking also pushes loading,
 * success and failure into TransactionStateProvider. Every filter builder fetches the list through
 * the private no-argument getTransactions, groups transactions by one field, and re-applies the
 * caller's TransactionFilterInput with that field cleared to get each option's count. Jobsite,
 * ordered-by and purchase-order options are merged with zero-count options taken from invoices,
 * and clear() wipes the cached transaction data on session end.
 */
package com.elterel.unitedrentals.urshared.transactions.service

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.TrackingService
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.error.isSessionExpired
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.translation.localizedText
import com.elterel.unitedrentals.urshared.app.utils.SafeInvoker
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.logout.LogoutUseCase
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceType
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.telematics.repository.AlertsRepository
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import com.elterel.unitedrentals.urshared.transactions.entity.FilterType
import com.elterel.unitedrentals.urshared.transactions.entity.FilterValueSource
import com.elterel.unitedrentals.urshared.transactions.entity.ItemsFilter
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionFilterInput
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.entity.filterTransactions
import com.elterel.unitedrentals.urshared.transactions.entity.mergeFilterValues
import com.elterel.unitedrentals.urshared.transactions.entity.tally
import com.elterel.unitedrentals.urshared.transactions.repository.DeliveryStatusesRepository
import com.elterel.unitedrentals.urshared.transactions.repository.JobsitesRepository
import com.elterel.unitedrentals.urshared.transactions.repository.ServiceRequestsRepository
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository
import com.elterel.unitedrentals.urshared.transactions.usecase.AllTransactionsModel
import com.elterel.unitedrentals.urshared.transactions.usecase.ClearTransactionDataUseCase
import com.elterel.unitedrentals.urshared.transactions.usecase.GetTransactionByIdUseCase
import com.elterel.unitedrentals.urshared.transactions.usecase.GetTransactionsUseCase
import kotlin.Lazy

/**
 * Passes most constructor dependencies straight to TrackingService and keeps as private fields
 * only those this class uses directly; the inherited members such as errorLogger, analytics,
 * sessionClearables and logoutDelegate are used later to build LogoutUseCase.
 */
class TransactionsService(
    analytics: Analytics,
    sessionClearables: Lazy<List<SessionClearable>>,
    errorLogger: ErrorAnalyticsLogger,
    logoutDelegate: LogoutDelegate,
    mobileTokenRepository: MobileTokenRepository,
    userSessionManager: UserSessionManager,
    override val regionConfigurationManager: RegionConfigurationManager,
    private val accountRepository: AccountRepository,
    branchesErrorStateProvider: BranchesErrorStateProvider,
    private val deliveryStatusesRepository: DeliveryStatusesRepository,
    private val jobsitesRepository: JobsitesRepository,
    private val safeInvoker: SafeInvoker,
    private val serviceRequestsRepository: ServiceRequestsRepository,
    private val sharedLogger: SharedLogger,
    private val textProvider: SharedTextProvider,
    transactionLoadingStateProvider: TransactionLoadingStateProvider,
    private val transactionsRepository: TransactionsRepository,
    private val transactionStateProvider: TransactionStateProvider,
    private val alertsRepository: AlertsRepository,
) : TrackingService(
    errorLogger, analytics, sessionClearables, mobileTokenRepository, regionConfigurationManager, logoutDelegate, userSessionManager, branchesErrorStateProvider, transactionLoadingStateProvider
), SessionClearable {

    /**
     * Uses SessionClearable's own logClearInfo through a qualified super call, so clear() logs
     * through that implementation rather than one from TrackingService.
     */
    override suspend fun logClearInfo(logger: SharedLogger) = super<SessionClearable>.logClearInfo(logger)

    /**
     * Defaults to loadFreshData = true, so callers that pass nothing get a network load, unlike
     * the internal variant and the private helper, which default to cached data.
     */
    suspend fun getTransactions(
        loadFreshData: Boolean = true,
        allowExpiredCache: Boolean = false
    ): Result<AllTransactionsModel> {
        // Loading-state and transaction-state updates happen inside this call, before the error
        // logging and logout checks below.
        val result = getTransactionsWithoutFailureTracking(loadFreshData, allowExpiredCache)

        result.exceptionOrNull()?.let {
            // simpleName is nullable, so toString() yields the text "null" when the class has no
            // simple name; that text is the tag passed to the logger.
            errorLogger.logNetworkError(this::class.simpleName.toString(), it)
        }

        // A session-expired failure also triggers LogoutUseCase inside
        // getTransactionsWithoutFailureTracking, and this check runs again on the same result
        // after that call returns.
        if (result.exceptionOrNull()?.isSessionExpired() == true) {
            // Builds a fresh LogoutUseCase for each expiry and resolves the lazy list of
            // SessionClearable instances only at this point.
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

        // The failed Result is still returned after logout, so callers must handle the failure
        // themselves.
        return result
    }

    /**
     * Internal entry point that skips network-error logging but still updates
     * TransactionStateProvider and handles session expiry.
     */
    internal suspend fun getTransactionsWithoutFailureTracking(
        loadFreshData: Boolean = false,
        allowExpiredCache: Boolean = false
    ): Result<AllTransactionsModel> {
        // Cache counts as usable in two cases. Fresh data is not requested and the repository
        // reports a valid cache, or expired cache is allowed and any cached data exists. For
        // example, loadFreshData = true with allowExpiredCache = true is usable only when
        // hasCachedData() is true.
        val isCacheAvailable = (!loadFreshData && transactionsRepository.isCacheAvailable()) ||
            (allowExpiredCache && transactionsRepository.hasCachedData())

        // The loading state is shown only when no cached data can answer the call, so screens that
        // already show cached data are not switched to a spinner.
        if (!isCacheAvailable) {
            transactionStateProvider.setLoading()
        }

        // Builds a new use case per call with the current flags; loadFreshData and
        // allowExpiredCache are also passed on to it, so the cache decision above and the use
        // case's own choice rest on the same inputs.
        val getTransactionsUseCase = GetTransactionsUseCase(
            jobsitesRepository,
            transactionsRepository,
            accountRepository,
            loadFreshData,
            transactionLoadingStateProvider,
            branchesErrorStateProvider,
            analytics,
            allowExpiredCache
        )

        // Returns a Result rather than throwing, so failures reach the onFailure branch below
        // instead of leaving this method.
        val result = getTransactionsUseCase.execute()

        if (result.exceptionOrNull()?.isSessionExpired() == true) {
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

        result.onSuccess {
            // On success the state provider gets the contracts, jobsites and account ID from the
            // model, replacing whatever it showed before.
            transactionStateProvider.updateTransactions(it.contracts, it.jobsites, it.accountId)
        }

        result.onFailure {
            // A failure is published only when no cache was usable; otherwise the state provider
            // keeps its current contents.
            if (!isCacheAvailable) {
                transactionStateProvider.setFailed(it)
            }
        }

        return result
    }

    /**
     * The id is passed to GetTransactionByIdUseCase together with the cache flags. A successful
     * Result may hold null, and this path never touches TransactionStateProvider.
     */
    suspend fun getTransactionById(
        loadFreshData: Boolean = true,
        id: String,
        allowExpiredCache: Boolean = false
    ): Result<Transaction?> {
        val getTransactionByIdUseCase = GetTransactionByIdUseCase(
            transactionsRepository, accountRepository, loadFreshData, id, allowExpiredCache
        )
        // Unlike the list path, no loading or failure state is set here, so a caller showing a
        // detail screen must track progress itself.
        val result = getTransactionByIdUseCase.execute()

        result.exceptionOrNull()?.let {
            errorLogger.logNetworkError(this::class.simpleName.toString(), it)
        }

        // Session expiry is handled the same way as in getTransactions, by logging out with
        // SESSION_EXPIRED.
        if (result.exceptionOrNull()?.isSessionExpired() == true) {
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

        return result
    }

    /**
     * getTransactions() here resolves to the private no-argument overload, because Kotlin prefers
     * the candidate that needs no default arguments. The count therefore comes from a
     * cache-allowed load, and an empty forStatus is passed on to tally unchanged.
     */
    suspend fun tally(
        forStatus: List<TransactionStatus> = emptyList()
    ): Int = getTransactions().tally(forStatus)

    /**
     * Keeps only transactions whose id is in identifiers; an empty identifiers list gives a count
     * of 0 whatever the statuses.
     */
    suspend fun tallyForTransactions(
        identifiers: List<String>,
        forStatus: List<TransactionStatus> = emptyList()
    ): Int = getTransactions().filter { identifiers.contains(it.id) }.tally(forStatus)

    /**
     * Applies the full filter input first and then restricts to identifiers, so both conditions
     * must hold for a transaction to be counted.
     */
    suspend fun tallyForTransactionsAndFilters(
        identifiers: List<String>,
        input: TransactionFilterInput,
        forStatus: List<TransactionStatus> = emptyList()
    ): Int =
        filterTransactions(input).filter { identifiers.contains(it.id) }.tally(forStatus)

    /**
     * Returns an empty list when loading fails, because the private helper maps a failed Result to
     * an empty list.
     */
    suspend fun filterTransactions(input: TransactionFilterInput): List<Transaction> =
        getTransactions().filterTransactions(input)

    suspend fun filterTransactionsWithTally(
        input: TransactionFilterInput, forStatus: List<TransactionStatus> = emptyList()
    ): Int {
        // Same as filtering and then tallying. With no matches, the result is whatever tally
        // returns for an empty list.
        return filterTransactions(input).tally(forStatus)
    }

    /**
     * Dispatches on every FilterType. Only STATUS, ORDERED_BY, JOBSITE and PURCHASE_ORDER have
     * special handling; the last three also use invoices.
     */
    suspend fun getFilterByType(
        type: FilterType,
        filterInput: TransactionFilterInput,
        invoices: List<Invoice> = emptyList(), // invoices for merging with transaction data
    ): List<ItemsFilter> = when (type) {
        // Status options are built only from transactions; the invoices argument is ignored here.
        FilterType.STATUS -> getStatusFilter(filterInput)
        FilterType.ORDERED_BY -> {
            val transactionValues = getOrderedByFilter(filterInput)
            val invoiceValues = getOrderedByFilterFromInvoices(invoices)
            // Transaction values carry real counts and invoice values carry count 0; how equal IDs
            // are combined is up to mergeFilterValues.
            mergeFilterValues(transactionValues, invoiceValues)
        }
        FilterType.JOBSITE -> {
            val transactionValues = getJobsiteFilter(filterInput)
            val invoiceValues = getJobsiteFilterFromInvoices(invoices)
            mergeFilterValues(transactionValues, invoiceValues)
        }
        FilterType.PURCHASE_ORDER -> {
            val transactionValues = getPurchaseOrderFilter(filterInput)
            val invoiceValues = getPurchaseOrderFilterFromInvoices(invoices)
            mergeFilterValues(transactionValues, invoiceValues)
        }
        // The remaining types use transactions alone, and any invoices passed in are ignored.
        FilterType.EQUIPMENT_NAME -> getEquipmentNameFilter(filterInput)
        FilterType.CONTRACT_ID -> getContractIdFilter(filterInput)
        FilterType.CONTACT -> getContactFilter(filterInput)
        FilterType.BULK_ITEM -> getBulkItemFilter(filterInput)
        // SEARCH always yields an empty list.
        FilterType.SEARCH -> getSearchFilter(filterInput)
        FilterType.SERVICE_REQUEST -> getServiceRequestFilter(filterInput)
    }

    /**
     * Produces a fixed set of six status options, in declaration order, each with a count.
     */
    private suspend fun getStatusFilter(filterInput: TransactionFilterInput): List<ItemsFilter> {
        // The status selection is cleared so that each option counts what it would show if chosen,
        // while every other active filter still applies.
        val inputWithEmptyStatus = filterInput.copy(status = emptyList())
        // Each pair maps a displayed status to the statuses it counts. ON_RENT counts ON_RENT,
        // OVERDUE and PENDING_DUE together, so with 3 on rent, 1 overdue and 2 pending due,
        // ON_RENT shows 6 while OVERDUE shows 1 and PENDING_DUE shows 2.
        val statusFilters = listOf(
            TransactionStatus.RESERVED_FOR_DELIVERY to listOf(TransactionStatus.RESERVED_FOR_DELIVERY),
            TransactionStatus.RESERVED_FOR_BRANCH_PICKUP to listOf(TransactionStatus.RESERVED_FOR_BRANCH_PICKUP),
            TransactionStatus.ON_RENT to listOf(
                TransactionStatus.ON_RENT,
                TransactionStatus.OVERDUE,
                TransactionStatus.PENDING_DUE
            ),
            TransactionStatus.PENDING_DUE to listOf(TransactionStatus.PENDING_DUE),
            TransactionStatus.OVERDUE to listOf(TransactionStatus.OVERDUE),
            TransactionStatus.SCHEDULED_FOR_PICKUP to listOf(TransactionStatus.SCHEDULED_FOR_PICKUP)
        )
        try {
            // Loads and filters once, and every status option below reuses this list.
            val transactions = getTransactions().filterTransactions(inputWithEmptyStatus)
            return statusFilters.map {
                // Narrows to transactions having any of the pair's statuses before tallying with
                // the same list.
                val statusTransactions = transactions.filter { t -> t.hasStatus(it.second) }
                ItemsFilter(
                    id = it.first.name,
                    title = it.first.text.localizedText(textProvider),
                    count = statusTransactions.tally(it.second)
                )
            }
        } catch (error: Exception) {
            // Any exception from loading, filtering or localization drops the whole status filter,
            // so the caller gets no options rather than a partial list.
            return emptyList()
        }
    }

    /**
     * Builds one option per requester name, with counts for the other active filters and statuses.
     */
    private suspend fun getOrderedByFilter(filterInput: TransactionFilterInput): List<ItemsFilter> {
        val transactions = getTransactions()
        // Requesters with no name or an empty name are grouped under the key "UNKNOWN".
        val groupedTransactions = transactions.groupBy { t -> t.requestDetails?.requester?.name.orEmpty().ifEmpty { "UNKNOWN" } }
        val inputWithEmptyRequester = filterInput.copy(orderedBy = emptyList())
        val filters = mutableListOf<ItemsFilter>()

        try {
            // An exception inside the loop stops it, and the options added before the failure are
            // still returned.
            groupedTransactions.forEach { (requester, requestTransactions) ->
                val filteredTransactions = requestTransactions.filterTransactions(inputWithEmptyRequester)
                val sampleTransaction = requestTransactions.first()
                // For the UNKNOWN group this is an empty string, so that option has an empty id
                // and the title "UNKNOWN", while named requesters get the same text as id and
                // title.
                val accountName = sampleTransaction.requestDetails?.requester?.name.orEmpty()
                filters.add(
                    ItemsFilter(
                        id = accountName,
                        title = requester,
                        count = filteredTransactions.tally(filterInput.status),
                        sources = setOf(FilterValueSource.Transactions)
                    )
                )
            }
        } catch (error: Exception) {
        }

        return filters
    }

    /**
     * Builds jobsite options, preferring the jobsite list cached for the account over the jobsites
     * found on transactions.
     */
    private suspend fun getJobsiteFilter(filterInput: TransactionFilterInput): List<ItemsFilter> {
        val transactions = getTransactions()
        try {
            // Transactions without a jobsite ID are counted under "UNKNOWN". No jobsite in the
            // lists below has that ID unless one really uses it, so that count is normally not
            // shown.
            val groupedTransactions = transactions.groupBy { t -> t.jobsite?.id.orEmpty().ifEmpty { "UNKNOWN" } }
            val inputWithEmptyJobsites = filterInput.copy(jobsite = emptyList())
            // Precomputes one count per jobsite ID so that the options below can look counts up by
            // ID.
            val tallysByJobsite = groupedTransactions.mapValues { (_, transactions) ->
                transactions.filterTransactions(inputWithEmptyJobsites).tally(filterInput.status)
            }

            // Uses the account of the first transaction only. With no transactions the account ID
            // is empty, and the cached lookup runs with AccountId("").
            val endpointJobsites = transactions.firstOrNull()?.accountId.orEmpty()
                .let { jobsitesRepository.get(LoadMode.CACHE, AccountId(it)) }
            val hasEndpointJobsites = endpointJobsites.isNotEmpty()
            // When the account's cached list is empty, distinct jobsites from the transactions are
            // used instead; the toSet() relies on the jobsite type's equality to remove
            // duplicates.
            val jobsiteById = endpointJobsites
                .ifEmpty {
                    // Fall back to the jobsites referenced by the transactions themselves
                    transactions.mapNotNull { it.jobsite }.toSet().toList()
                }
            // Options follow the order of the chosen jobsite list, not the order of the
            // transactions.
            return jobsiteById.map {
                // Jobsites with an empty name get the localized "unknown" text as their title.
                val jobsiteName = it.name.ifEmpty { textProvider.getText("unknown") }
                ItemsFilter(
                    id = it.id,
                    header = "ID: ${it.id}",
                    title = jobsiteName,
                    count = tallysByJobsite[it.id] ?: 0,
                    caption = it.address.twoLineComposite,
                    sources = if (hasEndpointJobsites) {
                        setOf(FilterValueSource.JobsitesEndpoint, FilterValueSource.Transactions)
                    } else {
                        setOf(FilterValueSource.Transactions)
                    }
                )
            }
        } catch (error: Exception) {
            // Any exception, including one from the repository lookup, returns no jobsite options
            // at all.
            return emptyList()
        }
    }

    // Extract jobsite filters from invoices
    private fun getJobsiteFilterFromInvoices(invoices: List<Invoice>): List<ItemsFilter> {
        // An empty invoice list returns early; the grouping below would also give an empty result.
        if (invoices.isEmpty()) return emptyList()

        return invoices
            // Group by jobsite ID to avoid duplicates
            .groupBy { it.jobsite.id }
            // Filter out jobsites with empty IDs
            .filter { it.key.isNotEmpty() }
            .map { (jobsiteId, invoicesForJobsite) ->
                val sampleInvoice = invoicesForJobsite.first()
                // Invoice options always have count 0, so only matching transaction options add
                // counts after merging; name and address come from the first invoice for each
                // jobsite.
                ItemsFilter(
                    id = jobsiteId,
                    title = sampleInvoice.jobsite.name,
                    header = "ID: $jobsiteId",
                    caption = sampleInvoice.jobsite.address.twoLineComposite,
                    count = 0,
                    sources = setOf(FilterValueSource.Invoices)
                )
            }
    }

    // Extract ordered by values from invoices
    private fun getOrderedByFilterFromInvoices(invoices: List<Invoice>): List<ItemsFilter> {
        // Skips all work when no invoices were passed.
        if (invoices.isEmpty()) return emptyList()

        return invoices
            // Exclude WorkOrder type invoices
            .filter { it.type.type != InvoiceType.WorkOrder }
            // Group by orderedBy to avoid duplicates
            .groupBy { it.orderedBy }
            // Filter out empty values
            .filter { it.key.isNotEmpty() }
            .map { (orderedBy, _) ->
                ItemsFilter(
                    id = orderedBy,
                    title = orderedBy,
                    count = 0,
                    sources = setOf(FilterValueSource.Invoices)
                )
            }
    }

    // Extract PO values from invoices
    private fun getPurchaseOrderFilterFromInvoices(invoices: List<Invoice>): List<ItemsFilter> {
        // Skips all work when no invoices were passed.
        if (invoices.isEmpty()) return emptyList()

        // Grouping by po keeps one option per distinct PO string, and empty POs are dropped after
        // grouping.
        return invoices
            // Group by PO to avoid duplicates
            .groupBy { it.po }
            // Filter out empty PO values
            .filter { it.key.isNotEmpty() }
            .map { (po, _) ->
                ItemsFilter(
                    id = po,
                    title = po,
                    count = 0,
                    sources = setOf(FilterValueSource.Invoices)
                )
            }
    }

    /**
     * Builds one option per purchase-order number, with counts for the other active filters and
     * statuses.
     */
    private suspend fun getPurchaseOrderFilter(filterInput: TransactionFilterInput): List<ItemsFilter> {
        val transactions = getTransactions()
        // Missing or empty POs share the key "UNKNOWN".
        val groupedTransactions = transactions.groupBy { t -> t.po.orEmpty().ifEmpty { "UNKNOWN" } }
        val inputWithEmptyPurchaseOrders =
            filterInput.copy(purchaseOrder = emptyList())

        val filters = mutableListOf<ItemsFilter>()

        try {
            groupedTransactions.forEach { (po, t) ->
                val w = t.filterTransactions(inputWithEmptyPurchaseOrders)
                filters.add(
                    ItemsFilter(
                        id = t.first().po.orEmpty(),
                        title = po,
                        count = w.tally(filterInput.status)
                    )
                )
            }
        } catch (error: Exception) {
        }

        // Any exception in the loop leaves only the options added before it.
        return filters
    }

    /**
     * Builds one option per transaction name, with the same text as id and title.
     */
    private suspend fun getEquipmentNameFilter(filterInput: TransactionFilterInput): List<ItemsFilter> {
        val transactions = getTransactions()
        val groupedTransactions = transactions.groupBy { it.name }
        // Clears the equipment selection so each name's count ignores which names are already
        // chosen.
        val inputWithEmptyEquipmentName =
            filterInput.copy(equipment = emptyList())

        val filters = mutableListOf<ItemsFilter>()
        try {
            groupedTransactions.forEach { (equipmentName, t) ->
                val w = t.filterTransactions(inputWithEmptyEquipmentName)
                filters.add(
                    ItemsFilter(
                        id = equipmentName,
                        title = equipmentName,
                        count = w.tally(filterInput.status)
                    )
                )
            }
        } catch (error: Exception) {
        }
        return filters
    }

    /**
     * A transaction can belong to several contacts: the onsite contact's full name and the
     * approver, creator and requester names.
     */
    private suspend fun getContactFilter(filterInput: TransactionFilterInput): List<ItemsFilter> {
        val transactions = getTransactions()
        val groupedTransactions = mutableMapOf<String, List<Transaction>>()

        transactions.forEach {
            // A per-transaction set, so a person listed in two roles adds that transaction to the
            // group only once. For example, when approver and requester are both "A B", the "A B"
            // group gains one entry, not two.
            val contacts = mutableSetOf<String>()

            // Joins the first and last names that are present; a contact with neither gives an
            // empty string, which is not added.
            val jobsiteName = listOfNotNull(
                it.onsiteContact?.firstName,
                it.onsiteContact?.lastName
            ).joinToString(" ").trim()
            if (jobsiteName.isNotEmpty()) contacts.add(jobsiteName)

            // Names are trimmed, so names differing only by outer spaces fall into the same group,
            // and blank names are skipped.
            it.requestDetails?.approver?.name?.trim()?.takeIf { n -> n.isNotEmpty() }?.let(contacts::add)
            it.requestDetails?.created?.name?.trim()?.takeIf { n -> n.isNotEmpty() }?.let(contacts::add)
            it.requestDetails?.requester?.name?.trim()?.takeIf { n -> n.isNotEmpty() }?.let(contacts::add)

            contacts.forEach { contact ->
                groupedTransactions[contact] = groupedTransactions[contact].orEmpty() + it
            }
        }

        // Clears the contact selection so each contact's count reflects the other filters only.
        val inputWithEmptyContact = filterInput.copy(contact = emptyList())

        val filters = mutableListOf<ItemsFilter>()
        try {
            groupedTransactions.forEach { (contact, t) ->
                val w = t.filterTransactions(inputWithEmptyContact)
                filters.add(
                    ItemsFilter(
                        id = contact,
                        title = contact,
                        count = w.tally(filterInput.status)
                    )
                )
            }
        } catch (error: Exception) {
        }
        return filters
    }

    /**
     * Builds one option per contract, keyed by transId, or by id when transId is null.
     */
    private suspend fun getContractIdFilter(filterInput: TransactionFilterInput): List<ItemsFilter> {
        val transactions = getTransactions()
        val groupedTransactions = transactions.groupBy { it.transId ?: it.id }
        val inputWithEmptyContract = filterInput.copy(contractID = emptyList())

        val filters = mutableListOf<ItemsFilter>()
        try {
            groupedTransactions.forEach { (id, t) ->
                val w = t.filterTransactions(inputWithEmptyContract)
                filters.add(
                    ItemsFilter(
                        id = id,
                        title = id,
                        count = w.tally(filterInput.status)
                    )
                )
            }
        } catch (error: Exception) {
        }
        return filters
    }

    private suspend fun getBulkItemFilter(filterInput: TransactionFilterInput): List<ItemsFilter> {
        // Always returns the two fixed options, Bulk Items and Non-Bulk Items, when no exception
        // occurs.
        val transactions = getTransactions()
        // Sets isBulkItem to false so the split below, not the input flag, decides which
        // transactions each option counts.
        val inputWithoutBulkKey = filterInput.copy(isBulkItem = false)

        val filters = mutableListOf<ItemsFilter>()

        try {
            val bulkTransactions = transactions.filter { it.rentalDetails?.bulk == true }
            // A null rentalDetails or a null bulk flag puts the transaction in the non-bulk group.
            val nonBulkTransactions = transactions.filter { it.rentalDetails?.bulk != true }

            filters.add(
                ItemsFilter(
                    id = "BULK_ITEM",
                    title = "Bulk Items",
                    count = bulkTransactions.filterTransactions(inputWithoutBulkKey).tally(filterInput.status)
                )
            )

            filters.add(
                ItemsFilter(
                    id = "NON_BULK_ITEM",
                    title = "Non-Bulk Items",
                    count = nonBulkTransactions.filterTransactions(inputWithoutBulkKey).tally(filterInput.status)
                )
            )
        } catch (error: Exception) {
        }

        return filters
    }

    /**
     * Always returns the two fixed options, with and without service requests, when no exception
     * occurs.
     */
    private suspend fun getServiceRequestFilter(filterInput: TransactionFilterInput): List<ItemsFilter> {
        val transactions = getTransactions()
        // Sets hasServiceRequest to false so the split below, not the input flag, decides which
        // transactions each option counts.
        val inputWithoutServiceRequestKey = filterInput.copy(hasServiceRequest = false)

        val filters = mutableListOf<ItemsFilter>()

        try {
            // A null list and an empty list both count as having no service requests.
            val withServiceRequests = transactions.filter { !it.serviceRequests.isNullOrEmpty() }
            val withoutServiceRequests = transactions.filter { it.serviceRequests.isNullOrEmpty() }

            filters.add(
                ItemsFilter(
                    id = "HAS_SERVICE_REQUEST",
                    title = "With Service Request",
                    count = withServiceRequests.filterTransactions(inputWithoutServiceRequestKey).tally(filterInput.status)
                )
            )

            filters.add(
                ItemsFilter(
                    id = "NO_SERVICE_REQUEST",
                    title = "Without Service Request",
                    count = withoutServiceRequests.filterTransactions(inputWithoutServiceRequestKey).tally(filterInput.status)
                )
            )
        } catch (error: Exception) {
        }

        return filters
    }

    private fun getSearchFilter(filterInput: TransactionFilterInput): List<ItemsFilter> {
        return emptyList()
    }

    /**
     * Calls the public getTransactions with loadFreshData = false, so filters read the cache when
     * it is valid, and failures are still logged and can still trigger logout. A failed or empty
     * result becomes an empty list.
     */
    private suspend fun getTransactions(): List<Transaction> =
        getTransactions(false).getOrNull()?.contracts?.toList() ?: emptyList()

    /**
     * Runs on session clearing. It logs first, then clears the jobsite, transaction, delivery
     * status, service request and alert repositories through one use case, which is given
     * safeInvoker.
     */
    override suspend fun clear() {
        logClearInfo(sharedLogger)
        ClearTransactionDataUseCase(jobsitesRepository, transactionsRepository, deliveryStatusesRepository, serviceRequestsRepository, alertsRepository, safeInvoker).execute()
    }
}
