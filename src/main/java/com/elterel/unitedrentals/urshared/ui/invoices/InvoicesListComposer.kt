/*
 * Loads the open and closed invoice lists in parallel, runs each through the stored filters, the
 * search query and its sort order, and turns the outcome into view data through the factory.
 * composeInvoicesList waits first for the selected tab, reports a partial result for it, then
 * waits for both and hands them to composeFromResults, which decides which failures end the
 * compose. That full path also pushes the loaded invoices and per-tab filter options into the
 * filter store and caches the chips in lastAppliedChips for composeSelectionOverlay. Loading and
 * error states check the profile to tell an account-less user from a plain failure.
 */
package com.elterel.unitedrentals.urshared.ui.invoices

import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceJobsiteFilterValue
import com.elterel.unitedrentals.urshared.transactions.entity.ItemsFilter
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.presentation.translation.BaseLocalizedViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.utils.SharedCurrencyFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.feature.login.usecase.hasNoAccounts
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceFilterScope
import com.elterel.unitedrentals.urshared.invoices.entity.filterBySearch
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceSortOrder
import com.elterel.unitedrentals.urshared.invoices.entity.sortedBy
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.invoices.service.InvoiceService
import com.elterel.unitedrentals.urshared.profile.service.ProfileService
import com.elterel.unitedrentals.urshared.transactions.service.TransactionStateProvider
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.FilterableInvoice
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceBalanceRangeFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceDateRangeFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceFilterType
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceJobsiteFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceOrderedByFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoicePurchaseOrderFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceStatusFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceTypeFilter
import com.elterel.unitedrentals.urshared.ui.filter.invoice.InvoiceFilterStore
import com.elterel.unitedrentals.urshared.ui.filter.invoice.TabFilterOptions
import com.elterel.unitedrentals.urshared.ui.invoices.InvoicesListViewDataFactory.Companion.TAB_CLOSED
import com.elterel.unitedrentals.urshared.ui.invoices.InvoicesListViewDataFactory.Companion.TAB_OPEN
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn

// -- Mapping --

/**
 * Composes the view data of the invoices list screen from the loaded invoices,
 * the stored filters, the search query and the sort orders, and routes
 * loading/data/error states to [InvoicesListViewDataFactory].
 */
