package com.elterel.unitedrentals.urshared.ui.dashboard

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.error.toUrException
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.feature.accounts.service.AccountsService
import com.elterel.unitedrentals.urshared.feature.login.usecase.hasNoAccounts
import com.elterel.unitedrentals.urshared.profile.service.ProfileService
import com.elterel.unitedrentals.urshared.telematics.entity.AlertsModel
import com.elterel.unitedrentals.urshared.telematics.entity.TelematicsAlertType
import com.elterel.unitedrentals.urshared.transactions.usecase.DashboardDataBuilder
import com.elterel.unitedrentals.urshared.transactions.viewdata.UpcomingListItem
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardViewDataFactory
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingInvoicesSheetPayload
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoSheetPayload
import com.elterel.unitedrentals.urshared.ui.da.UiState
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction
import com.elterel.unitedrentals.urshared.ui.filter.model.FilterPill
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.CancellationException

/**
 * Composes dashboard view data by combining dashboard, profile and account data.
 * 
 * This coordinator fetches all necessary data and delegates to the view data factory
 * for transformation into Getaway-compatible models.
 */
class DashboardComposer(
    private val dashboardDataBuilder: DashboardDataBuilder,
    private val dashboardViewDataFactory: DashboardViewDataFactory,
    private val profileService: ProfileService,
    private val smartBriefingEquipmentSheetComposer: SmartBriefingEquipmentSheetComposer,
    private val smartBriefingMissingPoSheetComposer: SmartBriefingMissingPoSheetComposer,
    private val accountsService: AccountsService
) : SharedViewDataComposer(dashboardViewDataFactory) {

    /**
     * Defaults used until the first successful composeDashboard.
     */
    private var lastUpcomingItems: List<UpcomingListItem> = emptyList()
    private var lastIsEmployee: Boolean = false
    private var lastAccountCountryCode: String = "US"
    private val _upcomingEquipmentSheetUiState = MutableStateFlow<UiState>(UiState.Initial)
    val upcomingEquipmentSheetUiState: StateFlow<UiState> = _upcomingEquipmentSheetUiState.asStateFlow()
    private val _equipmentAlertsSheetUiState = MutableStateFlow<UiState>(UiState.Initial)
    val equipmentAlertsSheetUiState: StateFlow<UiState> = _equipmentAlertsSheetUiState.asStateFlow()
    private val _equipmentAlertCategorySheetUiState = MutableStateFlow<UiState>(UiState.Initial)
    val equipmentAlertCategorySheetUiState: StateFlow<UiState> = _equipmentAlertCategorySheetUiState.asStateFlow()
    /**
     * Read through to the composer's own flow, so its updates appear here without copying.
     */
    val smartBriefingEquipmentSheetUiState: StateFlow<UiState>
        get() = smartBriefingEquipmentSheetComposer.uiState
    val smartBriefingMissingPoSheetUiState: StateFlow<UiState>
        get() = smartBriefingMissingPoSheetComposer.uiState
    private var lastAlertsModel: AlertsModel? = null
    private var lastAlertCategory: TelematicsAlertType? = null
    private var lastAlertCategorySearchQuery: String = ""
    private var lastSmartBriefingInvoicesSheetPayload: SmartBriefingInvoicesSheetPayload? = null
    private var lastSmartBriefingMissingPoSheetPayload: SmartBriefingMissingPoSheetPayload? = null
    /**
     * True from resetCachedSheetData until composeDashboard succeeds or resetSheetInteractionState
     * runs.
     */
    private var isEquipmentAlertsSheetRefreshing: Boolean = false

    /**
     * Composes the dashboard view data.
     *
     * @param filterPills List of filter pills to include in view
     * @param loadFreshData Passed to the dashboard data builder to request fresh data.
     * @param onClearFilters Callback to clear all filters
     * @return Result containing SharedViewData for Getaway
     */
    suspend fun composeDashboard(
        filterableFilters: List<FilterableTransaction> = emptyList(),
        filterPills: List<FilterPill> = emptyList(),
        loadFreshData: Boolean = false,
        onClearFilters: (() -> Unit)? = null
    ): Result<SharedViewData> {
        // getOrThrow turns a builder failure into an exception handled by the catch below.
        // Cancellation is rethrown; every other Exception leaves as Result.failure mapped through
        // toUrException.
        return try {
            // Fetch dashboard data
            val dashboardData = dashboardDataBuilder.execute(filterableFilters, loadFreshData).getOrThrow()

            // Fetch profile from shared service to determine employee status
            val profileResult = profileService.getCurrentUserProfile(forceRefresh = false)
            // A profile failure does not fail the dashboard; the user is treated as a
            // non-employee.
            val isEmployee = profileResult.fold(
                onSuccess = { profile ->
                    profile.isEmployee
                },
                onFailure = {
                    // Default to false (non-employee) if profile unavailable
                    false
                }
            )

            // Fetch default account to determine country for formatting
            val accountResult = accountsService.getDefaultAccount()
            // Both a null account country and a failed lookup fall back to "US".
            val accountCountry = accountResult.fold(
                onSuccess = { account ->
                    account?.country ?: "US"
                },
                onFailure = {
                    // Default to US if account unavailable
                    "US"
                }
            )

            // Store upcoming items for upcoming equipment sheet reuse
            lastUpcomingItems = dashboardData.upcomingItems
            lastIsEmployee = isEmployee
            lastAccountCountryCode = accountCountry
            lastAlertsModel = dashboardData.alerts
            lastSmartBriefingInvoicesSheetPayload = dashboardData.smartBriefingInvoicesSheetPayload
            lastSmartBriefingMissingPoSheetPayload = dashboardData.smartBriefingMissingPoSheetPayload
            smartBriefingEquipmentSheetComposer.setSheetData(
                sheetData = dashboardData.smartBriefingEquipmentSheetData,
                actionPermissions = dashboardData.smartBriefingEquipmentActionPermissions,
                summary = dashboardData.smartBriefingSummary
            )
            smartBriefingMissingPoSheetComposer.setGroups(
                groups = dashboardData.smartBriefingMissingPoGroups,
                actionPermissions = dashboardData.smartBriefingMissingPoActionPermissions,
                summary = dashboardData.smartBriefingSummary
            )
            // Must be cleared before the update calls below, otherwise the category sheet would
            // stay in Loading after fresh data arrives.
            isEquipmentAlertsSheetRefreshing = false
            // These read the cache fields assigned above, so they must run after those
            // assignments.
            updateUpcomingEquipmentSheetState()
            updateEquipmentAlertsSheetState()
            updateEquipmentAlertCategorySheetState()

            // Pass to factory for transformation to SharedViewData
            val viewData = dashboardViewDataFactory.create(
                data = dashboardData,
                filterPills = filterPills,
                isEmployee = isEmployee,
                onClearFilters = onClearFilters
            )

            Result.success(viewData)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Ends the refreshing state begun by markRefreshing in resetCachedSheetData, so the
            // smart briefing sheets stop showing progress after a failed load.
            smartBriefingEquipmentSheetComposer.markRefreshFinished()
            smartBriefingMissingPoSheetComposer.markRefreshFinished()
            Result.failure(error.toUrException())
        }
    }

    /**
     * Resets cached sheet data and puts the sheets into a loading state
     * that shows the previously composed content.
     */
    fun resetCachedSheetData() {
        // Snapshots are composed while the caches are still filled, so each Loading state carries
        // the last content. The caches are only cleared further down; reversing the order would
        // give Loading(null).
        val refreshingUpcomingData = composeUpcomingEquipmentSheet()?.let { wrapWithLoadingProgress(it) }
        _upcomingEquipmentSheetUiState.value = UiState.Loading(refreshingUpcomingData)
        val refreshingAlertsData = composeEquipmentAlertsSheet()
        val refreshingAlertCategoryData = composeEquipmentAlertCategorySheetFromCache()
        // Set before any state is written. While it is true,
        // updateEquipmentAlertCategorySheetState keeps the category sheet in Loading instead of
        // Content or Initial.
        isEquipmentAlertsSheetRefreshing = true
        _equipmentAlertsSheetUiState.value = UiState.Loading(refreshingAlertsData?.let { wrapWithLoadingProgress(it) })
        _equipmentAlertCategorySheetUiState.value = UiState.Loading(refreshingAlertCategoryData?.let { wrapWithLoadingProgress(it) })

        // Cleared only after the snapshots above. Until composeDashboard succeeds again, the
        // cache-backed getters and compose methods return null.
        lastUpcomingItems = emptyList()
        lastAlertsModel = null
        lastSmartBriefingInvoicesSheetPayload = null
        lastSmartBriefingMissingPoSheetPayload = null
        smartBriefingEquipmentSheetComposer.markRefreshing()
        smartBriefingMissingPoSheetComposer.markRefreshing()
    }

    /**
     * Affects only the smart briefing sheets; the alert category search query is left as is.
     */
    fun clearSmartBriefingSearchAndFilters() {
        smartBriefingEquipmentSheetComposer.clearSearchAndFilters()
        smartBriefingMissingPoSheetComposer.clearSearchAndFilters()
    }

    /**
     * Clears interactive sheet state (search + filters) on dashboard re-entry.
     */
    fun resetSheetInteractionState() {
        // Only the alert sheets are reset to Initial here. The upcoming sheet state and the cached
        // dashboard data are kept.
        smartBriefingEquipmentSheetComposer.reset()
        smartBriefingMissingPoSheetComposer.reset()
        lastAlertCategory = null
        lastAlertCategorySearchQuery = ""
        isEquipmentAlertsSheetRefreshing = false
        _equipmentAlertsSheetUiState.value = UiState.Initial
        _equipmentAlertCategorySheetUiState.value = UiState.Initial
    }

    /**
     * Composes the Upcoming Equipment Sheet view data.
     * Returns cached data from the last dashboard composition.
     * Must call composeDashboard() first to populate cache.
     */
    private fun composeUpcomingEquipmentSheet(): SharedViewData? {
        // An empty list is treated as no data, so the upcoming sheet shows Initial.
        if (lastUpcomingItems.isEmpty()) {
            return null
        }

        return dashboardViewDataFactory.createUpcomingEquipmentSheet(
            items = lastUpcomingItems,
            accountCountryCode = lastAccountCountryCode,
            isEmployee = lastIsEmployee
        )
    }

    private fun updateUpcomingEquipmentSheetState() {
        val readyState = composeUpcomingEquipmentSheet()
        // No cached items maps to Initial rather than empty content.
        _upcomingEquipmentSheetUiState.value = readyState?.let { UiState.Content(it) } ?: UiState.Initial
    }

    /**
     * Composes the Equipment Alerts Sheet view data.
     * Returns cached data from the last dashboard composition.
     * Must call composeDashboard() first to populate cache.
     */
    fun composeEquipmentAlertsSheet(): SharedViewData? {
        // Null until composeDashboard succeeds, and again after resetCachedSheetData.
        val alerts = lastAlertsModel ?: return null
        return dashboardViewDataFactory.createEquipmentAlertsSheet(alerts)
    }

    private fun updateEquipmentAlertsSheetState() {
        val readyState = composeEquipmentAlertsSheet()
        _equipmentAlertsSheetUiState.value = readyState?.let { UiState.Content(it) } ?: UiState.Initial
    }

    /**
     * Composes the Smart Briefing Equipment Sheet view data.
     */
    fun composeSmartBriefingEquipmentSheet(): SharedViewData? {
        return smartBriefingEquipmentSheetComposer.compose()
    }

    /**
     * Null before the first successful composeDashboard and after resetCachedSheetData.
     */
    fun getSmartBriefingInvoicesSheetPayload(): SmartBriefingInvoicesSheetPayload? {
        return lastSmartBriefingInvoicesSheetPayload
    }

    fun getSmartBriefingMissingPoSheetPayload(): SmartBriefingMissingPoSheetPayload? {
        return lastSmartBriefingMissingPoSheetPayload
    }

    fun composeSmartBriefingMissingPoSheet(): SharedViewData? {
        return smartBriefingMissingPoSheetComposer.compose()
    }

    fun toggleSmartBriefingMissingPoFilter(categoryName: String): SharedViewData? {
        return smartBriefingMissingPoSheetComposer.toggleFilter(categoryName)
    }

    fun setSmartBriefingMissingPoSearchQuery(query: String): SharedViewData? {
        return smartBriefingMissingPoSheetComposer.setSearchQuery(query)
    }

    fun getSmartBriefingMissingPoSearchQuery(): String {
        return smartBriefingMissingPoSheetComposer.getSearchQuery()
    }

    fun composeSmartBriefingMissingPoInvoiceDetails(composedId: String): SharedViewData? {
        return smartBriefingMissingPoSheetComposer.composeInvoiceDetails(composedId)
    }

    fun canEditSmartBriefingMissingPoPurchaseOrders(): Boolean {
        return smartBriefingMissingPoSheetComposer.canEditPurchaseOrders()
    }

    fun getSmartBriefingAlertsSheetPayload(): AlertsModel? {
        return lastAlertsModel
    }

    /**
     * Toggles selection for a smart briefing equipment row.
     */
    fun toggleSmartBriefingEquipmentSelection(transactionId: String): SharedViewData? {
        return smartBriefingEquipmentSheetComposer.toggleEquipmentSelection(transactionId)
    }

    /**
     * Applies the equipment filter selection.
     */
    fun setSmartBriefingEquipmentFilter(categoryName: String): SharedViewData? {
        return smartBriefingEquipmentSheetComposer.setFilter(categoryName)
    }

    /**
     * Updates equipment search query.
     */
    fun setSmartBriefingEquipmentSearchQuery(query: String): SharedViewData? {
        return smartBriefingEquipmentSheetComposer.setSearchQuery(query)
    }

    fun getSmartBriefingEquipmentSearchQuery(): String {
        return smartBriefingEquipmentSheetComposer.getSearchQuery()
    }

    /**
     * Stores the selection even when no alerts are cached, so it applies once data arrives.
     * Returns null when alerts or the category are missing.
     */
    fun setEquipmentAlertCategorySheet(category: TelematicsAlertType, searchQuery: String): SharedViewData? {
        lastAlertCategory = category
        lastAlertCategorySearchQuery = searchQuery
        return updateEquipmentAlertCategorySheetState()
    }

    /**
     * Keeps the current category. Returns null if no category has been chosen yet.
     */
    fun setEquipmentAlertCategorySearchQuery(query: String): SharedViewData? {
        lastAlertCategorySearchQuery = query
        return updateEquipmentAlertCategorySheetState()
    }

    fun getEquipmentAlertCategorySearchQuery(): String {
        return lastAlertCategorySearchQuery
    }

    /**
     * Composes the Equipment Alert Category Sheet view data.
     * Returns cached data from the last dashboard composition filtered by [category] and [searchQuery].
     * Must call composeDashboard() first to populate alerts cache.
     */
    fun composeEquipmentAlertCategorySheet(category: TelematicsAlertType, searchQuery: String): SharedViewData? {
        // Same effect as setEquipmentAlertCategorySheet; it also updates the category sheet state,
        // not just returns data.
        lastAlertCategory = category
        lastAlertCategorySearchQuery = searchQuery
        return updateEquipmentAlertCategorySheetState()
    }

    private fun composeEquipmentAlertCategorySheetFromCache(): SharedViewData? {
        val alerts = lastAlertsModel ?: return null
        // Both alerts and a chosen category are required; either one missing yields null.
        val category = lastAlertCategory ?: return null
        return dashboardViewDataFactory.createEquipmentAlertCategorySheet(
            category = category,
            alerts = alerts,
            searchQuery = lastAlertCategorySearchQuery
        )
    }

    private fun updateEquipmentAlertCategorySheetState(): SharedViewData? {
        val readyState = composeEquipmentAlertCategorySheetFromCache()
        // During a refresh there are two cases. With data, the sheet stays wrapped in Loading.
        // With no data (alerts cache cleared by resetCachedSheetData), the existing Loading
        // snapshot is left untouched rather than replaced by Initial.
        if (isEquipmentAlertsSheetRefreshing) {
            readyState?.let { _equipmentAlertCategorySheetUiState.value = UiState.Loading(wrapWithLoadingProgress(it)) }
            return readyState
        }
        readyState?.let {
            _equipmentAlertCategorySheetUiState.value = UiState.Content(it)
            return it
        }
        _equipmentAlertCategorySheetUiState.value = UiState.Initial
        return readyState
    }

    /**
     * Composes an error state view.
     *
     * If the error is NoAccount, fetches employee status to pick the state:
     * - Employee: empty state
     * - Non-employee: no-account state
     *
     * For other errors, a non-employee profile without accounts gets the no-account state;
     * otherwise the error state is shown.
     *
     * @param error The error that occurred
     * @param onRetry Callback for retry action
     * @return SharedViewData configured for an error state
     */
    suspend fun composeErrorState(
        error: Throwable,
        onRetry: (() -> Unit)? = null
    ): SharedViewData {
        // Any error that is not a UrException is treated as UNKNOWN.
        val errorType = (error as? UrException)?.errorType ?: ErrorType.UNKNOWN

        // Special handling for NoAccount error
        if (errorType == ErrorType.NO_ACCOUNT) {
            // Try to determine if user is an employee
            val profileResult = profileService.getCurrentUserProfile(forceRefresh = false)
            // If the profile lookup fails, the user counts as a non-employee and gets the
            // no-account state.
            val isEmployee = profileResult.getOrNull()?.isEmployee ?: false
            return if (isEmployee) {
                dashboardViewDataFactory.createEmptyState()
            } else {
                dashboardViewDataFactory.createNoAccountState()
            }
        }

        // Non-employees without accounts get the no-account state
        val profile = profileService.getCurrentUserProfile(forceRefresh = false).getOrNull()
        // The profile is fetched again here. If it cannot be loaded, the error state is shown.
        // Only a non-employee whose profile has no accounts gets the no-account state, whatever
        // the error type.
        if (profile == null || !profile.hasNoAccounts() || profile.isEmployee) {
            // Default error state for other error types
            return dashboardViewDataFactory.createErrorState(
                errorType = errorType,
                onRetry = onRetry
            )
        }
        return dashboardViewDataFactory.createNoAccountState()
    }
}
