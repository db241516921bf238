/*
 * Wires the Settings tab. It gets its view models and helpers from Koin, starts them once and
 * builds one remembered data provider over them to draw. Each event flow is collected in its own
 * LaunchedEffect for as long as the screen stays composed, and is handed to the activity, a
 * collector class or the nav controller. Back presses go to the provider only while it reports
 * back as enabled, and the branch locator view model's onDestroy runs when the screen leaves
 * composition.
 */
package com.elterel.unitedrentals.settings.views

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.branchlocator.viewmodels.BranchLocatorViewModel
import com.elterel.unitedrentals.data.timezones.AddressGeocoder
import com.elterel.unitedrentals.eam.EamPinViewModel
import com.elterel.unitedrentals.equipment.CoroutineScopeProvider
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.settings.navigation.SettingsNavigatorAndDataProvider
import com.elterel.unitedrentals.settings.viewmodels.AccountsViewModel
import com.elterel.unitedrentals.settings.viewmodels.DeveloperOptionsViewModel
import com.elterel.unitedrentals.settings.viewmodels.ProfileInfoViewModel
import com.elterel.unitedrentals.settings.viewmodels.SettingsViewModel
import com.elterel.unitedrentals.technicalsupport.SupportViewModel
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * The Settings tab: builds the page stack of [SettingsNavigatorAndDataProvider] over the tab's view
 * models, draws it with [SettingsTabScreen] and hands each view-model event to the activity or the
 * nav controller through the collectors of this package.
 */
@Composable
fun SettingsScreen(navController: NavHostController) {
    // The screen must be hosted by MainActivity; the cast throws with any other activity.
    val activity = LocalActivity.current as MainActivity
    val settingsViewModel: SettingsViewModel = koinViewModel()
    val eamViewModel: EamPinViewModel = koinViewModel()
    val profileViewModel: ProfileInfoViewModel = koinViewModel()
    val supportViewModel: SupportViewModel = koinViewModel()
    val accountsViewModel: AccountsViewModel = koinViewModel()
    val developerOptionsViewModel: DeveloperOptionsViewModel = koinViewModel()
    val branchLocatorViewModel: BranchLocatorViewModel = koinViewModel()
    val addressGeocoder: AddressGeocoder = koinInject()
    val coroutineScopeProvider: CoroutineScopeProvider = koinInject()

    // The start-up calls sit inside remember, so they run once each time the screen enters
    // composition rather than on every recomposition, and they finish before the provider is
    // built.
    val dataProvider = remember {
        eamViewModel.subscribeToEamBus()
        settingsViewModel.init()
        profileViewModel.fetchProfileData()
        // Paired with branchLocatorViewModel.onDestroy() in the DisposableEffect below.
        branchLocatorViewModel.setLocationProvider(activity)
        SettingsNavigatorAndDataProvider(
            settingsViewModel = settingsViewModel,
            eamViewModel = eamViewModel,
            profileInfoViewModel = profileViewModel,
            supportViewModel = supportViewModel,
            textProvider = settingsViewModel.textProvider,
            accountsViewModel = accountsViewModel,
            developerOptionsViewModel = developerOptionsViewModel,
            branchLocatorViewModel = branchLocatorViewModel,
            addressGeocoder = addressGeocoder,
            coroutineScopeProvider = coroutineScopeProvider,
        )
    }

    // Each effect is keyed on Unit, so its collector starts once and is cancelled when the screen
    // leaves composition.
    LaunchedEffect(Unit) { eamViewModel.refreshMainData.collect { activity.downloadEamData() } }
    // The two isUnauthorized flows are handled differently: the EAM one goes to a session-expired
    // collector and the settings one goes to a logout collector.
    LaunchedEffect(Unit) { eamViewModel.isUnauthorized.collect(SessionExpiredCollector(activity)) }
    LaunchedEffect(Unit) { settingsViewModel.isUnauthorized.collect(LogoutCollector<Unit>(activity)) }
    LaunchedEffect(Unit) { settingsViewModel.navigateToUrl.collect { activity.openSettingsLink(it) } }
    LaunchedEffect(Unit) { profileViewModel.viewProfile.collect(OpenLinkFirstCollector(activity)) }
    LaunchedEffect(Unit) { profileViewModel.navigateToLogout.collect(UserLogoutCollector(activity)) }
    LaunchedEffect(Unit) { accountsViewModel.navigateToLinkAccount.collect(LinkRentalAccountCollector(activity)) }
    LaunchedEffect(Unit) { supportViewModel.makeCall.collect(MakeCallFirstCollector(activity)) }
    LaunchedEffect(Unit) { supportViewModel.sendEmail.collect(SendEmailCollector(activity)) }
    LaunchedEffect(Unit) { supportViewModel.navigateToFAQ.collect(OpenLinkSecondCollector(activity)) }
    LaunchedEffect(Unit) { developerOptionsViewModel.onContextMenuCopy.collect(CopyToClipboardCollector(activity)) }
    LaunchedEffect(Unit) { developerOptionsViewModel.onContextMenuShare.collect(ShareTextFirstCollector(activity)) }
    LaunchedEffect(Unit) { developerOptionsViewModel.shareExceptions.collect(ShareTextSecondCollector(activity)) }
    LaunchedEffect(Unit) { developerOptionsViewModel.onLaunchChucker.collect(LaunchChuckerCollector(activity)) }
    LaunchedEffect(Unit) { branchLocatorViewModel.getDirectionsClick.collect(NavigateToDirectionCollector(activity)) }
    LaunchedEffect(Unit) { branchLocatorViewModel.makeCallClick.collect(MakeCallSecondCollector(activity)) }
    // The provider's own navigation flows go to the nav controller instead of the activity.
    LaunchedEffect(Unit) {
        dataProvider.navigateToEmployeeAccountSelector.collect { navController.navigateToEmployeeAccountSelector() }
    }
    LaunchedEffect(Unit) {
        dataProvider.navigateToAddUserToAccount.collect { navController.navigateToAddUserToAccount() }
    }
    // The rent-tab event carries a value, which is passed on together with the activity.
    LaunchedEffect(Unit) { dataProvider.navigateToRentTab.collect { navController.rentAnother(activity, it) } }

    // onDispose runs when the tab leaves composition, so the branch locator's onDestroy follows
    // the screen rather than the view model's own lifetime.
    DisposableEffect(Unit) {
        onDispose {
            branchLocatorViewModel.onDestroy()
        }
    }

    // observeAsState gives null until the LiveData emits, and null counts as disabled, which
    // leaves the back press to other handlers.
    val isBackEnabled = dataProvider.isBackEnabled.observeAsState()
    BackHandler(enabled = isBackEnabled.value == true) { dataProvider.goBack() }

    SettingsTabScreen(dataProvider)
}
