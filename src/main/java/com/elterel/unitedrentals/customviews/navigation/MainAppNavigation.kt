package com.elterel.unitedrentals.customviews.navigation

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import com.elterel.unitedrentals.databinding.SwipeRefreshContainerBinding
import com.elterel.unitedrentals.eam.navigation.gotoManageEquipmentAccess
import com.elterel.unitedrentals.equipment.requestpickup.navigation.gotoPickupRequestProcess
import com.elterel.unitedrentals.login.shared.AccessRestrictedChecker
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.ors.webview.RentMarketplaceWebView
import com.elterel.unitedrentals.requestservice.navigation.gotoRequestServiceProcess
import com.elterel.unitedrentals.requestservice.navigation.gotoViewRequestServiceDetails
import com.elterel.unitedrentals.settings.addusertoaccount.navigation.gotoAddUserToAccount
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.currentKoinScope

@Composable
fun MainAppNavigation(
    currentTabFlow: SharedFlow<Pair<MainTab, Boolean>>,
    navController: NavHostController,
    wasLocationPermissionDisallowed: Boolean = false,
    swipeRefreshContainerBinding: SwipeRefreshContainerBinding,
    rentMarketplaceWebViewState: MutableState<RentMarketplaceWebView>,
    newIntent: SharedFlow<Intent>,
    accountChangeEvent: SharedFlow<Unit>,
    currentTab: MutableState<MainTab>
) {
    // Shared with several destinations below, so all of them see one flag that survives
    // recomposition.
    val navigationFlag = remember {
        mutableStateOf(false)
    }
    // Starts empty and is shared with the equipment list, so the filter text survives
    // recomposition.
    val filterText = remember {
        mutableStateOf<String>("")
    }
    // Keyed on the Koin scope, so the checker is fetched again only if the scope instance changes,
    // not on every recomposition.
    val checker =
        currentKoinScope().run { remember(this) { this.get<AccessRestrictedChecker>() } }
    // Written by the restriction check and read by the dashboard destination, so both use one
    // value.
    val isRestricted = remember { mutableStateOf(false) }

    AccessRestrictedCheck(checker, isRestricted, navController)

    InitNavigation(
        currentTabFlow,
        currentTab,
        navigationFlag,
        navController,
        filterText,
        accountChangeEvent
    )

    // The start route must be registered in this graph, or building the NavHost fails.
    NavHost(navController = navController, startDestination = "initialTab") {
        initialNavigationScreen(this, navController)

        gotoAccountSelector(this, currentTab, navController, navigationFlag)

        gotoEmployeeAccountSelector(this, navController)

        gotoAccountingCodes(this, navController, currentTab)

        gotoAlerts(this, currentTab = currentTab, navController)

        gotoBranchDetails(this, navController)

        gotoContractDetails(this, navController, currentTab)

        gotoEditDashboard(this, navController)

        gotoDashboard(
            this,
            wasLocationPermissionDisallowed,
            navController,
            navigationFlag,
            isRestricted
        )

        gotoDeliveryHistory(this, navController, currentTab)

        gotoDigitalKeyNearby(this, navController)

        gotoEquipmentList(this, navController, filterText, navigationFlag)

        gotoFilterContract(this, navController)

        gotoFilterEquipmentName(this, navController)

        gotoFilterJobsite(this, navController)

        gotoFilterOrderedBy(this, navController,)

        gotoFilterPurchaseOrder(this, navController)

        gotoFilterStatusScreen(this, navController)

        gotoHoursUsed(this, currentTab, navController)

        gotoInvoices(this, navigationFlag)

        gotoInvoiceDetails(this, navController)

        gotoJobsiteDetails(this, navController)

        gotoRentMarketplace(
            this,
            navController,
            swipeRefreshContainerBinding,
            rentMarketplaceWebViewState,
            navigationFlag,
            newIntent
        )

        gotoRental(this, navController, currentTab)

        gotoRentalDetails(this, navController, currentTab)

        gotoReservation(this, navController, currentTab)

        gotoReservationDetails(this, navController, currentTab)

        gotoSettings(this, navigationFlag, navController)

        gotoPickupRequestProcess(this, navController)

        gotoRequestServiceProcess(this, navController)

        gotoViewRequestServiceDetails(this, navController)

        gotoTelematics(this, currentTab, navController)

        gotoVerifyReservation(this, navController, currentTab)

        gotoVerifyReservationConfirmation(this, navController, currentTab)

        gotoVerifyReservationItems(this, navController, currentTab)

        gotoOcrView(this, navController)

        gotoRateCalendar(this, navController)

        gotoAddUserToAccount(this, navController)

        gotoAccessRestrictedScreen(this, navController)

        gotoEditPo(this, navController, currentTab)

        gotoExtendEquipment(this, navController)

        gotoLightTowerControl(this, navController)

        gotoManageEquipmentAccess(this, navController)
    }
}

@Composable
private fun AccessRestrictedCheck(
    checker: AccessRestrictedChecker,
    isRestricted: MutableState<Boolean>,
    controller: NavHostController
) {
    val state = controller.currentBackStackEntryAsState()
    // Keyed on Unit, so this collector starts once and lives as long as this composable.
    // collectLatest cancels a navigation still in progress when a newer restriction value arrives.
    LaunchedEffect(Unit) {
        checker.isAccountRestrictedEvent().collectLatest { restricted ->
            isRestricted.value = restricted
            // Reads state.value at event time, so the check runs against the destination showing
            // now, not the one current when the effect started.
            accessRestrictedNavigation(
                state.value,
                controller,
                isRestricted
            )
        }
    }

    // Launched after the collector above, in composition order, so the collector is already
    // started when the check begins.
    LaunchedEffect(Unit) {
        checker.checkAccessPermission()
    }

    // Re-evaluate the restriction whenever the current destination changes
    LaunchedEffect(
        key1 = state.value,
    ) {
        // Also runs on first composition. The entry can be null before the graph has set its first
        // destination.
        accessRestrictedNavigation(
            state.value,
            controller,
            isRestricted
        )
    }
}
