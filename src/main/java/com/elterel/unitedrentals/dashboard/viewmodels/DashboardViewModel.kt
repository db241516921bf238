/*
 * Drives the dashboard screen. On init it loads the default account into Compose state, or marks
 * the screen as having no linked account for non-employees, and asks the location provider to
 * refresh its status. getDashboardScreenViewData hands the UI the live state holders plus a branch
 * locator button whose click emits on showBranchLocatorFlow. A bottom sheet stack held in
 * StateFlows is managed by push, pop and clear, plus a hide and restore pair that share the
 * shouldRestoreBottomSheet flag. Per-sheet scroll states and search queries are cached in maps
 * keyed by navigation data, and the class also adds filter query parameters to URIs and forwards
 * deep links.
 */
package com.elterel.unitedrentals.dashboard.viewmodels

import android.net.Uri
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.accounts.AccountListItem
import com.elterel.unitedrentals.accounts.mapToAccountListItem
import com.elterel.unitedrentals.branchlocator.providers.LocationInfoProvider
import com.elterel.unitedrentals.core.presenters.orders.FilterCategory
import com.elterel.unitedrentals.core.usecases.accounts.AccountInteractor
import com.elterel.unitedrentals.dashboard.viewdata.DashboardBranchLocatorButtonData
import com.elterel.unitedrentals.dashboard.viewdata.DashboardScreenData
import com.elterel.unitedrentals.dashboard.viewdata.DashboardScreenState
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.equipment.presenters.mapToFilterCategories
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaHelper
import com.elterel.unitedrentals.login.shared.NavigationFlowSourceScreen
import com.elterel.unitedrentals.smartdashboard.screen.BottomSheetContentType
import com.elterel.unitedrentals.smartdashboard.screen.BottomSheetNavigationData
import com.elterel.unitedrentals.smartdashboard.screen.BottomSheetStack
import com.elterel.unitedrentals.ui.shared.DeepLinkResult
import com.elterel.unitedrentals.ui.shared.SharedDeepLinkHandler
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DashboardViewModel(
    private val accountInteractor: AccountInteractor,
    private val profileInteractor: ProfileInteractor,
    private val locationInfoProvider: LocationInfoProvider,
    private val deepLinkHandler: SharedDeepLinkHandler,
    private val analytics: Analytics,
    medalliaHelper: MedalliaHelper,
) : IssueReportViewModel(medalliaHelper) {

    /**
     * Starts in LOADING. The only assignment in this class moves it to NO_LINKED_ACCOUNT, and this
     * same state object is handed to the UI by getDashboardScreenViewData.
     */
    private val dashboardScreenState = mutableStateOf(DashboardScreenState.LOADING)
    private var currentAccount = mutableStateOf<AccountListItem?>(null)

    val isUnauthorized = MutableSharedFlow<Unit>()
    /**
     * Emitted from viewModelScope on a branch locator click; with no replay buffer the event
     * reaches only collectors active at that moment.
     */
    val showBranchLocatorFlow = MutableSharedFlow<Unit>()
    
    val bottomSheetStack = MutableStateFlow(BottomSheetStack.create())
    val isBottomSheetPresented = MutableStateFlow(false)
    /**
     * Set only by hideBottomSheetForNavigation. Any push, pop or clear resets it, so a later
     * restore does nothing if the stack was changed in the meantime.
     */
    private var shouldRestoreBottomSheet = false
    
    /**
     * Starts at 0 and changes only through updateSmartBriefingResetRevision.
     */
    private val _smartBriefingResetRevision = MutableStateFlow(0L)
    val smartBriefingResetRevision: StateFlow<Long> = _smartBriefingResetRevision.asStateFlow()

    fun pushBottomSheet(data: BottomSheetNavigationData) {
        bottomSheetStack.value = bottomSheetStack.value.push(data)
        shouldRestoreBottomSheet = false
        isBottomSheetPresented.value = true
    }
    
    fun popBottomSheet() {
        bottomSheetStack.value = bottomSheetStack.value.pop()
        shouldRestoreBottomSheet = false
        // Popping the last sheet hides the container. For example, a stack of two popped once
        // stays presented, and popped twice is hidden.
        isBottomSheetPresented.value = !bottomSheetStack.value.isEmpty()
    }
    
    fun clearBottomSheet() {
        bottomSheetStack.value = bottomSheetStack.value.clear()
        shouldRestoreBottomSheet = false
        isBottomSheetPresented.value = false
    }
    
    /**
     * Hides the sheet without touching the stack, so restoreBottomSheetAfterNavigation can show it
     * again. With an empty stack, both the flag and the visibility are left unchanged.
     */
    fun hideBottomSheetForNavigation() {
        if (!bottomSheetStack.value.isEmpty()) {
            shouldRestoreBottomSheet = true
            isBottomSheetPresented.value = false
        }
    }
    
    fun restoreBottomSheetAfterNavigation() {
        if (shouldRestoreBottomSheet) {
            shouldRestoreBottomSheet = false
            // The stack is read again at restore time, so a stack emptied while hidden stays
            // hidden.
            isBottomSheetPresented.value = !bottomSheetStack.value.isEmpty()
        }
    }

    private var defaultAccount: Account? = null

    /**
     * Account loading runs before the location check. The default of true is passed straight to
     * setLocationPermissionNotGranted.
     */
    fun init(wasLocationPermissionDisallowed: Boolean = true) {
        updateAccountData()
        setDisallowedLocationAndCheckInfo(wasLocationPermissionDisallowed)
    }

    fun parseDeepLink(url: String): DeepLinkResult {
        return deepLinkHandler.parseDeepLink(url)
    }

    private fun updateAccountData() {
        defaultAccount = accountInteractor.getDefaultAccount()
        // With no default account, currentAccount stays null and the screen may switch to
        // NO_LINKED_ACCOUNT.
        if (defaultAccount == null) return showNoLinkedAccount()

        fillAccountView()
    }

    private fun showNoLinkedAccount() {
        // Employees without a default account keep the LOADING state; a null profile is treated as
        // a non-employee.
        if (profileInteractor.getUserProfile()?.isEmployee == true) return
        dashboardScreenState.value = DashboardScreenState.NO_LINKED_ACCOUNT
    }

    private fun fillAccountView() {
        defaultAccount?.let { currentAccount.value = it.mapToAccountListItem() }
    }

    fun hasLinkedAccount(): Boolean {
        // Reads the profile's hasAccounts flag rather than defaultAccount, so it can disagree with
        // what updateAccountData found. A null profile yields false.
        return profileInteractor.getUserProfile()?.hasAccounts ?: false
    }

    fun sourceScreen(): NavigationFlowSourceScreen {
        return if (!hasLinkedAccount()) {
            NavigationFlowSourceScreen.DashboardNoAccount
        } else {
            NavigationFlowSourceScreen.DashboardWithAccount
        }
    }
    
    override fun onCleared() {
        super.onCleared()
        // Cancels the account interactor's work when the ViewModel is destroyed.
        accountInteractor.cancel()
    }

    /**
     * Each call builds new button data from the location provider's current flags. The screen
     * state and account are the same state holders every time, so the UI sees later updates to
     * them.
     */
    fun getDashboardScreenViewData(): DashboardScreenData {

        val dashboardBranchLocatorButtonData = DashboardBranchLocatorButtonData(
            isLocationEnabled = locationInfoProvider.isLocationEnabled,
            isPermissionGranted = locationInfoProvider.isLocationPermissionGranted,
            showBadge = locationInfoProvider.isLocationPermissionNotRequested,
        ) {
            handleBranchLocatorButtonClicked()
        }

        return DashboardScreenData(
            currentViewState = dashboardScreenState,
            currentAccount = currentAccount,
            branchLocatorButtonData = dashboardBranchLocatorButtonData
        )
    }

    private fun setDisallowedLocationAndCheckInfo(wasLocationPermissionDisallowed: Boolean) {
        locationInfoProvider.setLocationPermissionNotGranted(wasLocationPermissionDisallowed)
        checkLocationInfo()
    }

    private fun checkLocationInfo() {
        locationInfoProvider.checkIfLocationEnabledAndHasPermission()
    }

    private fun handleBranchLocatorButtonClicked() {
        viewModelScope.launch {
            showBranchLocatorFlow.emit(Unit)
        }
    }

    fun onResume() {
        checkLocationInfo()
    }

    fun onDeepLinkHandled(link: String) {
        analytics.dashboard.deepLinkHandled(link)
    }

    /**
     * Adds jobsite and orderedBy query parameters from the current filters. For example, jobsite
     * values "A " and "B" produce jobsite=A,B, while a category that is absent or yields an empty
     * string is left out.
     */
    fun addFiltersToUri(uri: Uri, currentFilters: List<FilterableTransaction>): Uri {
        val jobSiteFilters =
            mapToFilterCategories(currentFilters).find { it.first == FilterCategory.JOBSITE }

        val jobSiteFiltersString = prepareListOfFilters(jobSiteFilters)

        val orderedByFilters =
            mapToFilterCategories(currentFilters).find { it.first == FilterCategory.ORDERED_BY }

        val orderByFiltersString = prepareListOfFilters(orderedByFilters)

        return uri.buildUpon().apply {
            if (jobSiteFiltersString != null && jobSiteFiltersString.isNotEmpty()) {
                appendQueryParameter("jobsite", jobSiteFiltersString)
            }
            if (orderByFiltersString != null && orderByFiltersString.isNotEmpty()) {
                appendQueryParameter("orderedBy", orderByFiltersString)
            }
        }.build()
    }

    private fun prepareListOfFilters(
        filters: Pair<FilterCategory, List<String>>?
    ): String? {
        // Trims each value, joins the values with commas, then strips every square bracket
        // character. Returns null when the pair is null.
        return filters?.second?.joinToString(",") { it.trim() }
            ?.replace("[", "")
            ?.replace("]", "")
    }
    
    // Per-sheet list scroll states and search queries, keyed by the sheet's navigation data.
    private val bottomSheetListStates = mutableMapOf<BottomSheetNavigationData, LazyListState>()
    /**
     * List states are never removed here, and queries are removed only for Smart Briefing sheets.
     * A sheet reopened with equal navigation data therefore gets its old scroll position and query
     * back.
     */
    private val bottomSheetSearchQueries = mutableMapOf<BottomSheetNavigationData, String>()
    
    fun getBottomSheetListState(data: BottomSheetNavigationData): LazyListState? {
        return bottomSheetListStates[data]
    }
    
    fun setBottomSheetListState(data: BottomSheetNavigationData, listState: LazyListState) {
        bottomSheetListStates[data] = listState
    }
    
    fun getBottomSheetSearchQuery(data: BottomSheetNavigationData): String {
        // A missing entry reads as an empty query.
        return bottomSheetSearchQueries[data] ?: ""
    }
    
    fun setBottomSheetSearchQuery(data: BottomSheetNavigationData, query: String) {
        bottomSheetSearchQueries[data] = query
    }

    /** Drops cached Smart Briefing search queries when the reset revision changes. */
    fun updateSmartBriefingResetRevision(revision: Long) {
        // Passing the current revision again does nothing, so cached queries survive repeated
        // calls with the same value.
        if (revision == _smartBriefingResetRevision.value) return
        // Only search queries are dropped; the list scroll states for these sheets are kept.
        bottomSheetSearchQueries.keys.removeAll { key ->
            key.contentType == BottomSheetContentType.SMART_BRIEFING_EQUIPMENT_LIST ||
                key.contentType == BottomSheetContentType.SMART_BRIEFING_MISSING_PO
        }
        _smartBriefingResetRevision.value = revision
    }
}
