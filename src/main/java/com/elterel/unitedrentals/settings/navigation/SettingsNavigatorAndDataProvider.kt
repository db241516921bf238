/*
 * Drives navigation inside the settings tab: each screen change calls providePageData, which posts
 * the screen info, the page view data and the back-button flag as LiveData. The page data comes
 * from the injected view models. Pushes go through addLast and backward steps through goBack,
 * which first asks an optional per-screen childBackHandler and then the inherited onBack. Requests
 * that leave the settings tab (employee account selector, add user, rent tab deep link) are not
 * pushed; they are emitted on one-slot shared flows for an outer screen to collect. A coroutine
 * job for profile loading is shared state that every screen change cancels first.
 */
package com.elterel.unitedrentals.settings.navigation

import android.location.Address
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.MutableLiveData
import com.elterel.unitedrentals.branchlocator.viewdata.BranchLocatorAnalyticsParams
import com.elterel.unitedrentals.branchlocator.viewmodels.BranchLocatorViewModel
import com.elterel.unitedrentals.data.timezones.AddressGeocoder
import com.elterel.unitedrentals.eam.EamPinViewModel
import com.elterel.unitedrentals.eam.viewdata.PinsScreenViewData
import com.elterel.unitedrentals.equipment.CoroutineScopeProvider
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.requestservice.models.mapper.toGeocodingAddress
import com.elterel.unitedrentals.settings.textprovider.SettingsTextProvider
import com.elterel.unitedrentals.settings.viewdata.AiChatViewData
import com.elterel.unitedrentals.settings.viewdata.BranchDetailsViewData
import com.elterel.unitedrentals.settings.viewdata.BranchViewData
import com.elterel.unitedrentals.settings.viewdata.ColorsViewData
import com.elterel.unitedrentals.settings.viewdata.DateTimeViewData
import com.elterel.unitedrentals.settings.viewdata.DeveloperOptionsViewData
import com.elterel.unitedrentals.settings.viewdata.SettingsBranchLocatorViewData
import com.elterel.unitedrentals.settings.viewdata.SettingsLinkElement
import com.elterel.unitedrentals.settings.viewdata.SettingsTabScreenViewData
import com.elterel.unitedrentals.settings.viewdata.SettingsTabViewData
import com.elterel.unitedrentals.settings.viewdata.SettingsViewScreen
import com.elterel.unitedrentals.settings.viewdata.SettingsViewScreenInfo
import com.elterel.unitedrentals.settings.viewdata.SmartBriefingViewData
import com.elterel.unitedrentals.settings.viewdata.SupportViewData
import com.elterel.unitedrentals.settings.viewdata.TypographyViewData
import com.elterel.unitedrentals.settings.viewmodels.AccountsViewModel
import com.elterel.unitedrentals.settings.viewmodels.DeveloperOptionsViewModel
import com.elterel.unitedrentals.settings.viewmodels.ProfileInfoViewModel
import com.elterel.unitedrentals.settings.viewmodels.SettingsViewModel
import com.elterel.unitedrentals.technicalsupport.SupportViewModel
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.util.compose.BaseNavigationHelper
import com.elterel.unitedrentals.util.compose.BaseScreenInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Builds its start page during construction, so every view model must be usable by then;
 * restoreScreen optionally opens one extra screen on top of the start screen.
 */
