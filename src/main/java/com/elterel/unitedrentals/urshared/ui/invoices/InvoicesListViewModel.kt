/*
 * Drives the invoice list screen: it loads open and closed invoices through the composer,
 * publishes them as UiState, and keeps per-tab sort, search, filter and selection state in the
 * shared state holder. Loads and recompositions run as cancellable jobs in viewModelScope. Each
 * job captures viewInputsGeneration before composing and publishes only if no newer input has
 * bumped that counter; otherwise it launches a fresh recompose. A partial result for the active
 * tab can repaint the screen before the other tab finishes. Applied filter changes come back
 * through onInvoiceFiltersApplied and trigger a recompose, while selection changes use a cheaper
 * overlay recompose and update the pay button state.
 */
package com.elterel.unitedrentals.urshared.ui.invoices

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.urshared.app.AccountChangeObserver
import com.elterel.unitedrentals.urshared.app.ApplicationService
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.utils.SharedCurrencyFormatter
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceSortBy
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceSortOrder
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.invoices.entity.isNonCreditWithNegativeValue
import com.elterel.unitedrentals.urshared.profile.service.AccountChangeNotifier
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.ui.da.UiState
import com.elterel.unitedrentals.urshared.ui.dashboard.RefreshDashboardUseCase
import com.elterel.unitedrentals.urshared.ui.dashboard.isCancellationException
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.FilterableInvoice
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceBalanceRangeFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceDateRangeFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceFilterType
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceJobsiteFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceOrderedByFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoicePurchaseOrderFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceStatusFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceTypeFilter
import com.elterel.unitedrentals.urshared.ui.filter.invoice.InvoiceFilterChangeNotifier
import com.elterel.unitedrentals.urshared.ui.filter.invoice.InvoiceFilterChangeObserver
import com.elterel.unitedrentals.urshared.ui.filter.invoice.InvoiceFilterStore
import com.elterel.unitedrentals.urshared.ui.filter.invoice.TabFilterOptions
import io.ktor.http.Url
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate

/**
 * Implements both observer interfaces so the notifiers can call onAccountChanged and the filter
 * callbacks. It registers itself in init and unregisters in onCleared.
 */
