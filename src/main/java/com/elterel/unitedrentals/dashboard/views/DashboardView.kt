/*
 * Builds the dashboard screen in Compose from a DashboardScreenData holder: a scaffold with an
 * account and branch-locator top bar, a bottom navigation bar, an error snackbar, and a body
 * chosen by the observed screen status. DashboardView observes the currentView and error LiveData
 * and passes the status State down, so the top bar and DashboardPageContent read the same value.
 * That value selects the default, no-equipment or no-linked-account body. User actions are
 * forwarded to screenData callbacks, and one SnackbarHostState is shared by the error snackbar,
 * the snackbar host and the top bar, which dismisses snackbars on tap.
 */
package com.elterel.unitedrentals.dashboard.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.dashboard.viewdata.DashboardBranchLocatorButtonData
import com.elterel.unitedrentals.dashboard.viewdata.DashboardScreenData
import com.elterel.unitedrentals.dashboard.viewdata.DashboardScreenStatus
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.invoices.views.DashboardNoEquipmentView
import com.elterel.unitedrentals.invoices.views.NoLinkedAccountView
import com.elterel.unitedrentals.invoices.views.components.AccountSelectorDropDown
import com.elterel.unitedrentals.invoices.views.components.DashboardBottomBar
import com.elterel.unitedrentals.invoices.views.components.FiltersBar
import com.elterel.unitedrentals.util.compose.ProductionAlert
import com.elterel.unitedrentals.util.extensions.closeSnackBarOnTap
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.urButtonContentPadding

@Composable
fun DashboardView(screenData: DashboardScreenData) {
    // remember keeps one SnackbarHostState across recompositions, so the error snackbar,
    // AlertSnackBar and the top bar's tap handler all act on the same instance.
    val snackbarHostState = remember { SnackbarHostState() }
    // The status is observed once here and handed down as a State, so the top bar condition and
    // the body selection never read different values.
    val currentViewState = screenData.currentView.observeAsState()

    // On dismiss the error LiveData is reset to null, so the observed error no longer holds the
    // dismissed value.
    ShowErrorSnackBar(
        snackbarHostState = snackbarHostState,
        error = screenData.error.observeAsState().value,
        onDismiss = {
            screenData.error.value = null
        })

    UrScaffold(topBar = {
        if (currentViewState.value != DashboardScreenStatus.NO_LINKED_ACCOUNT) {
            Column {
                DashboardTopAppBar(
                    snackbarHostState = snackbarHostState,
                    accountName = screenData.currentAccount.value?.accountName ?: "",
                    accountNumber = screenData.currentAccount.value?.accountNumber ?: "",
                    onAccountClicked = {
                        screenData.onAccountClicked()
                    },
                    branchLocatorButtonData = screenData.branchLocatorButtonData
                )
            }
        }
    }, bottomBar = {
        DashboardBottomBar(
            onNavigationClicked = {
                screenData.onNavigationClicked(it)
            },
        )
    }, snackbarHost = {
        AlertSnackBar(snackbarHostState = snackbarHostState)
    }, content = { contentPadding ->
        ProductionAlert(screenData.isProduction)
        DashboardPageContent(
            contentPadding = contentPadding,
            screenData = screenData,
            state = currentViewState,
            branchLocatorButtonData = screenData.branchLocatorButtonData
        )
    })
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun DashboardPageContent(
    contentPadding: PaddingValues,
    screenData: DashboardScreenData,
    state: State<DashboardScreenStatus?>,
    branchLocatorButtonData: DashboardBranchLocatorButtonData
) {
    // The current refreshing flag seeds the pull-refresh state. Pulling calls
    // screenData.onRefresh, and the flag, not the gesture, decides when the indicator stops.
    val isRefreshing = screenData.isRefreshing.value
    val pullRefreshState = rememberPullRefreshState(isRefreshing, { screenData.onRefresh() })
    // Only the three listed statuses draw a body. A null status or any other value falls into the
    // empty else branch and leaves the content area blank.
    when (state.value) {
        DashboardScreenStatus.DEFAULT -> {
            // Padding is applied before pullRefresh, so the gesture area and the top-centred
            // indicator sit inside the scaffold's bars rather than under them.
            Box(modifier = Modifier
                .padding(contentPadding)
                .pullRefresh(pullRefreshState)) {
                DashboardDefaultPageContent(screenData = screenData)
                PullRefreshIndicator(
                    refreshing = screenData.isRefreshing.value,
                    state = pullRefreshState,
                    modifier = Modifier.align(Alignment.TopCenter)
                )
            }
        }

        DashboardScreenStatus.NO_EQUIPMENT_DATA -> {
            // The no-equipment and no-linked-account views receive the refresh callback and the
            // isRefreshing holder itself, and run their own refresh handling instead of this
            // pull-refresh state.
            DashboardNoEquipmentView(
                contentPadding,
                { screenData.onRefresh() },
                screenData.isRefreshing,
                { screenData.onGetRentingClicked() },
                { screenData.onSwitchAccountClicked() }
            )
        }

        DashboardScreenStatus.NO_LINKED_ACCOUNT -> {
            NoLinkedAccountView(
                contentPadding,
                { screenData.onRefresh() },
                screenData.isRefreshing,
                { screenData.onLinkAccountClicked() },
                { screenData.onGetRentingClicked() },
                branchLocatorButtonData = branchLocatorButtonData
            )
        }

        else -> {}
    }
}

@Composable
private fun DashboardDefaultPageContent(
    screenData: DashboardScreenData
) {
    val buttonsState = screenData.dashboardButtons.observeAsState()
    // Title and subtitle are joined with one space, e.g. title "Upcoming" and subtitle "3 items"
    // give "Upcoming 3 items".
    val title = screenData.upcomingEquipmentTitle.observeAsState().let {
        "${it.value?.title} ${it.value?.subTitle}"
    }
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // The maximum height in pixels is converted to dp with the current density, e.g. 1600 px
        // at density 2.0 gives 800 dp. This pins the inner Box to the measured height of the
        // available space.
        val height = with(LocalDensity.current) { constraints.maxHeight.toDp() }
        Box(Modifier.fillMaxSize().height(height)) {
            // verticalScroll lets the filters, buttons, catalog button and upcoming list scroll
            // together when they are taller than the pinned box.
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                FiltersBar(
                    filterPills = screenData.filterPills,
                    filterPillsChangedState = screenData.filterPillsChangedState,
                    onClearFilters = {
                        screenData.onClearFiltersClicked()
                    }
                )
                DashboardButtonsView(
                    modifier = Modifier.padding(spacing.small),
                    topButtons = buttonsState.value?.firstLine ?: emptyList(),
                    bottomButtons = buttonsState.value?.secondLine ?: emptyList()
                )
                // The horizontal padding of 64 dp on each side is applied before fillMaxWidth, so
                // the button fills the width left after that inset. The bottom padding is applied
                // after it.
                UrButton(
                    title = stringResource(id = R.string.search_catalog),
                    onClick = { screenData.onSearchCatalogClicked() },
                    modifier = Modifier
                        .padding(horizontal = 64.dp)
                        .fillMaxWidth()
                        .padding(bottom = spacing.default),
                    contentPadding = urButtonContentPadding
                )
                UpcomingEquipmentView(title, screenData)
            }
        }
    }
}