class SettingsNavigatorAndDataProvider(
    private val settingsViewModel: SettingsViewModel,
    private val eamViewModel: EamPinViewModel,
    private val profileInfoViewModel: ProfileInfoViewModel,
    private val supportViewModel: SupportViewModel,
    private val textProvider: SettingsTextProvider,
    private val accountsViewModel: AccountsViewModel,
    private val developerOptionsViewModel: DeveloperOptionsViewModel,
    private val branchLocatorViewModel: BranchLocatorViewModel,
    private val addressGeocoder: AddressGeocoder,
    private val restoreScreen: SettingsViewScreen? = null,
    private val coroutineScopeProvider: CoroutineScopeProvider,
) : BaseNavigationHelper<SettingsViewScreenInfo>() {

    /**
     * Per-screen back interceptor read by goBack; each branch of providePageData sets or clears
     * it, except BRANCH_DETAILS_VIEW, which leaves the previous value in place.
     */
    private var childBackHandler: (() -> Boolean)? = null

    /**
     * Holds the pending profile load so that a later screen change can cancel it before it posts
     * stale data.
     */
    private var profileJob: Job? = null

    /**
     * Both are posted with postValue, so observers receive them on the main thread; if several
     * posts arrive before dispatch, only the last value of each is delivered.
     */
    val currentView = MutableLiveData<BaseScreenInfo>()
    val currentPageData = MutableLiveData<SettingsTabViewData>()

    /**
     * False only on the SETTINGS root screen; every other branch that sets it posts true.
     */
    val isBackEnabled = MutableLiveData<Boolean>()

    /**
     * With no replay and a buffer of one, tryEmit never suspends; an event is lost when nobody is
     * collecting, and a second event is rejected while the first is still buffered.
     */
    private val _navigateToEmployeeAccountSelector = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val navigateToEmployeeAccountSelector: SharedFlow<Unit> =
        _navigateToEmployeeAccountSelector.asSharedFlow()

    /**
     * One list instance is reused across visits to the branch view, so a Compose UI holding it
     * sees the refill from getBranches without receiving a new view data object.
     */
    private val branches = SnapshotStateList<Branch>()

    private val _navigateToAddUserToAccount = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val navigateToAddUserToAccount: SharedFlow<Unit> = _navigateToAddUserToAccount.asSharedFlow()

    // Emitted with the URL requested from the AI chat screen.
    private val _navigateToRentTab = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val navigateToRentTab: SharedFlow<String> = _navigateToRentTab.asSharedFlow()

    /**
     * The value returned by super.init() is treated as the first screen info and rendered at once;
     * only after that can a restored screen be pushed on top of it.
     */
    init {
        super.init().let {
            providePageData(it)
        }

        if (restoreScreen != null)
            restoreScreen(restoreScreen)
    }

    /**
     * Only SMART_BRIEFING can be restored; any other value leaves the user on the start screen.
     */
    private fun restoreScreen(screen: SettingsViewScreen) {
        when (screen) {
            SettingsViewScreen.SMART_BRIEFING -> onSmartBriefingClicked()
            else -> {}
        }
    }

    /**
     * Renders one screen. dataToPost is required for BRANCH_DETAILS_VIEW and optional for ACCOUNT;
     * every other branch builds its own data and ignores it.
     */
    private fun providePageData(info: SettingsViewScreenInfo, dataToPost: SettingsTabViewData? = null) {
        // Cancelled first so that a profile load still running from an earlier visit cannot
        // overwrite the page data of the screen being opened now.
        profileJob?.cancel()
        currentView.postValue(info)

        when (info.screen) {
            SettingsViewScreen.SETTINGS -> {
                childBackHandler = null
                isBackEnabled.postValue(false)
                currentPageData.postValue(getSettingsData())
            }
            SettingsViewScreen.PROFILE -> {
                childBackHandler = null
                isBackEnabled.postValue(true)
                // The isActive check drops the result if the job was cancelled while
                // getProfileData was suspended, for example when the user leaves PROFILE before
                // loading ends.
                profileJob = coroutineScopeProvider.scope.launch {
                    val data = getProfileData()
                    if (isActive) currentPageData.postValue(data)
                }
            }
            SettingsViewScreen.EAM -> {
                // eamViewModel.init() runs on every entry, including when goBack returns here.
                // Back presses are then routed to eamViewModel.onBack(false) before this helper
                // pops a screen.
                eamViewModel.init()
                childBackHandler = { eamViewModel.onBack(false) }
                isBackEnabled.postValue(true)
                currentPageData.postValue(getEamData())
            }
            SettingsViewScreen.BRANCH_LOCATOR -> {
                childBackHandler = null
                isBackEnabled.postValue(true)
                currentPageData.postValue(getBranchLocatorData())
            }
            SettingsViewScreen.SUPPORT -> {
                childBackHandler = null
                isBackEnabled.postValue(true)
                currentPageData.postValue(getSupportData())
            }
            SettingsViewScreen.DEVELOPER_OPTIONS -> {
                // The cast throws if the developer options view model returns another
                // SettingsTabViewData type; the cast value is needed so that its onBack can serve
                // as the child back handler.
                val data = getDeveloperOptionsData() as DeveloperOptionsViewData
                childBackHandler = { data.onBack() }
                isBackEnabled.postValue(true)
                currentPageData.postValue(data)
            }
            SettingsViewScreen.BRANCH_VIEW -> {
                childBackHandler = null
                isBackEnabled.postValue(true)
                currentPageData.postValue(getBranchViewData())
            }
            // Back handler and back flag are not touched here, so they keep the values set by the
            // screen shown before, normally BRANCH_VIEW (null and true).
            SettingsViewScreen.BRANCH_DETAILS_VIEW -> currentPageData.postValue(dataToPost!!)
            SettingsViewScreen.ACCOUNT -> {
                // Accounts are reloaded on each entry. Page data is posted only when the caller
                // supplies it; without it, currentPageData keeps its last value.
                accountsViewModel.loadAccounts(false)
                childBackHandler = null
                isBackEnabled.postValue(true)
                dataToPost?.let {
                    currentPageData.postValue(it)
                }
            }
            SettingsViewScreen.TYPOGRAPHY -> {
                childBackHandler = null
                isBackEnabled.postValue(true)
                currentPageData.postValue(TypographyViewData())
            }
            SettingsViewScreen.COLORS -> {
                childBackHandler = null
                isBackEnabled.postValue(true)
                currentPageData.postValue(ColorsViewData())
            }
            SettingsViewScreen.DATE_AND_TIME -> {
                childBackHandler = null
                isBackEnabled.postValue(true)
                currentPageData.postValue(DateTimeViewData())
            }
            SettingsViewScreen.SMART_BRIEFING -> {
                childBackHandler = null
                isBackEnabled.postValue(true)
                currentPageData.postValue(SmartBriefingViewData())
            }
            SettingsViewScreen.AI_CHAT -> {
                childBackHandler = null
                isBackEnabled.postValue(true)
                // The deep link from the chat is not handled here; it is forwarded on
                // navigateToRentTab for the collector to open in the rent tab.
                currentPageData.postValue(
                    AiChatViewData { deepLink ->
                        _navigateToRentTab.tryEmit(deepLink)
                    },
                )
            }
        }
    }

    /**
     * Returns true only for the branch locator and EAM pins page data; null and every other type
     * give false.
     */
    fun showNoShadowForSubView(value: SettingsTabViewData?) = when (value) {
        is SettingsBranchLocatorViewData -> true
        is PinsScreenViewData -> true
        else -> false
    }

    private suspend fun getProfileData() = profileInfoViewModel.getProfileData()

    /**
     * Built fresh on each SETTINGS visit, so returning to the root reads the view model's current
     * values; link clicks come back into onLinkClicked.
     */
    private fun getSettingsData() = SettingsTabScreenViewData(
        isLoading = settingsViewModel.loading,
        profileInfo = settingsViewModel.profileName,
        accountInfo = settingsViewModel.accountInfo,
        isEamAvailable = settingsViewModel.isEamAvailable,
        onLinkClicked = ::onLinkClicked,
        appVersion = settingsViewModel.getAppVersion(),
        isDeveloperOptionsSectionVisible = settingsViewModel.isDeveloperOptionsSectionVisible(),
        isEndYearCampaignVisible = settingsViewModel.isEndYearCampaignVisible,
        onEndYearCampaignClicked = settingsViewModel::onEndYearCampaignClicked,
        isEmployee = settingsViewModel.isEmployee,
    )

    /**
     * The EAM screen's own back action calls goBack, so it goes through the EAM child back handler
     * like a system back press.
     */
    private fun getEamData() = eamViewModel.getScreenViewData { goBack() }

    private fun getBranchLocatorData() =
        SettingsBranchLocatorViewData(data = branchLocatorViewModel.getBranchLocatorData(BranchLocatorAnalyticsParams.OpenContext.MORE))

    private fun getSupportData() = SupportViewData(
        showFAQ = supportViewModel::showFAQ,
        mailSupport = supportViewModel::mailSupport,
        callTotalControlSupport = supportViewModel::callTotalControlSupport,
        callCustomerCareCenter = supportViewModel::callCustomerCareCenter,
        isTotalControlSupportAvailable = supportViewModel.isTotalControlSupportAvailable
    )

    private fun getBranchViewData(): BranchViewData {
        // The callback replaces the list contents whenever it runs; BranchViewData is returned
        // without waiting for it, holding the shared list.
        settingsViewModel.getBranches { branchList ->
            branches.clear()
            branches.addAll(branchList)
        }

        return BranchViewData(
            branches = branches,
        ) { branch ->
            with(branch.address) {
                // A branch with no address passes null to the geocoder; the first geocoded result,
                // or null when the result list is empty, becomes the details address.
                addressGeocoder.getAddressDetails(this?.toGeocodingAddress()) { result ->
                    onBranchDetailsViewClicked(branch, result.firstOrNull())
                }
            }
        }
    }

    /**
     * Returns true only when onBack() yields null, meaning this helper has no earlier screen to
     * show. When the child handler returns false, or a previous screen is rendered, it returns
     * false.
     */
    fun goBack(): Boolean {
        if (childBackHandler != null)
            // A child handler returning false stops here, so no screen is popped for this press.
            if (!childBackHandler!!()) {
                return false
            }
        // The previous screen is rendered again with no dataToPost, so ACCOUNT keeps its current
        // page data and BRANCH_DETAILS_VIEW would fail its non-null assertion.
        onBack()
            ?.let { previousPage ->
                providePageData(previousPage)
            } ?: return true
        return false
    }

    /**
     * Each read builds a new info object and takes the title from the text provider at that
     * moment.
     */
    override val startingScreenInfo: SettingsViewScreenInfo
        get() = SettingsViewScreenInfo(SettingsViewScreen.SETTINGS, textProvider.getSettingsTitle())

    /**
     * Employees never reach the ACCOUNT screen; they get the selector event instead. For others, a
     * null result from the accounts view model means nothing is pushed.
     */
    private fun onAccountInfoClicked(mainTab: MainTab) {
        if (accountsViewModel.isUserUrEmployee()) {
            onEmployeeAccountSelectorClicked()
            return
        }
        // The returned view data becomes dataToPost, so the ACCOUNT screen shows it rather than a
        // blank page.
        accountsViewModel.handleSwitchLinkAccountButtonClickedOnSettings(mainTab)?.let {
            providePageData(
                addLast(SettingsViewScreenInfo(SettingsViewScreen.ACCOUNT, textProvider.getAccountsTitle())),
                it
            )
        }
    }

    private fun onProfileInfoClicked() {
        providePageData(addLast(SettingsViewScreenInfo(SettingsViewScreen.PROFILE, textProvider.getProfileTitle())))
    }

    private fun onEamClicked() {
        eamViewModel.logOpenEamEvent()
        providePageData(addLast(SettingsViewScreenInfo(SettingsViewScreen.EAM, textProvider.getEamTitle())))
    }

    private fun onBranchViewClicked() {
        providePageData(addLast(SettingsViewScreenInfo(SettingsViewScreen.BRANCH_VIEW, textProvider.getBranchViewTitle())))
    }

    /**
     * Called from the geocoder callback with the branch and the first geocoded address, or null
     * when there is none.
     */
    private fun onBranchDetailsViewClicked(branch: Branch, branchAddressDetails: Address? = null) {
        providePageData(
                addLast(SettingsViewScreenInfo(SettingsViewScreen.BRANCH_DETAILS_VIEW, textProvider.getBranchViewTitle())),
                BranchDetailsViewData(branch, branchAddressDetails)
        )
    }

    private fun onBranchLocatorClicked() {
        providePageData(addLast(SettingsViewScreenInfo(SettingsViewScreen.BRANCH_LOCATOR, textProvider.getBranchLocatorTitle())))
    }

    private fun onSupportClicked() {
        providePageData(addLast(SettingsViewScreenInfo(SettingsViewScreen.SUPPORT, textProvider.getSupportTitle())))
    }

    fun getDeveloperOptionsData() = developerOptionsViewModel.getDeveloperOptionsData(::onLinkClicked)

    private fun onDeveloperOptionsClicked() {
        providePageData(addLast(SettingsViewScreenInfo(SettingsViewScreen.DEVELOPER_OPTIONS, textProvider.getDeveloperOptionsTitle())))
    }

    private fun onTypographyClicked() {
        // These internal screens use fixed English titles instead of the text provider.
        providePageData(addLast(SettingsViewScreenInfo(SettingsViewScreen.TYPOGRAPHY, "Typography")))
    }

    private fun onColorsClicked() {
        providePageData(addLast(SettingsViewScreenInfo(SettingsViewScreen.COLORS, "Colors")))
    }

    private fun onDateTimeClicked() {
        providePageData(addLast(SettingsViewScreenInfo(SettingsViewScreen.DATE_AND_TIME, "Date and time")))
    }

    private fun onSmartBriefingClicked() {
        providePageData(addLast(SettingsViewScreenInfo(SettingsViewScreen.SMART_BRIEFING, "Smart Briefing")))
    }

    /**
     * Only the privacy policy and terms elements trigger an action; any other element is ignored.
     */
    private fun onExternalLinkClicked(element: SettingsLinkElement) {
        if (element == SettingsLinkElement.PRIVACY_POLICY) {
            settingsViewModel.onPrivacyPolicyClicked()
        } else if (element == SettingsLinkElement.TERMS_AND_CONDITIONS) {
            settingsViewModel.onTermsAndConditionsClicked()
        }
    }

    /**
     * Single entry point for every link in the settings pages, also passed as a callback to the
     * settings and developer options data. The when covers every listed element, and each one
     * either pushes a screen, emits a flow event or delegates to the settings view model.
     */
    internal fun onLinkClicked(element: SettingsLinkElement) {
        when (element) {
            SettingsLinkElement.PROFILE -> onProfileInfoClicked()
            SettingsLinkElement.EAM -> onEamClicked()
            SettingsLinkElement.BRANCH_LOCATOR -> onBranchLocatorClicked()
            SettingsLinkElement.SUPPORT -> onSupportClicked()
            SettingsLinkElement.ACCOUNT -> onAccountInfoClicked(MainTab.SETTINGS)
            SettingsLinkElement.DEVELOPER_OPTIONS -> onDeveloperOptionsClicked()
            SettingsLinkElement.PRIVACY_POLICY -> onExternalLinkClicked(
                SettingsLinkElement.PRIVACY_POLICY
            )
            SettingsLinkElement.TERMS_AND_CONDITIONS -> onExternalLinkClicked(
                SettingsLinkElement.TERMS_AND_CONDITIONS
            )
            SettingsLinkElement.BRANCH_VIEW -> onBranchViewClicked()
            SettingsLinkElement.EMPLOYEE_ACCOUNT_SELECTOR -> onEmployeeAccountSelectorClicked()
            SettingsLinkElement.ADD_USER_TO_ACCOUNT -> onAddUserToAccountClicked()
            SettingsLinkElement.TYPOGRAPHY -> onTypographyClicked()
            SettingsLinkElement.COLORS -> onColorsClicked()
            SettingsLinkElement.DATE_AND_TIME -> onDateTimeClicked()
            SettingsLinkElement.AI_CHAT -> onAiChatClicked()
            SettingsLinkElement.SMART_BRIEFING -> onSmartBriefingClicked()
        }
    }

    /**
     * Emits a flow event instead of pushing a screen, so the navigation history and page data stay
     * unchanged.
     */
    private fun onEmployeeAccountSelectorClicked() {
        _navigateToEmployeeAccountSelector.tryEmit(Unit)
    }

    private fun onAddUserToAccountClicked() {
        _navigateToAddUserToAccount.tryEmit(Unit)
    }

    /**
     * Runs the same account path as the ACCOUNT link, but with the caller's tab instead of
     * MainTab.SETTINGS.
     */
    fun showSelectAccountOnStart(mainTab: MainTab) {
        onAccountInfoClicked(mainTab)
    }

    private fun onAiChatClicked() {
        providePageData(addLast(SettingsViewScreenInfo(SettingsViewScreen.AI_CHAT, "AI Chat")))
    }
}
