/*
 * Drives the equipment list screen by turning states from an equipment loading bus and an account
 * change bus into view calls. A filter helper holds the loaded items, search query and filter
 * categories. Deep-link arguments only set flags (open details, rental id to open), and the next
 * Success state consumes them. Filter pills live in a Compose snapshot list that checkFilters
 * rebuilds. A view should be attached before the subscribe methods run, and onDestroy disposes
 * every subscription the presenter holds.
 */
package com.elterel.unitedrentals.equipment.presenters

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.elterel.unitedrentals.base.BasePresenterImpl
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.bus.account.AccountChangeBus
import com.elterel.unitedrentals.bus.account.AccountChangeState
import com.elterel.unitedrentals.bus.equipment.EquipmentBus
import com.elterel.unitedrentals.bus.equipment.EquipmentState
import com.elterel.unitedrentals.bus.requestservice.ServiceRequestAccessBus
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.core.presenters.orders.EquipmentContract
import com.elterel.unitedrentals.core.presenters.orders.FilterCategory
import com.elterel.unitedrentals.core.usecases.accounts.AccountInteractor
import com.elterel.unitedrentals.core.usecases.profile.ProfileInteractor
import com.elterel.unitedrentals.dashboard.equipment.items.EquipmentListItem
import com.elterel.unitedrentals.data.cache.CacheHelper
import com.elterel.unitedrentals.eam.helpers.EamEquipmentChecker
import com.elterel.unitedrentals.entities.accounts.AccountRepository
import com.elterel.unitedrentals.entities.orders.RentableType
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.entities.rule.ServiceRequestAccessRule
import com.elterel.unitedrentals.entities.servicerequest.ServiceRequestAccessState
import com.elterel.unitedrentals.equipment.DisplayStatusProvider
import com.elterel.unitedrentals.equipment.EquipmentPresenterHelper
import com.elterel.unitedrentals.equipment.RentableListItem
import com.elterel.unitedrentals.invoices.helpers.AccountsHelper
import com.elterel.unitedrentals.invoices.views.liveData.FilterPillItem
import com.elterel.unitedrentals.login.shared.NavigationFlowSourceScreen
import com.elterel.unitedrentals.main.EquipmentPageEquipmentId
import com.elterel.unitedrentals.main.EquipmentPageFilterData
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.util.analytics.AnalyticsEvent
import com.elterel.unitedrentals.util.analytics.AnalyticsHelper

import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Builds on BasePresenterImpl, which supplies the nullable view, analyticsHelper and
 * globalErrorHandler used throughout.
 */