@Composable
private fun UpcomingEquipmentView(
    title: String,
    screenData: DashboardScreenData
) {
    // While a refresh is running the whole upcoming section, title included, is skipped. It
    // reappears on the recomposition after isRefreshing turns false.
    if (screenData.isRefreshing.value) return
    Column {
        PrometoTitle(
            text = title,
            modifier = Modifier.padding(horizontal = spacing.default)
        )
        UpcomingEquipmentListView(
            modifier = Modifier.padding(spacing.default),
            listData = screenData.upcomingEquipmentData,
            onEquipmentClick = screenData.onEquipmentClicked,
            onClickReservations = screenData.onClickReservations
        )
    }
}

@Composable
private fun DashboardTopAppBar(
    snackbarHostState: SnackbarHostState,
    accountName: String,
    accountNumber: String,
    onAccountClicked: () -> Unit,
    branchLocatorButtonData: DashboardBranchLocatorButtonData
) {
    // The bar has a fixed height of 56 dp. closeSnackBarOnTap, given the shared host state, ties
    // taps on the bar to the snackbar currently shown.
    UrTopAppBar(
        modifier = Modifier
            .height(56.dp)
            .fillMaxWidth()
            .closeSnackBarOnTap(snackbarHostState),
        titleContent = {
            DashboardAccountSelector(
                accountName,
                accountNumber,
                onAccountClicked
            )
        },
        actionContent = {
            DashboardBranchLocatorIcon(
                data = branchLocatorButtonData
            )
        }
    )
}

@Composable
private fun DashboardBranchLocatorIcon(
    data: DashboardBranchLocatorButtonData
) {
    BadgedBox(
        modifier = Modifier.padding(horizontal = spacing.default),
        badge = {
            if (data.showBadge.value)
                Badge(Modifier.offset( x = (-8).dp, y = (-2).dp)) {}
        }
    ) {
        UrIcon(
            icon = Icons.Default.LocationOn,
            contentDescription = "Branch locator",
            modifier = Modifier
                .clickable(
                    onClick = { data.onClick() }
                )
                .size(28.dp),
            iconTint = themeColor.primary,
            iconTintDisabled = themeColor.outline.copy(alpha = 0.65F),
            enabled = data.isLocationEnabled.value && data.isPermissionGranted.value
        )
    }
}

@Composable
private fun DashboardAccountSelector(
    accountName: String,
    accountNumber: String,
    onAccountClicked: () -> Unit
) {
    // An empty account number, as passed when there is no current account, shows no selector at
    // all, whatever the account name is.
    if (accountNumber.isNotEmpty()) {
        Row {
            AccountSelectorDropDown(
                accountName = accountName,
                accountNumber = accountNumber,
                onAccountClicked = onAccountClicked
            )
        }
    }
}