class InvoicesListComposer(
    internal val invoiceService: InvoiceService,
    private val invoiceFilterStore: InvoiceFilterStore,
    private val invoicesListViewDataFactory: InvoicesListViewDataFactory,
    private val sharedCurrencyFormatter: SharedCurrencyFormatter,
    private val transactionStateProvider: TransactionStateProvider,
    private val dateFormatter: SharedDateFormatter,
    private val profileService: ProfileService,
    sharedTextProvider: SharedTextProvider
) : BaseLocalizedViewData(sharedTextProvider) {

    /**
     * Last-rendered applied-filter chips, captured during [composeInvoicesList] and
     * reused by [composeSelectionOverlay].
     */
    private var lastAppliedChips: List<AppliedFilterChipData> = emptyList()

    /**
     * Compose loading state. Reads the current profile without forcing a refresh.
     */
    suspend fun composeLoading(selectedTab: Int): SharedViewData {
        // A failed or empty profile lookup gives null here, and a null profile is still treated as
        // having accounts.
        val profile = profileService.getCurrentUserProfile(forceRefresh = false).getOrNull()
        // The no-account loading variant is chosen only for a non-employee profile that reports no
        // accounts. For example, a null profile gives true, and an employee with no accounts also
        // gives true.
        val hasAccounts = profile == null || !profile.hasNoAccounts() || profile.isEmployee
        return invoicesListViewDataFactory.createLoading(selectedTab, hasAccounts)
    }

    /** Compose no-permission state (shown when user lacks invoice permissions). */
    fun composeNoPermission(): SharedViewData {
        return invoicesListViewDataFactory.createNoPermission()
    }

    /**
     * Compose the invoices list for both tabs.
     *
     * @param selectedTab Currently selected tab (0=Open, 1=Closed)
     * @param forceRefresh Passed through when loading the invoices
     * @param searchQuery Current search query, applied together with the stored filters via
     * [filterBySearch].
     * @param openSortOrder Sort order for the Open tab list ([InvoiceSortOrder]).
     * @param closedSortOrder Sort order for the Closed tab list ([InvoiceSortOrder]).
     * @param selectionState Current [InvoiceSelectionState].
     * @param accountCurrency Currency code of the active account
     * @param onActiveTabReady Receives a partial result for the selected tab before the full result is composed
     * @return Result containing the composed view data and the sorted invoices of both tabs
     */
    suspend fun composeInvoicesList(
        selectedTab: Int = TAB_OPEN,
        forceRefresh: Boolean = false,
        searchQuery: String = "",
        openSortOrder: InvoiceSortOrder = InvoiceSortOrder.Default,
        closedSortOrder: InvoiceSortOrder = InvoiceSortOrder.Default,
        selectionState: InvoiceSelectionState = InvoiceSelectionState(),
        accountCurrency: String = "USD",
        onActiveTabReady: ((InvoicesListResult) -> Unit)? = null
    ): Result<InvoicesListResult> {
        // Any exception thrown by either load or by composing becomes Result.failure. Cancellation
        // is rethrown below so that a cancelled caller is not turned into a failure result.
        return try {
            coroutineScope {
                // Both loads start at once inside the same scope. If one child throws,
                // coroutineScope cancels the other and rethrows, and the catch below turns that
                // into a failure result.
                val openDeferred = async {
                    invoiceService.getOpenInvoices(forceRefresh)
                }
                val closedDeferred = async {
                    invoiceService.getClosedInvoices(forceRefresh)
                }

                // Publish the selected tab as soon as its invoices are loaded
                val activeDeferred = if (selectedTab == TAB_OPEN) openDeferred else closedDeferred
                // Only the selected tab is awaited here, while the other load keeps running. A
                // failed active load becomes an empty list, so the partial shows that tab's empty
                // state, and the actual failure is reported later by composeFromResults.
                val activeInvoices = activeDeferred.await().getOrElse { emptyList() }

                // The partial reads the filter store as it is now. It does not wait for
                // setAvailableInvoices or setTabOptions from the full path below.
                val activeTabPartial = composeActiveTabPartial(
                    selectedTab = selectedTab,
                    activeInvoices = activeInvoices,
                    searchQuery = searchQuery,
                    sortOrder = if (selectedTab == TAB_OPEN) openSortOrder else closedSortOrder,
                    selectionState = selectionState,
                    accountCurrency = accountCurrency
                )
                // The callback runs on the caller's coroutine after the Default-dispatcher work
                // has returned, and it runs before the full result is returned.
                onActiveTabReady?.invoke(activeTabPartial)

                // The await order doesn't matter because both loads are already running. The full
                // result built here replaces the partial that was passed to the callback.
                composeFromResults(
                    openInvoicesResult = openDeferred.await(),
                    closedInvoicesResult = closedDeferred.await(),
                    selectedTab = selectedTab,
                    searchQuery = searchQuery,
                    openSortOrder = openSortOrder,
                    closedSortOrder = closedSortOrder,
                    selectionState = selectionState,
                    accountCurrency = accountCurrency
                )
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancellation keeps propagating through structured concurrency and
            // is never reported as Result.failure.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Failure rules are checked in this order: if both loads fail, the compose fails with the open
     * load's exception; if only the selected tab's load fails, it fails with that exception. If
     * only the other tab fails, that tab is treated as empty and the compose succeeds. For
     * example, with selectedTab closed, a failed open load and a successful closed load, the
     * result shows the closed list and an empty open list.
     */
    private suspend fun composeFromResults(
        openInvoicesResult: Result<List<Invoice>>,
        closedInvoicesResult: Result<List<Invoice>>,
        selectedTab: Int,
        searchQuery: String,
        openSortOrder: InvoiceSortOrder,
        closedSortOrder: InvoiceSortOrder,
        selectionState: InvoiceSelectionState,
        accountCurrency: String
    ): Result<InvoicesListResult> {
        // A failed side becomes an empty list, so the surviving tab can still render when the
        // failure only affects the tab that isn't shown.
        val openInvoices = openInvoicesResult.getOrElse { emptyList() }
        val closedInvoices = closedInvoicesResult.getOrElse { emptyList() }

        // The generic exceptions below are only a fallback, because a failed Result always carries
        // its exception.
        if (openInvoicesResult.isFailure && closedInvoicesResult.isFailure) {
            return Result.failure(
                openInvoicesResult.exceptionOrNull()
                    ?: closedInvoicesResult.exceptionOrNull()
                    ?: Exception("Failed to load invoices")
            )
        }

        if (openInvoicesResult.isFailure && selectedTab == TAB_OPEN) {
            return Result.failure(openInvoicesResult.exceptionOrNull() ?: Exception("Failed to load open invoices"))
        }
        if (closedInvoicesResult.isFailure && selectedTab == TAB_CLOSED) {
            return Result.failure(closedInvoicesResult.exceptionOrNull() ?: Exception("Failed to load closed invoices"))
        }

        // The store gets both lists, with the scope taken from the selected tab. This happens
        // before the filters are read below.
        invoiceFilterStore.setAvailableInvoices(
            openInvoices,
            closedInvoices,
            if (selectedTab == TAB_OPEN) InvoiceFilterScope.OPEN_ONLY else InvoiceFilterScope.CLOSED_ONLY
        )
        // Filters are read once and shared by both tabs, the chips and the hasFilters check, so
        // all of them see the same filter set.
        val currentFilters = invoiceFilterStore.getFilters()

        // Heavy work (per-tab filter options, jobsite id resolution, search +
        // filters + sort, factory list assembly) runs on Dispatchers.Default.
        val (finalViewData, finalOpenInvoices, finalClosedInvoices) = withContext(Dispatchers.Default) {
            // Options are built from the unfiltered lists, so their counts reflect every invoice
            // in the tab and not just the ones that pass the filters. Jobsite and ordered-by
            // options call into InvoiceService on this dispatcher.
            val openOptions = buildTabFilterOptions(openInvoices, InvoiceFilterScope.OPEN_ONLY)
            val closedOptions = buildTabFilterOptions(closedInvoices, InvoiceFilterScope.CLOSED_ONLY)
            invoiceFilterStore.setTabOptions(openOptions, closedOptions)

            // The filters are applied in store order and the search is applied after them. Sorting
            // happens only on the surviving invoices.
            val filteredOpenInvoices = applyFilters(openInvoices, currentFilters).filterBySearch(searchQuery)
            val filteredClosedInvoices = applyFilters(closedInvoices, currentFilters).filterBySearch(searchQuery)

            val sortedOpenInvoices = filteredOpenInvoices.sortedBy(openSortOrder)
            val sortedClosedInvoices = filteredClosedInvoices.sortedBy(closedSortOrder)

            // Build jobsite names map from all invoices for chip display
            val jobsiteNamesById = (openInvoices + closedInvoices)
                .asSequence()
                .map { it.jobsite }
                .filter { it.id.isNotEmpty() && it.name.isNotEmpty() }
                .associate { it.id to it.name }

            // Chip values are ordered by the selected tab's options, so switching tabs can reorder
            // chips of the same filter.
            val currentOptions = if (selectedTab == TAB_OPEN) openOptions else closedOptions
            val appliedChips = buildAppliedChips(currentFilters, jobsiteNamesById, accountCurrency, currentOptions)
            // This is written from inside the Default-dispatcher block and is read later by
            // composeSelectionOverlay.
            lastAppliedChips = appliedChips

            val currentInvoices = if (selectedTab == TAB_OPEN) sortedOpenInvoices else sortedClosedInvoices
            // A whitespace-only query does not count as filtering, which picks the plain empty
            // state rather than the filtered one.
            val hasFilters = currentFilters.isNotEmpty() || searchQuery.isNotBlank()

            // Only the selected tab decides between the empty and the lazy view. createLazy still
            // receives both sorted lists, even when the other tab's list is empty.
            val dataView = if (currentInvoices.isEmpty()) {
                invoicesListViewDataFactory.createEmpty(selectedTab, hasFilters, appliedChips, selectionState.isEnabled)
            } else {
                invoicesListViewDataFactory.createLazy(
                    openInvoices = sortedOpenInvoices,
                    closedInvoices = sortedClosedInvoices,
                    selectedTab = selectedTab,
                    appliedChips = appliedChips,
                    selectionState = selectionState
                )
            }
            Triple(dataView, sortedOpenInvoices, sortedClosedInvoices)
        }

        return Result.success(
            InvoicesListResult(
                viewData = finalViewData,
                openInvoices = finalOpenInvoices,
                closedInvoices = finalClosedInvoices
            )
        )
    }

    /**
     * Same pipeline as composeFromResults, but for the selected tab alone. It builds its own
     * options and jobsite names from that tab only, writes nothing to the filter store and leaves
     * lastAppliedChips unchanged. The other tab's list is empty in both the factory call and the
     * result.
     */
    private suspend fun composeActiveTabPartial(
        selectedTab: Int,
        activeInvoices: List<Invoice>,
        searchQuery: String,
        sortOrder: InvoiceSortOrder,
        selectionState: InvoiceSelectionState,
        accountCurrency: String
    ): InvoicesListResult = withContext(Dispatchers.Default) {
        val currentFilters = invoiceFilterStore.getFilters()

        val activeInvoicesFiltered = applyFilters(activeInvoices, currentFilters)
        val searchFiltered = activeInvoicesFiltered.filterBySearch(searchQuery)
        val sortedInvoices = searchFiltered.sortedBy(sortOrder)

        // Names come from the active tab only, so a chip for a jobsite that appears only in the
        // other tab falls back to its ID label until the full result arrives.
        val jobsiteNamesById = activeInvoices
            .asSequence()
            .map { it.jobsite }
            .filter { it.id.isNotEmpty() && it.name.isNotEmpty() }
            .associate { it.id to it.name }

        val appliedChips = buildAppliedChips(
            currentFilters = currentFilters,
            jobsiteNamesById = jobsiteNamesById,
            accountCurrency = accountCurrency,
            tabOptions = buildTabFilterOptions(
                activeInvoices,
                if (selectedTab == TAB_OPEN) InvoiceFilterScope.OPEN_ONLY else InvoiceFilterScope.CLOSED_ONLY
            )
        )

        // The same isFiltered rule as the full path applies: stored filters or a non-blank query.
        val viewData = if (sortedInvoices.isEmpty()) {
            invoicesListViewDataFactory.createEmpty(
                selectedTab = selectedTab,
                isFiltered = currentFilters.isNotEmpty() || searchQuery.isNotBlank(),
                appliedChips = appliedChips,
                isSelectionModeEnabled = selectionState.isEnabled
            )
        } else {
            invoicesListViewDataFactory.createLazy(
                openInvoices = if (selectedTab == TAB_OPEN) sortedInvoices else emptyList(),
                closedInvoices = if (selectedTab == TAB_CLOSED) sortedInvoices else emptyList(),
                selectedTab = selectedTab,
                appliedChips = appliedChips,
                selectionState = selectionState
            )
        }

        // The other tab gets an empty list, and a full result replaces it later.
        InvoicesListResult(
            viewData = viewData,
            openInvoices = if (selectedTab == TAB_OPEN) sortedInvoices else emptyList(),
            closedInvoices = if (selectedTab == TAB_CLOSED) sortedInvoices else emptyList()
        )
    }

    /**
     * Rebuild the lazy list for a new [InvoiceSelectionState], reusing the applied-filter
     * chips from the last full list compose.
     */
    fun composeSelectionOverlay(
        selectedTab: Int,
        selectionState: InvoiceSelectionState,
        openInvoices: List<Invoice>,
    ): SharedViewData? {
        // The chips are the ones cached by the last full compose. After invalidateChipState, or
        // before any full compose, the overlay gets no chips.
        return invoicesListViewDataFactory.createLazyWithSelectionOverlay(
            selectedTab = selectedTab,
            appliedChips = lastAppliedChips,
            selectionState = selectionState,
            openInvoices = openInvoices,
        )
    }

    /**
     * Clear cached chip state.
     */
    fun invalidateChipState() {
        // Resetting the cache here means a selection overlay drawn before the next full compose
        // shows no chips.
        lastAppliedChips = emptyList()
    }

    /**
     * Each filter narrows the output of the one before it, so the result keeps only invoices that
     * pass every filter. An empty filter list returns the input list unchanged.
     */
    private fun applyFilters(invoices: List<Invoice>, filters: List<FilterableInvoice>): List<Invoice> {
        var result = invoices
        filters.forEach { filter -> result = filter.filter(result) }
        return result
    }

    private fun buildAppliedChips(
        currentFilters: List<FilterableInvoice>,
        jobsiteNamesById: Map<String, String>,
        accountCurrency: String,
        tabOptions: TabFilterOptions
    ): List<AppliedFilterChipData> {
        // Groups chips by filter type in a fixed order. sortedBy is stable, so filters of the same
        // rank keep their stored order. Types outside the list get rank 7, and the when below
        // makes no chips for them.
        val chips = mutableListOf<AppliedFilterChipData>()
        // Sort filters by type order first
        val sortedFilters = currentFilters.sortedBy { filter ->
            when (filter) {
                is InvoiceStatusFilter -> 0
                is InvoiceTypeFilter -> 1
                is InvoiceJobsiteFilter -> 2
                is InvoicePurchaseOrderFilter -> 3
                is InvoiceOrderedByFilter -> 4
                is InvoiceDateRangeFilter -> 5
                is InvoiceBalanceRangeFilter -> 6
                else -> 7
            }
        }
        for (filter in sortedFilters) {
            when (filter) {
                is InvoiceStatusFilter -> {
                    // Sort by order within this filter type
                    val sortedStatuses = filter.statuses.sortedByOptionOrder(tabOptions.statusItems) { it.name }
                    for (status in sortedStatuses) {
                        chips.add(AppliedFilterChipData(
                            id = "status_${status.name}",
                            text = statusDisplayText(status).uppercase(),
                            openUrl = "unitedrentals://invoices/filter_status",
                            removeUrl = "unitedrentals://invoices/remove_filter_value/STATUS/${status.name}"
                        ))
                    }
                }
                is InvoiceTypeFilter -> {
                    val sortedTypes = filter.invoiceTypes.sortedByOptionOrder(tabOptions.typeItems) { it }
                    for (type in sortedTypes) {
                        chips.add(AppliedFilterChipData(
                            id = "invoice_type_$type",
                            text = type.uppercase(),
                            openUrl = "unitedrentals://invoices/filter_invoice_type",
                            removeUrl = "unitedrentals://invoices/remove_filter_value/INVOICE_TYPE/$type"
                        ))
                    }
                }
                is InvoiceJobsiteFilter -> {
                    val sortedJobsiteIds = filter.jobsiteIds.sortedByOptionOrder(tabOptions.jobsiteItems) { it }
                    for (jobsiteId in sortedJobsiteIds) {
                        // A name that is present but empty is treated as missing.
                        val jobsiteName = jobsiteNamesById[jobsiteId]?.takeIf { it.isNotEmpty() }
                        // The title falls back from the name, to the ID, to the localized unknown
                        // label. For example, id J7 with no known name gives the jobsite label
                        // followed by ": ID J7".
                        val chipTitle = when {
                            jobsiteName != null -> "${localized("jobsite")}: $jobsiteName"
                            jobsiteId.isNotEmpty() -> "${localized("jobsite")}: ID $jobsiteId"
                            else -> "${localized("jobsite")}: ${localized("unknown").uppercase()}"
                        }
                        chips.add(AppliedFilterChipData(
                            id = "jobsite_$jobsiteId",
                            text = chipTitle,
                            openUrl = "unitedrentals://invoices/filter_jobsite",
                            removeUrl = "unitedrentals://invoices/remove_filter_value/JOBSITE/$jobsiteId"
                        ))
                    }
                }
                is InvoicePurchaseOrderFilter -> {
                    val sortedPoIds = filter.purchaseOrderIds.sortedByOptionOrder(tabOptions.purchaseOrderItems) { it }
                    for (po in sortedPoIds) {
                        // An empty PO value still gets a chip, labelled with the uppercased
                        // unknown text. Its id and remove URL both end with the empty value.
                        val poTitle = if (po.isNotEmpty()) po else localized("unknown").uppercase()
                        chips.add(AppliedFilterChipData(
                            id = "po_$po",
                            text = "${localized("po_short_abbr")}: $poTitle",
                            openUrl = "unitedrentals://invoices/show_filters",
                            removeUrl = "unitedrentals://invoices/remove_filter_value/PURCHASE_ORDER/$po"
                        ))
                    }
                }
                is InvoiceOrderedByFilter -> {
                    val sortedOrderedByIds = filter.orderedByIds.sortedByOptionOrder(tabOptions.orderedByItems) { it }
                    for (orderedBy in sortedOrderedByIds) {
                        val orderedByTitle = if (orderedBy.isNotEmpty()) orderedBy else localized("unknown").uppercase()
                        chips.add(AppliedFilterChipData(
                            id = "orderedby_$orderedBy",
                            text = "${localized("ordered_by")}: $orderedByTitle",
                            openUrl = "unitedrentals://invoices/filter_ordered_by",
                            removeUrl = "unitedrentals://invoices/remove_filter_value/ORDERED_BY/$orderedBy"
                        ))
                    }
                }
                is InvoiceDateRangeFilter -> {
                    // A date range with neither bound gives null and produces no chip.
                    val chipTitle = formatDateRangeChip(filter.from, filter.to)
                    if (chipTitle != null) {
                        chips.add(AppliedFilterChipData(
                            id = "date_range",
                            text = chipTitle,
                            openUrl = "unitedrentals://invoices/show_filters",
                            removeUrl = "unitedrentals://invoices/remove_filter_value/DATE_RANGE/range"
                        ))
                    }
                }
                is InvoiceBalanceRangeFilter -> {
                    // The min and max bounds each get their own chip, so either one can be removed
                    // alone through its own remove URL.
                    filter.min?.let { min ->
                        val minLabel = "${localized("min")}: ${formatChipMoney(min, accountCurrency)}"
                        chips.add(AppliedFilterChipData(
                            id = "balance_min",
                            text = minLabel,
                            openUrl = "unitedrentals://invoices/show_filters",
                            removeUrl = "unitedrentals://invoices/remove_filter_value/BALANCE_RANGE/min"
                        ))
                    }
                    filter.max?.let { max ->
                        val maxLabel = "${localized("max")}: ${formatChipMoney(max, accountCurrency)}"
                        chips.add(AppliedFilterChipData(
                            id = "balance_max",
                            text = maxLabel,
                            openUrl = "unitedrentals://invoices/show_filters",
                            removeUrl = "unitedrentals://invoices/remove_filter_value/BALANCE_RANGE/max"
                        ))
                    }
                }
            }
        }
        return chips
    }

    /**
     * Sorts a list by the order of the given options, then by ID.
     * Items in options are sorted by their position in the options list.
     * Items not in options come after them, sorted by ID.
     */
    private fun <T> List<T>.sortedByOptionOrder(
        options: List<ItemsFilter>,
        idOf: (T) -> String
    ): List<T> {
        // With no options the list is returned as it is, without the fallback ID sort.
        if (options.isEmpty()) {
            return this
        }
        // Maps each option id to its position. For example, options [B, A] and items [C, A, B]
        // give ranks A=1, B=0 and C=2 (options.size), so the result is B, A, C. Items with equal
        // rank are ordered by their id string.
        val optionOrder = options.withIndex().associate { (index, option) -> option.id to index }
        return sortedWith(
            compareBy<T> { item ->
                // Items in options get order from options list, others go after them
                optionOrder[idOf(item)] ?: options.size
            }.thenBy { idOf(it) }
        )
    }

    /**
     * The when is used as an expression with no else, so it must cover every InvoiceStatus case,
     * and a new status won't compile until a label is added here.
     */
    private fun statusDisplayText(status: InvoiceStatus): String = when (status) {
        InvoiceStatus.Unpaid -> localized("invoice_status_open")
        InvoiceStatus.Paid -> localized("invoice_status_paid")
        InvoiceStatus.PaymentInProgress -> localized("invoice_status_open_in_progress")
        InvoiceStatus.RemainingPaymentInProgress -> localized("invoice_status_partial_paid_in_progress")
        InvoiceStatus.PartiallyPaid -> localized("invoice_status_partial_paid")
    }

    private fun buildTabFilterOptions(invoices: List<Invoice>, scope: InvoiceFilterScope): TabFilterOptions {
        // statusItems: sort by count desc
        val statusCounts = invoices.groupBy { it.status }
        // Items are sorted by count, highest first. sortedByDescending is stable, so ties keep the
        // order in which groupBy first met each status.
        val statusItems = statusCounts.map { (status, items) ->
            ItemsFilter(
                id = status.name,
                title = statusDisplayText(status),
                count = items.size
            )
        }
            .sortedByDescending { item -> item.count }

        // typeItems: sort by count desc
        val typeCounts = invoices.groupBy { it.typeDescription }
        // Type descriptions serve as both id and title, and ties keep first-appearance order.
        val typeItems = typeCounts.map { (type, items) ->
            ItemsFilter(
                id = type,
                title = type,
                count = items.size
            )
        }
            .sortedByDescending { item -> item.count }

        // purchaseOrderItems: sort by count desc, then by id asc
        val poCounts = invoices.groupBy { it.po }
        // The empty PO value becomes its own option, titled with the unknown label. Ties are
        // broken by the raw PO value, so the empty PO sorts first among equal counts.
        val purchaseOrderItems = poCounts.map { (po, items) ->
            ItemsFilter(
                id = po,
                title = if (po.isNotEmpty()) po else localized("unknown").uppercase(),
                count = items.size
            )
        }.sortedWith(
            compareByDescending<ItemsFilter> { item -> item.count }
                .thenBy { item -> item.id } // By ID (PO value), not displayText
        )

        // jobsiteItems: computed by InvoiceService from this tab's invoices
        val transactions = transactionStateProvider.getCurrentTransactions() ?: emptyList()
        // Missing transactions or jobsites are treated as empty lists rather than skipping the
        // jobsite and ordered-by options.
        val jobsites = transactionStateProvider.getCurrentJobsites() ?: emptyList()
        // otherFilters is empty, so counts ignore any other active filters. Entries with a zero
        // count are then dropped.
        val jobsiteFiltersData = invoiceService.getInvoiceJobsiteFilterValues(
            invoices = invoices,
            transactions = transactions,
            jobsites = jobsites,
            otherFilters = emptyList(),
            scope = scope
        ).filter { it.count > 0 }
        val jobsiteItems = jobsiteFiltersData
            .map { jobsiteFilterValue ->
                jobsiteFilterValue.toItemsFilter(
                    idText = localized("jobsite_filter_item_id"),
                    unknown = localized("unknown").uppercase()
                )
            }.sortedWith(
                compareByDescending<ItemsFilter> { item -> item.count }
                    .thenBy { item -> item.id }
            )

        // orderedByItems: computed by InvoiceService from this tab's invoices
        val orderedByItems = invoiceService.getInvoiceFilterByType(
            type = InvoiceFilterType.ORDERED_BY,
            invoices = invoices,
            transactions = transactions,
            jobsites = jobsites,
            otherFilters = emptyList(),
            scope = scope
        ).filter { it.count > 0 }
            .sortedWith(
                compareByDescending<ItemsFilter> { item -> item.count }
                    .thenBy { item -> item.id }
            )

        // The arguments are positional, so their order must match TabFilterOptions' parameters.
        // The raw jobsite values are passed along with the mapped items.
        return TabFilterOptions(
            statusItems,
            typeItems,
            jobsiteItems,
            purchaseOrderItems,
            orderedByItems,
            jobsiteFiltersData
        )
    }

    private fun formatDateRangeChip(from: LocalDate?, to: LocalDate?): String? {
        if (from == null && to == null) {
            return null
        }
        // A one-sided range uses an open-ended label: the from date plus "or after", or "on or
        // before" plus the to date.
        return when {
            from != null && to != null -> "${formatChipDate(from)} - ${formatChipDate(to)}"
            from != null -> "${formatChipDate(from)} ${localized("or_after")}"
            else -> "${localized("on_or_before")} ${formatChipDate(to!!)}"
        }
    }

    private fun formatChipDate(date: LocalDate): String {
        // The date is turned into the start of that day in the system zone and formatted in the
        // same zone, so the shown day matches the picked date.
        val instant = date.atStartOfDayIn(TimeZone.currentSystemDefault())
        return dateFormatter.formatDate(
            date = instant,
            pattern = SharedDateTimeFormat.DATE_ONLY,
            timeZone = TimeZone.currentSystemDefault()
        )
    }

    private fun formatChipMoney(value: Double, accountCurrency: String): String {
        return sharedCurrencyFormatter.formatCurrency(
            value = value,
            currencyCode = accountCurrency
        )
    }

    /**
     * Compose error state ViewData with appropriate error type and callbacks.
     *
     * @param error The exception that occurred (can be null for unknown errors)
     * @param selectedTab Currently selected tab (0=Open, 1=Closed)
     * @param onRetry Callback for retry action
     * @return SharedViewData with the error state, or the no-account state
     */
    suspend fun composeErrorState(
        error: Throwable?,
        selectedTab: Int,
        onRetry: (() -> Unit)? = null
    ): SharedViewData {
        // Determine error type from exception
        val errorType = (error as? UrException)?.errorType ?: ErrorType.UNKNOWN

        // Check for no accounts scenario. Fast path: the NO_ACCOUNT exception signals it directly.
        if (errorType == ErrorType.NO_ACCOUNT) {
            // The no-account state is returned straight away for this error type, without looking
            // up the profile.
            return invoicesListViewDataFactory.createNoAccountState()
        }

        // Any other error type checks the current profile (without forcing a refresh)
        // to see if the user actually has no accounts.
        val profile = profileService.getCurrentUserProfile(forceRefresh = false).getOrNull()
        // A failed profile lookup (null) falls through to the regular error state, and employees
        // never get the no-account state here. This mirrors the hasAccounts rule in
        // composeLoading.
        if (profile != null && profile.hasNoAccounts() && !profile.isEmployee) {
            return invoicesListViewDataFactory.createNoAccountState()
        }

        // Create error state with appropriate messages from ErrorType
        return invoicesListViewDataFactory.createErrorState(
            errorType = errorType,
            selectedTab = selectedTab,
            onRetry = onRetry
        )
    }
}