class EquipmentPresenter(
    analyticsHelper: AnalyticsHelper,
    errorHandler: ErrorHandler,
    private val accountRepository: AccountRepository,
    private val accountInteractor: AccountInteractor,
    private val accountsHelper: AccountsHelper,
    private val displayStatusProvider: DisplayStatusProvider,
    private val equipmentBus: EquipmentBus,
    private val accountChangeBus: AccountChangeBus,
    private val filterHelper: FilterHelper,
    private val presenterHelper: EquipmentPresenterHelper,
    serviceRequestAccessBus: ServiceRequestAccessBus,
    private val permissionChecker: UserPermissionChecker,
    private val profileInteractor: ProfileInteractor,
    private val cacheHelper: CacheHelper,
    private val equipmentChecker: EamEquipmentChecker,
    private val textProvider: EquipmentTextProvider,
) : BasePresenterImpl<EquipmentContract.View>(analyticsHelper, errorHandler), EquipmentContract.Presenter {

    /**
     * Set from a deep link. While true, a single rental result under a contract id filter opens
     * its details. Cleared after the first Success results are shown, or on an error state.
     */
    private var openDetailsOfOneEquipment: Boolean = false
    /**
     * Deep-link id in the form contractId_seqId. It is matched once against RentableListItem.id on
     * the next Success, then cleared.
     */
    private var rentalIdToOpen: String? = null
    /**
     * True when the view could not show the detail loader yet. onResume retries showing it once.
     */
    private var rentalIdToOpenShowLoading: Boolean = false
    private var account: Account? = null
    private var equipmentViewCreated = false
    private var canAccessServiceRequest = false
    /**
     * Last error state, kept so onResume can still surface it if it was not consumed. A new
     * Loading state clears it.
     */
    private var errorState: EquipmentState.Error? = null

    /**
     * Set while loading and after a detail tap to block repeated taps. Cleared by unlockScreen and
     * at the end of a successful download.
     */
    private var screenIsLocked = false
    /**
     * Mirrors whether the empty-state container is shown. A download skips showing the filter bar
     * while this is true.
     */
    private var isEmptyStateVisible: Boolean = false
    /**
     * Passed to the wrapper on the next loading state, then reset to true. A false from
     * setProgressBarVisible therefore affects only one loading pass.
     */
    private var isProgressBarVisible: Boolean = true
    /**
     * Holds the equipment and account change subscriptions and is disposed in onDestroy.
     */
    internal var equipmentDisposable = CompositeDisposable()
    /**
     * Stays AccessDenied until the access bus emits a value.
     */
    private var accessState: ServiceRequestAccessState = ServiceRequestAccessState.AccessDenied

    private val viewWrapper = EquipmentViewWrapper()
    val filterPills = SnapshotStateList<FilterPillItem>()
    val filterPillsChangedState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Subscribed at construction, before any view is attached, so accessState stays current for
     * quick actions and the service-request pill.
     */
    private val disposable = serviceRequestAccessBus.subscribe { accessState = it }

    /**
     * The base presenter and the view wrapper both need the same view.
     */
    override fun attachView(view: EquipmentContract.View) {
        this.setView(view)
        viewWrapper.attachView(view)
    }

    override fun unlockScreen() {
        screenIsLocked = false
    }

    /**
     * On API 33 and above the typed getParcelable is used. Older versions cast the untyped result
     * with as?, so a value of the wrong type becomes null. Filters are applied before the
     * equipment id.
     */
    override fun handleArguments(arguments: Bundle?) {
        val categoryFilters = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("FILTER", EquipmentPageFilterData::class.java)
        } else {
            arguments?.getParcelable<Parcelable>("FILTER") as? EquipmentPageFilterData
        }
        handleFiltersFromArguments(categoryFilters)
        val equipmentData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("EQUIPMENT_ID_BUNDLE", EquipmentPageEquipmentId::class.java)
        } else {
            arguments?.getParcelable<Parcelable>("EQUIPMENT_ID_BUNDLE") as? EquipmentPageEquipmentId
        }
        handleEquipmentFromArguments(equipmentData)
    }

    /**
     * Both fields are optional. The open-details flag changes only when the deep link carries a
     * value.
     */
    private fun handleFiltersFromArguments(categoryFilters: EquipmentPageFilterData?) {
        categoryFilters?.filters?.let { updateFilterCategories(it) }
        categoryFilters?.openDetailsFromDeepLink?.let { setOpenDetailsFromDeepLink(it) }
    }

    private fun handleEquipmentFromArguments(equipmentData: EquipmentPageEquipmentId?) {
        // For example, contractId 123 and seqId 4 give "123_4", which must equal a rental's id to
        // match in openEquipmentDetailsIfSet.
        equipmentData?.let { setOpenEquipmentIdFromDeepLink("${it.contractId}_${it.seqId}") }
    }

    override fun updateFilterCategories(filters: List<Pair<FilterCategory, List<String>>>) {
        filterHelper.updateFilterCategories(filters)
    }

    /**
     * When true, clears the search input and hides the search view and both empty containers, so
     * the loader shows on a bare screen.
     */
    override fun setOpenDetailsFromDeepLink(setOpenDetails: Boolean) {
        openDetailsOfOneEquipment = setOpenDetails
        if (setOpenDetails) {
            setInitialStateForLoader()
        }
    }

    override fun setOpenEquipmentIdFromDeepLink(equipmentId: String) {
        rentalIdToOpen = equipmentId
        // If the view is null or showRentalDetailLoading returns false, the flag becomes true so
        // onResume can show the loader later.
        rentalIdToOpenShowLoading = !(view?.showRentalDetailLoading() ?: false)
    }

    override fun resetEquipmentFilters() = filterHelper.resetAll()

    /**
     * A manual refresh hides only the refresh indicator. An initial load hides the main progress
     * bar and also animates the filter bar. Both paths then unlock the screen.
     */
    private fun onDownloadRentables(
        rentables: List<RentableListItem>,
        upcomingEquipment: List<EquipmentListItem>,
        fromManualRefresh: Boolean,
    ) {
        handleFetchRentablesSuccess(rentables, upcomingEquipment)
        if (fromManualRefresh) {
            view?.hideRefreshProgressBar()
            if (!isEmptyStateVisible) {
                view?.showFilterBar()
            }
        } else {
            view?.hideProgressBar()
            if (!isEmptyStateVisible) {
                view?.showFilterBar()
                view?.startFilterBarAnimation()
            }
        }
        view?.hideBlockingScreen()
        screenIsLocked = false
    }

    /**
     * An empty query leaves the search bar text untouched.
     */
    private fun setSearchBarText() {
        val query = filterHelper.querySearch
        if (query.isNotEmpty()) {
            view?.setSearchBarText(filterHelper.querySearch)
        }
    }

    /**
     * Locks the screen and disables the pills until the next successful download re-enables them.
     */
    private fun showLoadingState(fromManualRefresh: Boolean) {
        viewWrapper.showLoadingState(fromManualRefresh, isProgressBarVisible)
        hideEmptyStateContainer()
        screenIsLocked = true
        view?.hideNoLinkedAccount()
        view?.showBlockingScreen()
        view?.hideKeyboard()
        setFilterPillsEnabled(false)
        isProgressBarVisible = true
    }

    /**
     * Each pill is copied with the new clickable flag. Clearing and refilling the snapshot list
     * lets Compose observers see the change.
     */
    private fun setFilterPillsEnabled(isEnabled: Boolean) {
        val disabledFilters =
            filterPills.toList().map { item ->
                item.copy(isClickable = isEnabled)
            }
        filterPills.clear()
        filterPills.addAll(disabledFilters)
    }

    /**
     * Only updates the helper's query and items. Unlike searchRental, it does not redraw the list
     * here.
     */
    override fun refreshOrdersAndApplySearchQuery(queryString: String) {
        filterHelper.setQuerySearch(queryString)
        filterHelper.resetItems()
    }

    /**
     * Load errors go to handleFetchRentablesError. For global errors, a cached profile plus a
     * non-unauthorized error shows the no-linked-account state; anything else goes to global error
     * handling.
     */
    private fun handleErrors(throwable: Throwable) {
        globalErrorHandler.handle(
            throwable,
            null,
            { throwableLoadErrors -> handleFetchRentablesError(throwableLoadErrors) },
            { throwableGlobalErrors ->
                if (cacheHelper.getProfile() != null && !globalErrorHandler.isUnAuthorized(throwableGlobalErrors)) {
                    viewWrapper.showNoLinkedAccount()
                } else {
                    handleGlobalErrors(throwableGlobalErrors)
                }
            },
        )
    }

    override fun searchRental(queryString: String) {
        filterHelper.setQuerySearch(queryString)
        updateRentals()
    }

    /**
     * Items are stored in the helper before the search text and deep-link checks run.
     * setOrClearFilters must run before filterRentables so an invalid contract filter is reset
     * first. Results are then shown as initial, which clears openDetailsOfOneEquipment after
     * openDetailsIfNeeded has seen it.
     */
    private fun handleFetchRentablesSuccess(
        rentables: List<RentableListItem>,
        upcomingEquipment: List<EquipmentListItem>,
    ) {
        analyticsHelper?.logEvent(AnalyticsEvent.EQUIPMENT_LIST_LOADED.eventName)
        account = accountRepository.getDefaultAccount()
        setFilterPillsEnabled(true)
        filterHelper.setItems(rentables)
        filterHelper.setUpcomingItems(upcomingEquipment)
        setSearchBarText()
        setOrClearFilters(rentables)
        openEquipmentDetailsIfSet(rentables)
        val categories = filterHelper.getFilterCategories()
        val results =
            filterHelper
                .filterRentables(rentables, categories)
                .filterIsInstance<RentableListItem>()
        showEquipmentResults(results, true)
    }

    /**
     * Applies only to a deep link whose contract filter matches none of the loaded rentables. The
     * categories are reset and a not-valid-link message is shown.
     */
    private fun setOrClearFilters(rentables: List<RentableListItem>) {
        if (openDetailsOfOneEquipment && filterHelper.hasNoContractIdForFilter(rentables)) {
            filterHelper.resetCategories()
            view?.showNotValidLinkMessage(textProvider.noContractIdSubtitleText())
        }
    }

    /**
     * Only RENTAL items can match. A match opens its detail with the extra true flag; no match
     * closes any open detail and shows the message. Both paths clear the id and the loading flag,
     * so this runs once per deep link.
     */
    private fun openEquipmentDetailsIfSet(rentables: List<RentableListItem>) {
        rentalIdToOpen?.let { deepLinkData ->
            val rentable =
                rentables.firstOrNull {
                    it.id == deepLinkData && it.rentableType == RentableType.RENTAL
                }
            if (rentable != null) {
                view?.showRentalDetail(rentable, true)
            } else {
                view?.closeRentalDetail()
                view?.showNotValidLinkMessage(textProvider.noContractIdSubtitleText())
            }
            rentalIdToOpen = null
            rentalIdToOpenShowLoading = false
        }
    }

    private fun showEmptyStateContainer() {
        isEmptyStateVisible = true
        viewWrapper.showEmptyStateContainer()
    }

    private fun hideEmptyStateContainer() {
        isEmptyStateVisible = false
        viewWrapper.hideEmptyStateContainer()
    }

    /**
     * Hides both progress bars and the blocking screen, shows the search view, then shows the
     * empty state after global error handling.
     */
    private fun handleFetchRentablesError(throwable: Throwable) {
        handleAnalyticsError(throwable)
        view?.hideProgressBar()
        view?.hideRefreshProgressBar()
        view?.showSearchView()
        view?.hideBlockingScreen()
        handleGlobalErrors(throwable)
        showEmptyStateContainer()
    }

    override fun handleContractIdFilterButtonClicked() {
        analyticsHelper?.logEvent(AnalyticsEvent.EQUIPMENT_LIST_FILTER_CONTRACT_ID.eventName)
        view?.navigateToContractIdSelector()
        view?.hideKeyboard()
    }

    override fun handleStatusFilterButtonClicked() {
        analyticsHelper?.logEvent(AnalyticsEvent.EQUIPMENT_LIST_FILTER_STATUS.eventName)
        view?.navigateToStatusSelector()
        view?.hideKeyboard()
    }

    override fun handleEquipNameFilterButtonClicked() {
        analyticsHelper?.logEvent(AnalyticsEvent.EQUIPMENT_LIST_FILTER_EQUIPMENT.eventName)
        view?.navigateToRentalNameSelector()
        view?.hideKeyboard()
    }

    override fun handleJobsiteFilterButtonClicked() {
        analyticsHelper?.logEvent(AnalyticsEvent.EQUIPMENT_LIST_FILTER_JOBSITE.eventName)
        view?.navigateToJobsiteSelector()
        view?.hideKeyboard()
    }

    /**
     * Pills are rebuilt first. An empty list with no categories and no query shows the general
     * empty state; an empty list under filters or a query shows the filter-empty message;
     * otherwise the list is shown. isInitial is true only on the Success path.
     */
    private fun showEquipmentResults(
        rentables: List<RentableListItem>,
        isInitial: Boolean,
    ) {
        checkFilters()
        val categories = filterHelper.getFilterCategories()
        val searchQuery = filterHelper.querySearch
        if (rentables.isEmpty()) {
            if (categories.isEmpty() && searchQuery.isEmpty()) {
                showEmptyStateContainer()
            } else {
                showNoEquipmentFoundBasedOnFilterMessageView()
            }
        } else {
            showEquipmentFoundView(rentables)
        }
        if (isInitial) {
            openDetailsOfOneEquipment = false
        }
    }

    /**
     * Requires all four conditions: the deep-link flag, exactly one item, RENTAL type, and a
     * non-empty CONTRACT_ID filter. For example, a deep-linked contract filter that leaves one
     * rental opens that rental's detail.
     */
    private fun openDetailsIfNeeded(rentables: List<ListItem>) {
        if (openDetailsOfOneEquipment && rentables.size == 1 && rentables.first() is RentableListItem) {
            val singleRentable = rentables.first()
            if ((singleRentable as RentableListItem).rentableType == RentableType.RENTAL) {
                val contractIdFilter = filterHelper.getFilterCategories()[FilterCategory.CONTRACT_ID]
                if (contractIdFilter?.isNotEmpty() == true) {
                    view?.showRentalDetail(rentables.first())
                }
            }
        }
    }

    private fun showNoEquipmentFoundBasedOnFilterMessageView() {
        view?.let { view ->
            view.showEmptyFilterStateContainer()
            view.hideEquipmentList()
            view.hideEmptyStateContainer()
            view.showSearchView()
        }
    }

    /**
     * Items are grouped by jobsite before they reach the view, and the single-item detail check
     * runs after the list is set.
     */
    private fun showEquipmentFoundView(rentables: List<RentableListItem>) {
        isEmptyStateVisible = false
        val rentablesGroupedByJobsite = presenterHelper.groupItemsByJobsite(rentables)
        view?.let { view ->
            view.showEquipmentList()
            view.hideEmptyStateContainer()
            view.hideEmptyFilterStateContainer()
            view.setOrders(rentablesGroupedByJobsite)
            view.showSearchView()
            view.showFilterBar()
        }
        openDetailsIfNeeded(rentables)
    }

    /**
     * Rereads the helper's filtered items. It passes isInitial false, so a pending open-details
     * flag survives.
     */
    override fun updateRentals() {
        val results =
            filterHelper
                .getFilteredItems(null)
                .filterIsInstance<RentableListItem>()
        showEquipmentResults(results, false)
    }

    /**
     * Casts to RentableListItem. The contract id comes from the branch id value, or an empty
     * string when missing, and feeds the access rule together with the account and the current
     * accessState.
     */
    override fun handleQuickActionsButtonClicked(data: ListItem) {
        analyticsHelper?.logEvent(AnalyticsEvent.EQUIPMENT_LIST_QUICKACTIONS.eventName)
        val contractId = (data as RentableListItem).let { it.branch?.id?.value ?: "" }
        canAccessServiceRequest = ServiceRequestAccessRule.canAccess(account, contractId, accessState)
        view?.showQuickActionsScreen(
            data
                .mapToQuickActionsData(
                    displayStatusProvider,
                    permissionChecker,
                    equipmentChecker,
                    canAccessServiceRequest,
                    cacheHelper.getEamFeatureFlag(),
                ),
        )
    }

    /**
     * The lock blocks a second detail from opening until unlockScreen (called from onResume) or
     * the next successful download.
     */
    override fun handleDisplayOrderClicked(data: ListItem) {
        if (!screenIsLocked) {
            screenIsLocked = true
            view?.showRentalDetail(data)
        }
    }

    override fun handleReservationItemClicked(data: ListItem) {
        view?.onReservationItemClicked(data)
    }

    override fun handleOrderByFilterButtonClicked() {
        analyticsHelper?.logEvent(AnalyticsEvent.EQUIPMENT_LIST_FILTER_ORDERED_BY.eventName)
        view?.navigateToOrderedBySelector()
        view?.hideKeyboard()
    }

    override fun handlePurchaseOrderFilterButtonClicked() {
        analyticsHelper?.logEvent(AnalyticsEvent.EQUIPMENT_LIST_FILTER_PURCHASE_ORDER.eventName)
        view?.navigateToPurchaseOrderSelector()
        view?.hideKeyboard()
    }

    /**
     * Sends an empty value list when the SERVICE_REQUEST category already exists, and a list
     * holding one empty string otherwise. updateRentals already rebuilds the pills through
     * showEquipmentResults, and checkFilters rebuilds them again from the same state.
     */
    override fun handleServiceRequestFilterButtonClicked() {
        analyticsHelper?.logEvent(AnalyticsEvent.EQUIPMENT_LIST_FILTER_SERVICE_REQUEST.eventName)
        val categories = filterHelper.getFilterCategories()
        val hasServiceIdToFilter = categories.containsKey(FilterCategory.SERVICE_REQUEST)
        filterHelper.updateFilterCategories(
            listOf(FilterCategory.SERVICE_REQUEST to (if (hasServiceIdToFilter) listOf() else listOf(""))),
        )
        updateRentals()
        checkFilters()
    }

    override fun clearFilterCategories() {
        filterHelper.resetCategories()
        view?.clearSearchFocus()
        updateRentals()
    }

    /**
     * clearFilterCategories already rebuilds the pills through updateRentals. Each pill is then
     * copied again with isSelected false.
     */
    override fun handleClearFilterCategoriesButtonClicked() {
        clearFilterCategories()
        val disabledFilters =
            filterPills.toList().map { item ->
                item.copy(isSelected = false)
            }
        filterPills.clear()
        filterPills.addAll(disabledFilters)
    }

    override fun checkFilters() {
        updateFilterPills()
    }

    /**
     * The list fixes the seven categories and the order of their pills. A pill is selected when
     * its category is a key in the helper's map, and its click calls the matching handler. Only
     * the service-request pill can be disabled, when isServiceRequestEnabled returns false.
     */
    private fun updateFilterPills() {
        val filterCategories = filterHelper.getFilterCategories(emptyList())
        val isServiceRequestEnabled = isServiceRequestEnabled()
        val filters =
            listOf(
                FilterCategory.STATUS,
                FilterCategory.ORDERED_BY,
                FilterCategory.JOBSITE,
                FilterCategory.SERVICE_REQUEST,
                FilterCategory.PURCHASE_ORDER,
                FilterCategory.NAME,
                FilterCategory.CONTRACT_ID,
            )
        filterPills.clear()
        filterPills.addAll(
            filters.map { filter ->
                FilterPillItem(
                    text = getFilterName(filter),
                    isSelected = filterCategories.containsKey(filter),
                    onClickAction = {
                        when (filter) {
                            FilterCategory.STATUS -> this.handleStatusFilterButtonClicked()
                            FilterCategory.ORDERED_BY -> this.handleOrderByFilterButtonClicked()
                            FilterCategory.JOBSITE -> this.handleJobsiteFilterButtonClicked()
                            FilterCategory.SERVICE_REQUEST -> this.handleServiceRequestFilterButtonClicked()
                            FilterCategory.PURCHASE_ORDER -> this.handlePurchaseOrderFilterButtonClicked()
                            FilterCategory.NAME -> this.handleEquipNameFilterButtonClicked()
                            FilterCategory.CONTRACT_ID -> this.handleContractIdFilterButtonClicked()
                            else -> { }
                        }
                    },
                    filterCategory = filter,
                    isEnabled = filter != FilterCategory.SERVICE_REQUEST || isServiceRequestEnabled,
                )
            },
        )
        // Nothing in this presenter sets this back to false.
        filterPillsChangedState.value = true
    }

    /**
     * Any category not listed gets an empty label.
     */
    private fun getFilterName(filter: FilterCategory): String {
        return when (filter) {
            FilterCategory.STATUS -> textProvider.statusFilterName
            FilterCategory.ORDERED_BY -> textProvider.orderedByFilterName
            FilterCategory.JOBSITE -> textProvider.jobsiteFilterName
            FilterCategory.SERVICE_REQUEST -> textProvider.serviceRequestFilterName
            FilterCategory.PURCHASE_ORDER -> textProvider.purchaseOrderFilterName
            FilterCategory.NAME -> textProvider.equipmentNameFilterName
            FilterCategory.CONTRACT_ID -> textProvider.contractIdFilterName
            else -> ""
        }
    }
    /**
     * Reads the bus's latest value. Only a non-manual Loading state reapplies the loading UI, for
     * example when the screen returns while a load is still running.
     */
    override fun checkRefreshState() {
        val currentState = equipmentBus.loadLatestValue()
        if (currentState is EquipmentState.Loading) {
            if (!currentState.fromManualRefresh) {
                showLoadingState(currentState.fromManualRefresh)
                view?.hideEmptyFilterStateContainer()
            }
        }
    }

    override fun handleGetRentingButtonClicked() {
        analyticsHelper?.logEvent(AnalyticsEvent.EQUIPMENT_GET_RENTING.eventName)
        view?.handleMarketplaceButtonClicked()
    }

    override fun handleLinkAccountButtonClicked() {
        analyticsHelper?.logEvent(AnalyticsEvent.EQUIPMENT_LINK_ACCOUNT.eventName)
        view?.navigateToLinkAccount(sourceScreen())
    }

    /**
     * A null or empty account list yields EquipmentNoAccount.
     */
    private fun sourceScreen(): NavigationFlowSourceScreen {
        val accounts = accountInteractor.getAccounts()
        return if (accounts.isNullOrEmpty()) {
            NavigationFlowSourceScreen.EquipmentNoAccount
        } else {
            NavigationFlowSourceScreen.EquipmentWithAccount
        }
    }

    /**
     * Drops the view, then disposes both the bus subscriptions and the access-state subscription
     * made at construction.
     */
    override fun onDestroy() {
        this.setView(null)
        equipmentDisposable.dispose()
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
    }

    override fun clearAll() {
        resetQuerySearch()
        clearFilterCategories()
    }

    /**
     * Unlocks taps, rebuilds the pills and surfaces any unconsumed error. The pending detail
     * loader, if any, is shown only once.
     */
    override fun onResume() {
        unlockScreen()
        checkFilters()
        handleNotConsumedError()
        if (rentalIdToOpenShowLoading) {
            view?.showRentalDetailLoading()
            rentalIdToOpenShowLoading = false
        }
    }

    /**
     * Each call adds another subscription to the composite. Success first ensures the equipment
     * view exists, then processes the download.
     */
    override fun subscribeToLoadingEquipment() {
        equipmentDisposable.add(
            equipmentBus.subscribe { state ->
                when (state) {
                    is EquipmentState.Loading -> {
                        errorState = null
                        showLoadingState(state.fromManualRefresh)
                    }
                    is EquipmentState.Error -> {
                        handleErrorState(state)
                    }
                    is EquipmentState.Success -> {
                        createEquipmentView()
                        onDownloadRentables(state.rentableListItems, state.upcomingEquipment, state.fromManualRefresh)
                    }
                    EquipmentState.NoLinkedAccountFound -> {
                        viewWrapper.showNoLinkedAccount()
                    }
                }
            },
        )
    }

    /**
     * An error cancels any pending deep link. The detail is closed only when a deep-linked detail
     * was pending. The state is kept for onResume.
     */
    private fun handleErrorState(state: EquipmentState.Error) {
        handleErrors(state.throwable)
        openDetailsOfOneEquipment = false
        if (rentalIdToOpen != null || rentalIdToOpenShowLoading) {
            view?.closeRentalDetail()
        }
        rentalIdToOpen = null
        rentalIdToOpenShowLoading = false
        errorState = state
    }

    /**
     * An unconsumed error is shown through global handling, then a consumed copy, copy(true), is
     * published to the bus.
     */
    private fun handleNotConsumedError() {
        errorState?.let { errorState ->
            if (!errorState.consumed) {
                errorState.throwable.let { throwable ->
                    handleGlobalErrors(throwable)
                    equipmentBus.publish(errorState.copy(true))
                }
            }
        }
    }

    /**
     * An unconsumed account change notifies the view, ensures the equipment view exists and
     * refreshes the account, then republishes the change as consumed. NoLinkedAccount always shows
     * the no-account state but hides the swipe bar only when unconsumed. Exceptions are handled
     * only when unauthorized.
     */
    override fun subscribeToChangeAccount() {
        equipmentDisposable.add(
            accountChangeBus.subscribe { state ->
                when (state) {
                    AccountChangeState.Loading -> {
                        setInitialStateForLoader()
                        view?.showSwipeProgressBar()
                    }
                    is AccountChangeState.AccountChangeData -> {
                        if (!state.consumed) {
                            view?.onAccountChanged()
                            createEquipmentView()
                            updateAccountData()
                            accountChangeBus.publish(AccountChangeState.AccountChangeData(true))
                        }
                    }
                    is AccountChangeState.NoLinkedAccount -> {
                        if (!state.consumed) {
                            view?.hideSwipeProgressBar()
                        }
                        viewWrapper.showNoLinkedAccount()
                    }
                    is AccountChangeState.AccountChangeException -> {
                        if (globalErrorHandler.isUnAuthorized(state.error)) {
                            state.error.let { handleGlobalErrors(it) }
                        }
                    }
                }
            },
        )
    }

    private fun setInitialStateForLoader() {
        view?.let {
            it.clearQuerySearchInput()
            it.hideEmptyFilterStateContainer()
            it.hideEmptyStateContainer()
            it.hideSearchView()
        }
    }

    /**
     * Requests a profile refresh that also downloads invoices, payment methods and EAM data.
     */
    override fun profileForceRefresh() {
        accountsHelper.profileForceRefresh(
            MainDownloadArgs
                .Builder()
                .withInvoices()
                .withPaymentMethods()
                .withEamData()
                .build(),
        )
    }

    /**
     * Creates the view at most once, and only with a linked account. Nothing in this presenter
     * resets equipmentViewCreated.
     */
    override fun createEquipmentView() {
        if (hasLinkedAccount() && !equipmentViewCreated) {
            view?.createEquipmentView()
            view?.hideNoLinkedAccount()
            equipmentViewCreated = true
        }
    }

    override fun setProgressBarVisible(isVisible: Boolean) {
        isProgressBarVisible = isVisible
    }

    private fun resetQuerySearch() {
        filterHelper.resetQuerySearch()
        view?.clearQuerySearchInput()
    }

    /**
     * Loads the default account lazily. An empty contract id is passed to the access rule.
     */
    override fun isServiceRequestEnabled(): Boolean {
        if (account == null) {
            account = accountRepository.getDefaultAccount()
        }
        return ServiceRequestAccessRule.canAccess(account, "", accessState)
    }

    /**
     * With no profile, nothing happens. Employees go to account search and other users to the
     * account selector.
     */
    override fun handleSwitchAccountButtonClicked() {
        profileInteractor.getUserProfile()?.let { profile ->
            if (profile.isEmployee) {
                view?.navigateToAccountSearch()
            } else {
                view?.navigateToAccountSelector()
            }
        }
    }

    /**
     * Requires both a non-empty account list and a default account.
     */
    override fun hasLinkedAccount(): Boolean {
        val accounts = accountInteractor.getAccounts()
        return !accounts.isNullOrEmpty() && accountInteractor.getDefaultAccount() != null
    }

    /**
     * A missing default account shows the no-linked-account state instead of the account fields.
     */
    override fun updateAccountData() {
        account = accountInteractor.getDefaultAccount()
        if (account != null) {
            fillAccountView()
        } else {
            viewWrapper.showNoLinkedAccount()
        }
    }

    private fun fillAccountView() {
        view?.let { view ->
            account?.let { account ->
                view.setAccountNumber(account.id)
                view.setAccountName(account.name)
            }
        }
    }
}