class InvoicesListViewModel internal constructor(
    internal val invoicesListComposer: InvoicesListComposer,
    private val invoicesListStateHolder: InvoicesListStateHolder,
    private val accountChangeNotifier: AccountChangeNotifier,
    private val invoiceFilterChangeNotifier: InvoiceFilterChangeNotifier,
    private val invoiceFilterStore: InvoiceFilterStore,
    private val refreshDashboardUseCase: RefreshDashboardUseCase,
    private val sharedCurrencyFormatter: SharedCurrencyFormatter,
    private val regionConfigurationManager: RegionConfigurationManager,
    private val applicationService: ApplicationService,
) : ViewModel(),
    AccountChangeObserver,
    InvoiceFilterChangeObserver {
    /**
     * Job of the current load. A non-forced load returns early while it is active, and a forced
     * load or an account change cancels it.
     */
    private var loadJob: Job? = null
    /**
     * Job of the current recompose. Each new recompose or load cancels it, so an older composition
     * cannot publish over a newer one.
     */
    private var recomposeJob: Job? = null
    /**
     * Employee flag last passed to updatePayButtonStateWithEmployee, used as the default by
     * internal pay button recalculations. It starts false and onAccountChanged does not reset it.
     */
    private var currentIsUrEmployee = false

    // Bumped by every recomposition (search, sort, tab change, selection).
    // A pass compares this against its entry value before calling [publish];
    // mismatch means newer state arrived and the pass is stale.
    private var viewInputsGeneration = 0

    /**
     * Internal, so module code can read or set the screen state directly. It stays Initial until
     * the first load sets Loading.
     */
    internal val _uiState = MutableStateFlow<UiState>(UiState.Initial)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * Reset to a default PayButtonState on selection exit and account change; otherwise
     * recalculated from the selected open invoices.
     */
    private val _payButtonState = MutableStateFlow(PayButtonState())
    val payButtonState: StateFlow<PayButtonState> = _payButtonState.asStateFlow()

    // Session scope for invoice list. Owns the tab, sort, search, and selected
    // filter state for open and closed tabs.
    private val session: InvoicesListStateHolder = invoicesListStateHolder

    /**
     * These flows come straight from the holder, so values the holder sets reach the UI without
     * passing through this class.
     */
    val selectionState: StateFlow<InvoiceSelectionState> = session.selectionState
    val isSearchBarVisible: StateFlow<Boolean> = session.isSearchBarVisible
    val searchQuery: StateFlow<String> = session.searchQuery
    val openSortOrder: StateFlow<InvoiceSortOrder> = session.openSortOrder
    val closedSortOrder: StateFlow<InvoiceSortOrder> = session.closedSortOrder
    val selectedTab: StateFlow<InvoiceTab> = session.selectedTab

    /**
     * Last open and closed invoices published, fully or partially. Selection, pay button and
     * lookup methods read these lists; onAccountChanged empties them.
     */
    private var currentOpenInvoices: List<Invoice> = emptyList()
    private var currentClosedInvoices: List<Invoice> = emptyList()

    /**
     * The account registration happens during construction. The filter notifier registration runs
     * inside a coroutine, so filter callbacks can only arrive after that coroutine has run.
     */
    init {
        session.register(accountChangeNotifier)
        accountChangeNotifier.registerViewModel(this)
        viewModelScope.launch {
            invoiceFilterChangeNotifier.registerViewModel(this@InvoicesListViewModel)
        }
    }

    override suspend fun logAccountChangeInfo(logger: SharedLogger) {
        super.logAccountChangeInfo(logger)
    }

    /**
     * Non-forced, so it is ignored while a load is still active and repeated calls during a load
     * do not restart it.
     */
    fun loadInvoices() {
        loadInvoicesInternal(forceRefresh = false)
    }

    /**
     * Hands three lambdas to the refresh use case, which decides when each runs. The first
     * reloads, then waits for the list to leave Loading and rethrows the exception of an Error
     * state so the use case sees a failed reload. The second only reloads, and the third maps
     * failures through handleError.
     */
    fun refreshInvoices() {
        viewModelScope.launch {
            refreshDashboardUseCase.execute(
                {
                    loadInvoicesInternal(forceRefresh = true)

                    // Suspends until a non-Loading value is observed; Content or Empty returns
                    // normally.
                    val invoicesUiState = _uiState.first { it !is UiState.Loading }
                    if (invoicesUiState is UiState.Error) {
                        throw invoicesUiState.exception
                    }
                },
                {
                    loadInvoicesInternal(forceRefresh = true)
                },
                { error ->
                    handleError(error)
                },
            )
        }
    }

    /**
     * Maps a [Throwable] from any ViewModel-driven entry point onto an error
     * [UiState]. Cancellations are ignored, and an expired session logs out
     * instead of showing an error.
     */
    internal suspend fun handleError(error: Throwable) {
        // Wraps any other throwable as UNKNOWN with the original as its inner exception, so
        // errorUiState always receives an UrException.
        val urException =
            (error as? UrException)
                ?: UrException(ErrorType.UNKNOWN, innerException = error)

        // The check is made on the original throwable, so a job cancelled by a newer load or
        // recompose leaves the current state untouched.
        if (error.isCancellationException()) return

        // SESSION_EXPIRED triggers logout, and no error state is published.
        if (logoutWhenSessionExpired(urException.errorType)) return

        _uiState.value = errorUiState(urException)
    }

    /**
     * Switching tabs swaps filter sets. The store's current filters are saved to the tab being
     * left, and the new tab's saved filters go back into the store with notifyApplied = false; the
     * recompose is then requested directly below. Example: Open has a status filter and the user
     * picks Closed, so openFilters keeps that filter and the store now holds closedFilters.
     */
    fun selectTab(tab: InvoiceTab) {
        // Reselecting the current tab does nothing.
        if (session.selectedTab.value == tab) return
        val storedFilters = invoiceFilterStore.getFilters()
        when (session.selectedTab.value) {
            InvoiceTab.Open -> session.openFilters = storedFilters
            InvoiceTab.Closed -> session.closedFilters = storedFilters
        }
        session.setSelectedTab(tab)
        val filtersForNewTab =
            when (tab) {
                InvoiceTab.Open -> session.openFilters
                InvoiceTab.Closed -> session.closedFilters
            }
        invoiceFilterStore.setFilters(filtersForNewTab, notifyApplied = false)
        val invoicesForNewTab =
            when (tab) {
                InvoiceTab.Open -> currentOpenInvoices
                InvoiceTab.Closed -> currentClosedInvoices
            }
        // A loading placeholder appears only when nothing is cached for the new tab, such as the
        // first visit to Closed before any publish. Otherwise the cached rows stay on screen until
        // the recompose publishes.
        recomposeWithCurrentTab(showLoading = invoicesForNewTab.isEmpty())
    }

    /**
     * Fast-path recompose for selection-only state changes (toggle, enter/exit).
     * Reads the cached tab input from the last publish/partial-publish so this is
     * renderer-only work and never touches the repository. Falls back to a full
     * recompose when no prior tab input exists yet.
     */
    private fun recomposeSelectionOverlay() {
        // Bumping the generation makes any in-flight load or recompose treat its result as stale,
        // so it relaunches a recompose instead of overwriting this overlay.
        viewInputsGeneration += 1
        val fragment =
            invoicesListComposer.composeSelectionOverlay(
                selectedTab = selectedTab.value.index,
                selectionState = selectionState.value,
                openInvoices = currentOpenInvoices,
            )
        // A null fragment falls back to a full recompose with the current inputs.
        if (fragment == null) {
            recomposeWithCurrentTab()
            return
        }

        // Only Content and Empty states are patched. Loading, Error and Initial are left as they
        // are, so a selection change during a load shows up through that load's publish.
        val current = _uiState.value
        _uiState.value =
            when (current) {
                is UiState.Content -> contentUiState(fragment)
                is UiState.Empty -> UiState.Empty(fragment)
                else -> return
            }
    }

    /**
     * Reruns composition with the current tab, sort, search and selection without forcing a
     * refresh. Only the newest recompose job survives.
     */
    private fun recomposeWithCurrentTab(showLoading: Boolean = false) {
        viewInputsGeneration += 1
        // The load job is not cancelled here; the generation bump above makes its result stale, so
        // it relaunches a recompose rather than publishing old inputs.
        recomposeJob?.cancel()
        recomposeJob =
            viewModelScope.launch {
                // Set before composing, so the placeholder shows at once and is later replaced by
                // the partial or final publish.
                if (showLoading) {
                    _uiState.value =
                        UiState.Loading(
                            invoicesListComposer.composeLoading(selectedTab.value.index),
                        )
                }
                try {
                    // Captured when the coroutine starts; any bump after this point marks the pass
                    // stale.
                    val generation = viewInputsGeneration
                    // Partial results are applied only while the generation still matches, so an
                    // outdated active-tab repaint cannot flash over newer inputs.
                    compose(forceRefresh = false, onActiveTabReady = { partial ->
                        if (generation == viewInputsGeneration) {
                            applyPartialActiveTab(partial)
                        }
                    }).onSuccess { result ->
                        if (generation != viewInputsGeneration) {
                            // Stale: a newer recompose / load has been launched. Re-launch
                            // recompose so the latest inputs reach the UI.
                            recomposeWithCurrentTab()
                        } else {
                            publish(result)
                        }
                    }.onFailure { throwable ->
                        handleError(throwable)
                    }
                } catch (cancellation: CancellationException) {
                    // Rethrown so the job ends as cancelled and the cancellation never reaches
                    // handleError.
                    throw cancellation
                } catch (cause: Exception) {
                    // Exceptions thrown outside the Result, for example from the callbacks, go
                    // through the same error mapping as onFailure.
                    handleError(cause)
                }
            }
    }

    /**
     * With forceRefresh true it always restarts: it cancels the running load, clears cached row
     * data and asks the composer for fresh data. With false it returns early if a load is running.
     * Example: calling loadInvoices twice during loading starts one job, and refreshInvoices
     * during that job cancels it and starts again.
     */
    internal fun loadInvoicesInternal(forceRefresh: Boolean) {
        if (!forceRefresh && loadJob?.isActive == true) return
        // The previous load is cancelled even when it is no longer active; cancel on a finished
        // job has no effect.
        loadJob?.cancel()
        // Cancel any in-flight recompose so its publish cannot overwrite the
        // landing [publish] from this load.
        recomposeJob?.cancel()
        loadJob =
            viewModelScope.launch {
                // Unlike a recompose, a load always shows the loading placeholder first.
                _uiState.value =
                    UiState.Loading(invoicesListComposer.composeLoading(selectedTab.value.index))
                if (forceRefresh) {
                    // Drops cached row data on every available invoice, so rows are rebuilt from
                    // the refreshed data.
                    invalidateCachedRows()
                }
                // The load compares against the generation but does not bump it. A search, sort,
                // tab or selection change during the load therefore marks this result stale, and a
                // recompose with the new inputs follows.
                val generation = viewInputsGeneration
                try {
                    compose(forceRefresh) { partial ->
                        if (generation == viewInputsGeneration) {
                            applyPartialActiveTab(partial)
                        }
                    }.onSuccess { result ->
                        if (generation != viewInputsGeneration) {
                            // Stale: newer view inputs arrived; recompose so they
                            // reach the UI.
                            recomposeWithCurrentTab()
                        } else {
                            publish(result)
                        }
                    }.onFailure { throwable ->
                        handleError(throwable)
                    }
                } catch (exception: CancellationException) {
                    throw exception
                } catch (exception: Exception) {
                    handleError(exception)
                }
            }
    }

    /**
     * Reads every view input at call time: the tab index, the holder's search query, both sort
     * orders, the selection and the region's currency code. The default callback repaints on a
     * partial result with no generation check, while load and recompose pass guarded callbacks
     * instead.
     */
    internal suspend fun compose(
        forceRefresh: Boolean,
        onActiveTabReady: ((InvoicesListResult) -> Unit)? = ::applyPartialActiveTab,
    ): Result<InvoicesListResult> =
        invoicesListComposer.composeInvoicesList(
            selectedTab = selectedTab.value.index,
            forceRefresh = forceRefresh,
            searchQuery = session.currentSearchQuery,
            openSortOrder = openSortOrder.value,
            closedSortOrder = closedSortOrder.value,
            selectionState = selectionState.value,
            accountCurrency = regionConfigurationManager.getCurrentCurrencyCode(),
            onActiveTabReady = onActiveTabReady,
        )

    /**
     * Replaces both cached lists, then chooses Empty or Content from the active tab's list only.
     * Example: with Open selected, an empty open list and a non-empty closed list, the state is
     * Empty while the search bar still shows. Selection state is refreshed afterwards because
     * disabled IDs are computed from the new open list.
     */
    internal fun publish(result: InvoicesListResult) {
        currentOpenInvoices = result.openInvoices
        currentClosedInvoices = result.closedInvoices
        // Visibility is set both ways here, unlike the partial path, which can only turn it on.
        session.setIsSearchBarVisible(result.shouldShowSearchBar())

        val activeTabInvoices =
            when (session.selectedTab.value) {
                InvoiceTab.Open -> result.openInvoices
                InvoiceTab.Closed -> result.closedInvoices
            }
        _uiState.value =
            if (activeTabInvoices.isEmpty()) {
                UiState.Empty(result.viewData)
            } else {
                contentUiState(result.viewData)
            }

        // In selection mode the selected set is kept, and disabled IDs and the pay button are
        // recomputed. Outside it, only the always-disabled open IDs are stored.
        if (session.selectionState.value.isEnabled) {
            recalculateDisabledIds()
        } else {
            updateAlwaysDisabledIds()
        }
    }

    /**
     * Invoked as soon as the active tab's data resolves, before the other tab's
     * data has finished. Repaints the list with the partial result.
     */
    private fun applyPartialActiveTab(partial: InvoicesListResult) {
        // Only the active tab's cache is replaced; the other tab keeps its previous list until the
        // full publish.
        val activeInvoices =
            when (session.selectedTab.value) {
                InvoiceTab.Open -> {
                    currentOpenInvoices = partial.openInvoices
                    partial.openInvoices
                }

                InvoiceTab.Closed -> {
                    currentClosedInvoices = partial.closedInvoices
                    partial.closedInvoices
                }
            }
        // Only shows the bar. Hiding is left to publish, which sees both tabs' lists.
        if (partial.shouldShowSearchBar()) {
            session.setIsSearchBarVisible(true)
        }
        _uiState.value =
            if (activeInvoices.isEmpty()) {
                UiState.Empty(partial.viewData)
            } else {
                contentUiState(partial.viewData)
            }
        if (session.selectionState.value.isEnabled) {
            recalculateDisabledIds()
        } else {
            updateAlwaysDisabledIds()
        }
    }

    /**
     * The params record the selected tab index and a hash of the store's filters at the moment
     * this state is built.
     */
    private fun contentUiState(viewData: SharedViewData): UiState.Content =
        UiState.Content(
            data = viewData,
            params =
                InvoicesListViewParams(
                    selectedTab = selectedTab.value.index,
                    filtersHash = invoiceFilterStore.getFilters().hashCode(),
                ),
        )

    /**
     * Updates only the named tab's order, which need not be the selected tab. Repeating the
     * current order returns early. The recompose runs without the placeholder, so the current rows
     * stay until the re-sorted result publishes.
     */
    fun setSortOrder(
        tab: InvoiceTab,
        field: InvoiceSortBy,
        descending: Boolean,
    ) {
        val newOrder =
            InvoiceSortOrder(
                field = field,
                descending = descending,
            )
        when (tab) {
            InvoiceTab.Open -> {
                if (openSortOrder.value == newOrder) return
                session.setOpenSortOrder(newOrder)
            }
            InvoiceTab.Closed -> {
                if (closedSortOrder.value == newOrder) return
                session.setClosedSortOrder(newOrder)
            }
        }
        recomposeWithCurrentTab(showLoading = false)
    }

    /**
     * Equal queries are ignored. Both the holder's plain currentSearchQuery, which compose reads,
     * and its searchQuery flow are set before recomposing.
     */
    fun onSearchQueryChanged(query: String) {
        if (session.currentSearchQuery == query) return
        session.currentSearchQuery = query
        session.setSearchQuery(query)
        recomposeWithCurrentTab(showLoading = false)
    }

    /**
     * True when either tab has invoices or the user has narrowed the list by search or filters, so
     * the bar stays available to undo a search or filter that matched nothing.
     */
    private fun InvoicesListResult.shouldShowSearchBar(): Boolean =
        openInvoices.isNotEmpty() ||
            closedInvoices.isNotEmpty() ||
            session.currentSearchQuery.isNotBlank() ||
            invoiceFilterStore.getFilters().isNotEmpty()

    /**
     * Drops the state tied to the old account: it cancels both jobs, resets the pay button, clears
     * both cached lists and the composer's chip state, then starts a forced load. Selection, sort,
     * search, filters and the employee flag are not reset by this method.
     */
    override suspend fun onAccountChanged() {
        loadJob?.cancel()
        loadJob = null
        recomposeJob?.cancel()
        recomposeJob = null
        _payButtonState.value = PayButtonState()
        currentOpenInvoices = emptyList()
        currentClosedInvoices = emptyList()
        invoicesListComposer.invalidateChipState()
        loadInvoicesInternal(forceRefresh = true)
    }

    /**
     * Add and remove events are ignored; only an apply event updates the saved per-tab filters and
     * recomposes.
     */
    override suspend fun onInvoiceFilterAdded(filter: FilterableInvoice) = Unit

    override suspend fun onInvoiceFilterRemoved(filter: FilterableInvoice) = Unit

    /**
     * Stores the applied filters for the selected tab so selectTab can restore them later.
     */
    override suspend fun onInvoiceFiltersApplied(filters: List<FilterableInvoice>) {
        when (session.selectedTab.value) {
            InvoiceTab.Open -> session.openFilters = filters
            InvoiceTab.Closed -> session.closedFilters = filters
        }
        recomposeWithCurrentTab(showLoading = false)
    }

    /**
     * These methods only change the store. Any recompose follows from the store calling
     * onInvoiceFiltersApplied; nothing here recomposes directly.
     */
    fun addFilter(filter: FilterableInvoice) {
        invoiceFilterStore.addFilter(filter)
    }

    fun addFilters(filters: List<FilterableInvoice>) {
        invoiceFilterStore.addFilters(filters)
    }

    /**
     * Classifies an [UrException] into a full error screen or the
     * no-permission variant.
     */
    private suspend fun errorUiState(exception: UrException): UiState =
        if (exception.errorType == ErrorType.NO_PERMISSION) {
            // NO_PERMISSION gets its own fragment, built without a retry action.
            UiState.Error(
                exception = exception,
                data = invoicesListComposer.composeNoPermission(),
            )
        } else {
            // Every other error type gets a tab-specific error fragment whose retry runs a full
            // refreshInvoices.
            val fragment =
                invoicesListComposer.composeErrorState(
                    error = exception,
                    selectedTab = selectedTab.value.index,
                    onRetry = { refreshInvoices() },
                )
            UiState.Error(exception = exception, data = fragment)
        }

    /**
     * Deep links always land on the Open tab. Without merge=true the existing filters are cleared
     * first, so the link replaces them; with it, the link's filters are added to the current set.
     * A link with no usable filters changes nothing, not even the tab.
     */
    fun applyDeepLinkUrl(url: String) {
        val parsed = parseDeepLinkFilters(url)
        if (parsed.filters.isEmpty()) return
        selectTab(InvoiceTab.Open)
        if (!parsed.merge) clearFilters()
        addFilters(parsed.filters)
    }

    /**
     * Returns an empty list when raw holds only commas or blanks, and the caller then adds no
     * filter.
     */
    private fun parseFilterIds(raw: String): List<String> {
        // Empty tokens are dropped. The literal sentinel `__unknown__` maps
        // to "". Other values pass through trimmed.
        return raw
            .split(",")
            .map { it.trim() }
            .mapNotNull { token ->
                when {
                    token.isEmpty() -> null
                    token == "__unknown__" -> ""
                    else -> token
                }
            }
    }

    private data class ParsedDeepLinkFilters(
        val filters: List<FilterableInvoice>,
        val merge: Boolean,
    )

    /**
     * An unparsable URL yields no filters and merge false. Each recognised query parameter adds at
     * most one filter, and values that cannot be parsed are dropped.
     */
    private fun parseDeepLinkFilters(url: String): ParsedDeepLinkFilters {
        val parsedUrl = runCatching { Url(url) }.getOrNull() ?: return ParsedDeepLinkFilters(emptyList(), false)
        val params = parsedUrl.parameters
        val items = mutableListOf<FilterableInvoice>()
        /**
         * True only when the value equals true, ignoring case; any other value, or a missing
         * parameter, gives false.
         */
        val merge = params["merge"]?.toBoolean() ?: false

        params["status"]?.let { value ->
            val statuses =
                value
                    .split(",")
                    .mapNotNull { raw ->
                        val trimmed = raw.trim()
                        // Status names are matched case-insensitively against InvoiceStatus
                        // entries, and a value matching no entry is dropped. If none match, no
                        // status filter is added.
                        InvoiceStatus.entries.firstOrNull { it.name.equals(trimmed, ignoreCase = true) }
                    }
            if (statuses.isNotEmpty()) items.add(InvoiceStatusFilter(statuses))
        }
        params["invoiceType"]?.let { value ->
            val types = value.split(",").map { it.trim() }.filter { it.isNotEmpty() }
            if (types.isNotEmpty()) items.add(InvoiceTypeFilter(types))
        }
        params["jobsite"]?.let { value ->
            val ids = parseFilterIds(value)
            if (ids.isNotEmpty()) items.add(InvoiceJobsiteFilter(ids))
        }
        params["orderedBy"]?.let { value ->
            val ids = parseFilterIds(value)
            if (ids.isNotEmpty()) items.add(InvoiceOrderedByFilter(ids))
        }
        params["purchaseOrder"]?.let { value ->
            val ids = parseFilterIds(value)
            if (ids.isNotEmpty()) items.add(InvoicePurchaseOrderFilter(ids))
        }
        /**
         * A bound that fails LocalDate.parse counts as absent. One valid bound is enough for a
         * range filter, and the other stays null.
         */
        val from = params["from"]?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
        val to = params["to"]?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
        if (from != null || to != null) items.add(InvoiceDateRangeFilter(from = from, to = to))

        /**
         * The first key wins when both parse. A non-numeric value falls through to the second key,
         * so minBalance=abc with minBalanceExclusive=10 gives a min of 10.
         */
        val minExclusive = params["minBalance"]?.toDoubleOrNull() ?: params["minBalanceExclusive"]?.toDoubleOrNull()
        val maxExclusive = params["maxBalance"]?.toDoubleOrNull() ?: params["maxBalanceExclusive"]?.toDoubleOrNull()
        if (minExclusive != null || maxExclusive != null) {
            items.add(InvoiceBalanceRangeFilter(min = minExclusive, max = maxExclusive))
        }

        return ParsedDeepLinkFilters(filters = items, merge = merge)
    }

    fun removeFilter(filter: FilterableInvoice) {
        invoiceFilterStore.removeFilter(filter)
    }

    fun removeFilterByType(type: InvoiceFilterType) {
        invoiceFilterStore.removeFilterByType(type)
    }

    /**
     * Removes one value from the filters of the given type. Each matching filter is rebuilt
     * without that value, and the filter is removed when nothing is left. Example: a jobsite
     * filter with ids a and b, and valueId a, leaves b; removing b then drops the filter. Filters
     * of other types pass through unchanged.
     */
    fun removeFilterValue(
        type: InvoiceFilterType,
        valueId: String,
    ) {
        val current = invoiceFilterStore.getFilters()
        val updated =
            current.mapNotNull { filter ->
                if (filter.type() != type) {
                    return@mapNotNull filter
                }
                // Status values are compared by enum name, case-sensitively, unlike the deep-link
                // parsing. A date range of the matching type is removed whole whatever valueId is.
                // For a balance range, valueId min or max clears that one bound.
                when (filter) {
                    is InvoiceStatusFilter ->
                        filter.statuses
                            .filterNot { it.name == valueId }
                            .takeIf { it.isNotEmpty() }
                            ?.let { filter.copy(statuses = it) }
                    is InvoiceTypeFilter ->
                        filter.invoiceTypes
                            .filterNot { it == valueId }
                            .takeIf { it.isNotEmpty() }
                            ?.let { filter.copy(invoiceTypes = it) }
                    is InvoiceJobsiteFilter ->
                        filter.jobsiteIds
                            .filterNot { it == valueId }
                            .takeIf { it.isNotEmpty() }
                            ?.let { filter.copy(jobsiteIds = it) }
                    is InvoicePurchaseOrderFilter ->
                        filter.purchaseOrderIds
                            .filterNot { it == valueId }
                            .takeIf { it.isNotEmpty() }
                            ?.let { filter.copy(purchaseOrderIds = it) }
                    is InvoiceOrderedByFilter ->
                        filter.orderedByIds
                            .filterNot { it == valueId }
                            .takeIf { it.isNotEmpty() }
                            ?.let { filter.copy(orderedByIds = it) }
                    is InvoiceDateRangeFilter -> null
                    is InvoiceBalanceRangeFilter -> {
                        val nextMin = if (valueId == "min") null else filter.min
                        val nextMax = if (valueId == "max") null else filter.max
                        if (nextMin == null && nextMax == null) null else filter.copy(min = nextMin, max = nextMax)
                    }
                    else -> filter
                }
            }
        // The whole list is written back, using setFilters' default for notifyApplied, unlike
        // selectTab.
        invoiceFilterStore.setFilters(updated)
    }

    fun clearFilters() {
        invoiceFilterStore.clearFilters()
    }

    /**
     * Clears search and filters in the same user action.
     */
    fun clearAllFiltersAndSearch() {
        // The search is reset in the holder directly, and no recompose is launched from this
        // method itself.
        session.currentSearchQuery = ""
        session.setSearchQuery("")
        invoiceFilterStore.clearFilters()
    }

    fun getFilters(): List<FilterableInvoice> = invoiceFilterStore.getFilters()

    /**
     * Counts one chip per value. List filters contribute their size, and ranges contribute one per
     * non-null bound. Example: two statuses plus a balance range with only a min gives 3.
     */
    fun getAppliedFilterChipCount(): Int =
        invoiceFilterStore.getFilters().sumOf { filter ->
            when (filter) {
                is InvoiceStatusFilter -> filter.statuses.size
                is InvoiceTypeFilter -> filter.invoiceTypes.size
                is InvoiceJobsiteFilter -> filter.jobsiteIds.size
                is InvoicePurchaseOrderFilter -> filter.purchaseOrderIds.size
                is InvoiceOrderedByFilter -> filter.orderedByIds.size
                is InvoiceDateRangeFilter ->
                    (if (filter.from == null) 0 else 1) + (if (filter.to == null) 0 else 1)
                is InvoiceBalanceRangeFilter ->
                    (if (filter.min == null) 0 else 1) + (if (filter.max == null) 0 else 1)
                else -> 0
            }
        }

    /**
     * Options come from the store for whichever tab is selected at call time.
     */
    fun getCurrentTabFilterOptions(): TabFilterOptions = invoiceFilterStore.getTabOptions(selectedTab.value)

    fun enterSelectionMode() {
        enterSelectionModeInternal(emptySet())
        recomposeSelectionOverlay()
    }

    fun enterSelectionModeAndSelect(invoiceId: String) {
        enterSelectionModeInternal(setOf(invoiceId))
        recomposeSelectionOverlay()
    }

    /**
     * Selection only covers open invoices. Each incoming ID may be an invoice's composedId,
     * uniqueKey or id, and it is normalised to that invoice's composedId. IDs matching no open
     * invoice, or matching one disabled with nothing selected, are dropped. If a caller asked for
     * an invoice and none survive, selection mode is not entered. Example: selecting by the
     * uniqueKey of an open invoice stores its composedId.
     */
    private fun enterSelectionModeInternal(initialSelection: Set<String>) {
        val validInvoiceIds =
            currentOpenInvoices
                .map { it.invoiceId }
                .flatMap { listOf(it.composedId, it.uniqueKey, it.id) }
                .toSet()
        val validatedInitial =
            initialSelection
                .filter { it in validInvoiceIds }
                .mapNotNull { id ->
                    currentOpenInvoices
                        .map { it.invoiceId }
                        .firstOrNull { id in listOf(it.composedId, it.uniqueKey, it.id) }
                        ?.composedId
                }.toSet()
                .minus(InvoiceSelectionState.calculateDisabledIds(currentOpenInvoices, emptySet()))
        if (initialSelection.isNotEmpty() && validatedInitial.isEmpty()) return

        // Disabled IDs are computed for the validated selection with the same call that
        // toggleSelection uses.
        val disabledIds = InvoiceSelectionState.calculateDisabledIds(currentOpenInvoices, validatedInitial)
        session.setSelectionState(
            InvoiceSelectionState(
                isEnabled = true,
                selectedIds = validatedInitial,
                disabledIds = disabledIds,
            ),
        )
        updatePayButtonState()
    }

    fun exitSelectionMode() {
        // Clears the selection and leaves selection mode, keeping only the always-disabled open
        // IDs.
        session.setSelectionState(InvoiceSelectionState(disabledIds = alwaysDisabledOpenIds()))
        _payButtonState.value = PayButtonState()
        recomposeSelectionOverlay()
    }

    /**
     * Ignored outside selection mode or for a disabled ID. The ID is compared exactly as given, so
     * callers must pass the composedId form that enterSelectionModeInternal stores.
     */
    fun toggleSelection(invoiceId: String) {
        val state = selectionState.value
        if (!state.isEnabled || state.disabledIds.contains(invoiceId)) return

        val newSelectedIds =
            if (state.selectedIds.contains(invoiceId)) {
                state.selectedIds - invoiceId
            } else {
                state.selectedIds + invoiceId
            }

        // Disabled IDs are recomputed from the new selection on every toggle.
        val newDisabledIds = InvoiceSelectionState.calculateDisabledIds(currentOpenInvoices, newSelectedIds)
        session.setSelectionState(
            state.copy(
                selectedIds = newSelectedIds,
                disabledIds = newDisabledIds,
            ),
        )
        updatePayButtonState()
        recomposeSelectionOverlay()
    }

    fun isSelected(invoiceId: String): Boolean = selectionState.value.isSelected(invoiceId)

    fun isDisabled(invoiceId: String): Boolean = selectionState.value.isDisabled(invoiceId)

    /**
     * Only open invoices can be returned. A selected ID with no cached open invoice is skipped.
     */
    fun getSelectedInvoices(): List<Invoice> {
        val selectedIds = selectionState.value.selectedIds
        return currentOpenInvoices.filter { selectedIds.contains(it.invoiceId.composedId) }
    }

    /**
     * Searches open invoices before closed ones, so an ID present in both lists returns the open
     * invoice.
     */
    fun getInvoiceByComposedId(id: String): Invoice? = (currentOpenInvoices + currentClosedInvoices).find { it.invoiceId.composedId == id }

    fun getSelectedInvoiceIds(): List<String> = selectionState.value.selectedIds.toList()

    fun getSelectedCount(): Int = selectionState.value.selectedIds.size

    /**
     * Sets the disabled IDs to the open invoices that can never be selected.
     */
    private fun updateAlwaysDisabledIds() {
        // Used outside selection mode: the rest of the state is copied unchanged and only the
        // disabled set is replaced.
        val alwaysDisabled = alwaysDisabledOpenIds()
        session.updateSelectionState { state ->
            state.copy(disabledIds = alwaysDisabled)
        }
    }

    /**
     * The composedIds of open invoices for which isNonCreditWithNegativeValue holds.
     */
    private fun alwaysDisabledOpenIds(): Set<String> =
        currentOpenInvoices
            .filter { it.isNonCreditWithNegativeValue() }
            .map { it.invoiceId.composedId }
            .toSet()

    /**
     * Recalculates disabled IDs against the current open invoices.
     */
    private fun recalculateDisabledIds() {
        // The existing selection is kept even if some IDs have left the open list;
        // getSelectedInvoices then ignores those IDs when the pay button is computed.
        val state = selectionState.value
        if (!state.isEnabled) return

        val selectedIds = state.selectedIds.toSet()
        val disabledIds = InvoiceSelectionState.calculateDisabledIds(currentOpenInvoices, selectedIds)

        session.updateSelectionState { current ->
            current.copy(
                selectedIds = selectedIds,
                disabledIds = disabledIds,
            )
        }
        updatePayButtonState()
    }

    /**
     * Updates pay button state based on currently selected invoices.
     *
     * @param isUrEmployee Whether the current user is a UR employee.
     * Pass false for regular customers, true for employees.
     */
    private fun updatePayButtonState(isUrEmployee: Boolean = currentIsUrEmployee) {
        // The default argument reads currentIsUrEmployee at call time, so internal recalculations
        // keep the last flag set from outside.
        _payButtonState.value =
            PayButtonState.calculate(
                selectedInvoices = getSelectedInvoices(),
                isUrEmployee = isUrEmployee,
                formatter = sharedCurrencyFormatter,
            )
    }

    /**
     * Updates pay button state with the given employee status.
     * Call this when you have access to the user role information.
     *
     * @param isUrEmployee Whether the current user is a UR employee.
     */
    fun updatePayButtonStateWithEmployee(isUrEmployee: Boolean) {
        // Stored first so later selection changes keep the same employee setting.
        currentIsUrEmployee = isUrEmployee
        _payButtonState.value =
            PayButtonState.calculate(
                selectedInvoices = getSelectedInvoices(),
                isUrEmployee = isUrEmployee,
                formatter = sharedCurrencyFormatter,
            )
    }

    private fun invalidateCachedRows() {
        // Covers every invoice the store lists as available, not only the cached open and closed
        // lists held here.
        invoiceFilterStore.getAvailableInvoices().forEach { it.cachedInvoiceRowData = null }
    }

    /**
     * Cancels both jobs and unregisters from both notifiers, launching the filter unregistration
     * as NonCancellable. The holder's registration with the account notifier is not undone here.
     */
    override fun onCleared() {
        super.onCleared()
        loadJob?.cancel()
        recomposeJob?.cancel()
        accountChangeNotifier.unregisterViewModel(this)
        viewModelScope.launch(NonCancellable) {
            invoiceFilterChangeNotifier.unregisterViewModel(this@InvoicesListViewModel)
        }
        invalidateCachedRows()
    }

    /**
     * Returns true only for SESSION_EXPIRED, after logout has been requested with that reason;
     * handleError then skips publishing an error state.
     */
    private suspend fun logoutWhenSessionExpired(errorType: ErrorType): Boolean {
        if (errorType != ErrorType.SESSION_EXPIRED) return false
        applicationService.logout(reason = LogoutReason.SESSION_EXPIRED)
        return true
    }
}
