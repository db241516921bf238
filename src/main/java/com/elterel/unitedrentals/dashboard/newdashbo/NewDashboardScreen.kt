/*
 * Composes the dashboard screen. Screen state comes from DashboardViewModel and content state from
 * SharedDashboardViewModel. Taps on dashboard links are sent to a stacked bottom sheet, to an
 * activity action, or to a navigation-graph deep link. LaunchedEffect blocks do the following:
 * load the dashboard once per saved state, forward the briefing reset revision, collect the
 * branch-locator flow, and restore the bottom sheet each time this back-stack entry is current
 * again. Pull to refresh starts a shared refresh and an activity download. When no account is
 * linked, a floating branch locator icon replaces the top bar.
 */
package com.elterel.unitedrentals.dashboard.newdashbo

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.compose.runtime.setValue
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils.navigateSafely
import com.elterel.unitedrentals.dashboard.viewdata.DashboardScreenState
import com.elterel.unitedrentals.dashboard.viewmodels.DashboardViewModel
import com.elterel.unitedrentals.dashboard.views.DashboardBranchLocatorIcon
import com.elterel.unitedrentals.dashboard.views.DashboardTopAppBar
import com.elterel.unitedrentals.login.shared.NavigationFlowSourceScreen
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.perf.UrPerf
import com.elterel.unitedrentals.smartdashboard.screen.BottomSheetNavigationData
import com.elterel.unitedrentals.smartdashboard.screen.DashboardBottomSheet
import com.elterel.unitedrentals.ui.shared.DeepLinkAction
import com.elterel.unitedrentals.ui.shared.DeepLinkResult
import com.elterel.unitedrentals.ui.shared.RenderSharedUiState
import com.elterel.unitedrentals.urshared.ui.dashboard.SharedDashboardViewModel
import com.elterel.unitedrentals.util.extensions.finishOnDoubleBackPress
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.extensions.navigateToDirection
import com.elterel.unitedrentals.util.ui.theme.spacing
import kotlinx.coroutines.flow.collectLatest
import androidx.compose.runtime.withFrameNanos
import org.koin.androidx.compose.koinViewModel

/**
 * Label passed to UrPerf.MarkScreenLifecycle so the lifecycle marks of this screen are tagged with
 * one name.
 */
private const val SCREEN_DASHBOARD = "Dashboard"

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NewDashboardScreen(
  navController: NavHostController,
  wasLocationPermissionDisallowed: Boolean,
  dashboardBackStackEntry: NavBackStackEntry,
  sharedDashboardViewModel: SharedDashboardViewModel = koinViewModel(),
  dashboardViewModel: DashboardViewModel = koinViewModel()
) {
  UrPerf.MarkScreenLifecycle(SCREEN_DASHBOARD)
  val dashboardScreenViewData = dashboardViewModel.getDashboardScreenViewData()
  val currentViewState by dashboardScreenViewData.currentViewState
  val snackbarHostState = remember { SnackbarHostState() }
  // The screen must be hosted by MainActivity, because this cast throws for any other activity.
  val activity = LocalActivity.current as MainActivity

  // Saved with rememberSaveable, so it survives recomposition and restored state, and
  // loadDashboard below runs once rather than every time the effect restarts.
  var wasAlreadyLoaded by rememberSaveable { mutableStateOf(false) }
  val bottomSheetStack by dashboardViewModel.bottomSheetStack.collectAsState()
  val isBottomSheetPresented by dashboardViewModel.isBottomSheetPresented.collectAsState()
  val currentBackStackEntry by navController.currentBackStackEntryAsState()
  // True only while the entry passed in is the top of the back stack. It turns false when another
  // destination is pushed and true again when that destination is popped.
  val isDashboardCurrent = currentBackStackEntry == dashboardBackStackEntry

  // Keyed on the flag, so the effect reruns on each change but acts only when the dashboard
  // becomes current.
  LaunchedEffect(isDashboardCurrent) {
    if (isDashboardCurrent) {
      // Suspends until the next frame is produced, then asks the view model to restore the bottom
      // sheet that was open before navigating away.
      withFrameNanos {
        dashboardViewModel.restoreBottomSheetAfterNavigation()
      }
    }
  }

  // Every back press while this screen is composed goes to the activity helper instead of popping
  // the navigation stack.
  BackHandler {
    activity.finishOnDoubleBackPress()
  }
  UrScaffold(
    topBar = {
      // Only render TopAppBar if not in NO_LINKED_ACCOUNT state
      // In that state, we show a floating branch locator icon instead
      if (currentViewState != DashboardScreenState.NO_LINKED_ACCOUNT) {
        Column(
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start
        ) {
          // A dash is shown for both name and number while no current account is set.
          val currentAccountName = dashboardScreenViewData.currentAccount.value?.accountName ?: "-"
          val currentAccountNumber = dashboardScreenViewData.currentAccount.value?.accountNumber ?: "-"
          DashboardTopAppBar(
            snackbarHostState = snackbarHostState,
            accountName = currentAccountName,
            accountNumber = currentAccountNumber,
            onAccountClicked = { navController.navigateSafely("account_selector") },
            onEditDashboardClicked = { navController.navigateSafely("edit_dashboard") },
            branchLocatorButtonData = dashboardScreenViewData.branchLocatorButtonData
          )
        }
      }
    },
    bottomBar = dashboardBottomBar,
    content = { paddingValues ->

      val sharedUiState by sharedDashboardViewModel.uiState.collectAsState()
      val smartBriefingResetRevision by sharedDashboardViewModel.smartBriefingResetRevision.collectAsState()
      val activityInLambda = LocalActivity.current as? MainActivity

      LaunchedEffect(smartBriefingResetRevision) {
        // Runs on the first composition and again whenever the shared revision changes, keeping
        // the dashboard view model in step with it.
        dashboardViewModel.updateSmartBriefingResetRevision(smartBriefingResetRevision)
      }

      LaunchedEffect(Unit) {
        // init runs every time this effect starts, but loadDashboard is gated by the saved flag,
        // so it runs only on the first start. Later restarts rely on the state already loaded.
        dashboardViewModel.init(wasLocationPermissionDisallowed)
        if (!wasAlreadyLoaded) {
          wasAlreadyLoaded = true
          sharedDashboardViewModel.loadDashboard()
        }
      }

      LaunchedEffect(Unit) {
        // collectLatest navigates for each emission. If the activity cast above yielded null,
        // emissions are dropped without navigating.
        dashboardViewModel.showBranchLocatorFlow.collectLatest {
          activityInLambda?.navigateToBranchesLocations()
        }
      }

      val pullRefreshState = rememberPullRefreshState(
        refreshing = false,
        onRefresh = {
          sharedDashboardViewModel.refreshDashboard(isRefresh = true)
          activity.download(
            MainDownloadArgs.Builder()
              .fromManualRefresh()
              .withoutEquipment()
              .withInvoices()
              .withPaymentMethods()
              .withEamData()
              .build()
          )
        }
      )

      if (isBottomSheetPresented) {
        // The sheet is composed only while the presented flag is true, and it shows what is in the
        // current stack.
        DashboardBottomSheet(
          navController = navController,
          bottomSheetStack = bottomSheetStack,
          sharedDashboardViewModel = sharedDashboardViewModel,
          dashboardViewModel = dashboardViewModel
        )
      }

      RenderSharedUiState(
        uiState = sharedUiState,
        modifier = Modifier.padding(paddingValues),
        pullToRefreshState = pullRefreshState,
        onClick = { url ->
          when (val result = dashboardViewModel.parseDeepLink(url)) {
            is DeepLinkResult.Navigation -> {
              // Recorded as handled before branching, so every navigation link counts as handled
              // whichever target it reaches.
              dashboardViewModel.onDeepLinkHandled(url)

              // Check if it's a bottom sheet link
              val uriString = result.uri.toString()
              // A non-null result means the link describes a bottom sheet, and it is pushed on top
              // of any open sheet rather than replacing it.
              val bottomSheetData = BottomSheetNavigationData.getNavigationDataFromLink(uriString)

              if (bottomSheetData != null) {
                // Push new bottom sheet onto stack
                dashboardViewModel.pushBottomSheet(bottomSheetData)
              } else {
                // Handle regular navigation logic
                when {
                  result.uri.toString() == "unitedrentals://link_account"  -> {
                    activity.navigateToLinkRentalAccount(NavigationFlowSourceScreen.DashboardNoAccount)
                  }

                  // Same exact-string rule as above, and this case goes to the view model instead
                  // of the navigation graph.
                  result.uri.toString() == "unitedrentals://report_issue" -> {
                      dashboardViewModel.onReportIssueClicked()
                    }

                  else -> {
                    val uriToNavigate = if (uriString.startsWith("unitedrentals://invoices")) {
                      // Add filters to invoice URIs
                      dashboardViewModel.addFiltersToUri(result.uri, sharedDashboardViewModel.filters)

                    } else {
                      // Use the original URI for other navigation links
                      result.uri
                    }
                    // Any other link is resolved against the navigation graph's deep links through
                    // a request built from the URI.
                    navController.navigateSafely(NavDeepLinkRequest.Builder.fromUri(uriToNavigate).build())
                  }
                }
              }
            }
          is DeepLinkResult.Action -> when (val action = result.action) {
            is DeepLinkAction.OpenDirections -> {
              // Action links are also marked handled before the activity opens directions to the
              // given coordinates and address.
              dashboardViewModel.onDeepLinkHandled(url)
              activity.navigateToDirection(action.latitude, action.longitude, action.address)
            }

            is DeepLinkAction.DialPhone -> {
              dashboardViewModel.onDeepLinkHandled(url)
              // Dials through the activity extension with the number carried by the parsed action.
              activity.makeCall(action.phoneNumber)
            }

          }
        }
      })

      // When in NO_LINKED_ACCOUNT state, show a floating branch locator icon at the top
      if (currentViewState == DashboardScreenState.NO_LINKED_ACCOUNT) {
        // Composed after RenderSharedUiState in the same content slot, so the icon is drawn over
        // the dashboard content and uses the same scaffold padding.
        Box(
          modifier = Modifier
            .fillMaxWidth()
            .padding(paddingValues),
          contentAlignment = Alignment.TopStart
        ) {
          // The row fills the width and arranges its child at the end, placing the icon at the top
          // end even though the box aligns to top start.
          Row(
            modifier = Modifier
              .fillMaxWidth()
              .padding(spacing.default),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
          ) {
            DashboardBranchLocatorIcon(
              data = dashboardScreenViewData.branchLocatorButtonData
            )
          }
        }
      }
    }
  )
}
