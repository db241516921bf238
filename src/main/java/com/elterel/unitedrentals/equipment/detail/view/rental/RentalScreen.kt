/*
 * Renders the rental equipment detail screen in Compose. RentalScreen decides from a saved
 * navigation flag, or from whether the RentalViewModel has already been initialized, whether to
 * load the rental for the given transaction id. It then observes loading and error LiveData from
 * the view model's screen data and wires them into a scaffold with a top bar, a bottom bar and a
 * snackbar host. While loading is true, a shimmer placeholder built from shared view-data
 * descriptors is crossfaded in. Otherwise RentalDetailContent lays out the header, the rate
 * calendar button, the delivery status and the detail sections in a scrollable column with
 * pull-to-refresh, and a separate QuickActionsViewModel drives a modal quick-actions sheet on top.
 */
package com.elterel.unitedrentals.equipment.detail.view.rental

import androidx.activity.compose.LocalActivity
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.customviews.compose.TopBarShareIcon
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.bottomsheet.CallAndNavigateBottomSheet
import com.elterel.unitedrentals.customviews.navigation.NavData
import com.elterel.unitedrentals.customviews.navigation.NavigationRoutes
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.RentalDetailScreenData
import com.elterel.unitedrentals.equipment.detail.viewmodel.RentalViewModel
import com.elterel.unitedrentals.equipment.quickaction.QuickActionsModalBottomSheet
import com.elterel.unitedrentals.equipment.quickactionsscreen.MainActivityNavigationHelper
import com.elterel.unitedrentals.equipment.quickactionsscreen.QuickActionsViewModel
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.QuickActionsDataState
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.ui.component.appbar.MainBottomBar
import com.elterel.unitedrentals.ui.shared.invoke
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RoundedCorners
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ShimmerBackgroundLineViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ShimmerConfigViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.SharedAlignment
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardTextStyles
import com.elterel.unitedrentals.util.extensions.shareText
import com.elterel.unitedrentals.util.ui.theme.spacing
import org.koin.compose.viewmodel.koinViewModel

/**
 * Entry composable for one rental. Both view models default to Koin-provided instances, so callers
 * normally pass only the id, the nav controller and the tab that the bottom bar should highlight.
 */
@Composable
fun RentalScreen(
    transactionId: String,
    navController: NavHostController,
    currentTab: MainTab,
    viewModel: RentalViewModel = koinViewModel(),
    quickActionsViewModel: QuickActionsViewModel = koinViewModel()
) {
    // The screen only works when hosted by MainActivity: the cast throws if the current activity
    // is another type or absent. The activity is needed both for the quick-actions navigation
    // helper and for launching the share intent.
    val activity = LocalActivity.current as MainActivity
    // This runs in the composable body, so it executes on every recomposition and re-sets the
    // helper with the current activity each time.
    quickActionsViewModel.setNavigationHelper(MainActivityNavigationHelper(activity))

    // Keyed on transactionId, so the load decision runs once per id and again only if the id
    // changes, not on ordinary recomposition.
    LaunchedEffect(transactionId) {
        // A Boolean saved under NavData.Refresh takes priority; the initialization check is used
        // only when nothing was saved (null). For example, a saved true forces a reload and a
        // saved false skips it even on a fresh view model. With nothing saved, the first visit
        // loads, while a return to an already-initialized view model keeps its data.
        val refresh = NavigationUtils.getSavedData<Boolean?>(
            navController = navController,
            navData = NavData.Refresh()
        ) ?: !viewModel.wasInitialized()

        if (refresh) {
            viewModel.initRental(transactionId)
        }
    }

    val screenData = viewModel.screenData
    val callAndNavigateDataState = screenData.rentalDetailStates.callAndNavigateDataState
    // Observed without an initial value, so this is null until the LiveData emits. Downstream code
    // treats null as "not loading" for the content but not for sharing.
    val isLoading = screenData.isLoading.observeAsState()
    val errorEvent = screenData.errorEvent.observeAsState()
    val quickActionViewData = quickActionsViewModel.quickActionViewData.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }

    // The snackbar shows the current error event, and dismissing it calls onErrorDismiss so the
    // screen data can clear that error.
    ShowErrorSnackBar(
        snackbarHostState = snackbarHostState,
        error = errorEvent.value
    ) { screenData.onErrorDismiss() }

    // Share produces nothing when rentalShareText returns null. The content is padded by the
    // scaffold's insets so it sits between the top bar and MainBottomBar.
    UrScaffold(
        topBar = {
            TopBar(
                onBackPressed = { navController.popBackStack() },
                onShareClicked = {
                    viewModel.rentalShareText()?.let { activity.shareText(it) }
                },
                isLoading = isLoading,
            )
        },
        bottomBar = { MainBottomBar(currentTab = currentTab) },
        snackbarHost = {
            AlertSnackBar(snackbarHostState)
        },
    ) { paddingValues ->
        CallAndNavigateBottomSheet(callAndNavigateDataState)
        // The call-and-navigate sheet is emitted before this box, outside the padding, and its
        // visibility comes from its own data state.
        Box(Modifier.padding(paddingValues)) {
            // The quick-actions lambda parameter shadows the screen's transactionId, so the sheet
            // is initialized with the id supplied by the tapped section. Analytics is recorded
            // after the sheet is initialized.
            RentalDetailContent(
                data = screenData,
                isLoading = isLoading,
                navController = navController,
                viewModel = viewModel,
                quickActionsState = quickActionViewData,
                onQuickActionsClick = { transactionId ->
                    quickActionsViewModel.initQuickAction(
                        transactionId = transactionId,
                    )
                    quickActionsViewModel.quickActionEquipmentDetailsAnalytics()
                },
            )
        }
    }
}

/**
 * App bar with a fixed "equipment details" title, back navigation and a share action. It receives
 * loading as State so that it reads the latest value at recomposition.
 */
@Composable
private fun TopBar(
    onBackPressed: () -> Unit,
    onShareClicked: () -> Unit,
    isLoading: State<Boolean?>
) {
    // Share is enabled only when loading is exactly false. It stays disabled while loading is true
    // and also before the first emission, when the value is still null.
    UrTopAppBar(
        title = stringResource(id = R.string.equipment_details),
        onNavigationClick = onBackPressed,
        actions = {
            TopBarShareIcon(
                shareEnabled = isLoading.value == false,
                onShare = onShareClicked,
            )
        }
    )
}

/**
 * Public so other detail screens can reuse it. The caller's onClick runs first and navigation to
 * the rate calendar route follows, so the callback fires on every tap regardless of whether
 * navigateSafely goes ahead.
 */
@Composable
fun ViewRateCalendarButton(
    isViewRateCalendarVisible: State<Boolean>,
    transactionId: String?,
    navController: NavHostController,
    showDivider: Boolean = false,
    onClick: () -> Unit,
) {
    // With a null id nothing is emitted at all, not even the spacer, so the header sits directly
    // on the delivery status.
    transactionId?.let {
        if (isViewRateCalendarVisible.value) {
            // The label is upper-cased at runtime, and the zero content padding keeps the button
            // aligned with the surrounding header text.
            UrTextButton(
                text = stringResource(id = R.string.view_rate_calendar).uppercase(),
                onClick = {
                    onClick()
                    NavigationUtils.navigateSafely(navController, NavigationRoutes.rateCalendar(transactionId))
                },
                contentPadding = PaddingValues(0.dp)
            )
            // The divider is drawn only when a delivery status follows, which separates the button
            // from that block.
            if (showDivider) {
                UrHorizontalDivider(
                    modifier = Modifier.padding(
                        bottom = spacing.medium
                    )
                )
            }
        } else {
            // When the button is hidden, a small spacer keeps the gap between the header and the
            // next block.
            Spacer(modifier = Modifier.height(spacing.small))
        }
    }
}

/**
 * Switches between the shimmer placeholder and the real details. It reads delivery status and
 * header data from the screen data and forwards quick-action taps unchanged to the caller.
 */
@Composable
private fun RentalDetailContent(
    data: RentalDetailScreenData,
    isLoading: State<Boolean?>,
    navController: NavHostController,
    viewModel: RentalViewModel,
    quickActionsState: State<QuickActionsDataState>,
    onQuickActionsClick: (String) -> Unit,
) {
    // Starts at null, which both hides the divider below and is passed to DeliveryStatusView
    // as-is.
    val deliveryStatusViewData = data.deliveryStatusViewDataEvent.observeAsState(null)

    // The crossfade target is the loading value itself: true shows the shimmer, while false or
    // null shows the content. The content therefore appears before the LiveData's first emission.
    Crossfade(targetState = isLoading.value, label = "Loading") { loading ->
        if (loading == true) {
            RentalDetailsLoadingScreen()
        } else {
            val rentalDetailStates = data.rentalDetailStates
            val equipmentUsageGraphState = rentalDetailStates.equipmentUsageGraphState
            // The presence of delivery status controls both the header's hasDeliveryStatus flag
            // and the divider under the rate calendar button.
            val showDivider = deliveryStatusViewData.value != null

            // The header value is nullable. Its id also serves as the transaction id for the rate
            // calendar, so the button stays hidden until a header with an id is present.
            val rentalHeaderData = data.headerViewData.collectAsState()

            val pullRefreshing = remember { mutableStateOf(false) }
            // Refresh is delegated to data.onRefresh. The same local refreshing flag feeds both
            // the pull state and the indicator so that the two stay in step.
            val pullRefreshState = rememberPullRefreshState(pullRefreshing.value, onRefresh = data.onRefresh)

            // pullRefresh receives drag through nested scrolling, so the inner Column must be
            // vertically scrollable for the gesture to reach it.
            Box(modifier = Modifier.fillMaxSize().pullRefresh(pullRefreshState)) {
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState())
                ) {
                    // Only the header group gets start padding. The sections below are placed at
                    // full width and handle their own insets.
                    Column(
                        modifier = Modifier.padding(start = spacing.default)
                    ) {
                        RentalHeaderView(
                            equipmentHeaderViewData = rentalHeaderData.value,
                            hasDeliveryStatus = showDivider,
                        )
                        ViewRateCalendarButton(
                            isViewRateCalendarVisible = data.isViewRateCalendarVisible,
                            transactionId = rentalHeaderData.value?.id,
                            navController = navController,
                            showDivider = showDivider,
                            onClick = { viewModel.onViewRateCalendar() })
                        DeliveryStatusView(
                            deliveryStatusState = deliveryStatusViewData,
                            feedbackAction = rentalDetailStates.feedbackAction
                        )
                    }
                    // The sections receive the view model and the graph state directly, so any
                    // interactions inside them go back to the same RentalViewModel.
                    RentalDetailSectionsView(
                        listItems = data.items,
                        equipmentUsageGraphState = equipmentUsageGraphState,
                        navController = navController,
                        viewModel = viewModel,
                        onQuickActionsClick = onQuickActionsClick,
                    )
                }
                // Placed inside the refresh Box after the scroll column, so the sheet is drawn
                // over the content. Its contents and visibility come from quickActionsState.
                QuickActionsModalBottomSheet(
                    quickActionsState = quickActionsState,
                    navController = navController
                )
                // Declared last so it draws above everything else, centered at the top of the box.
                PullRefreshIndicator(pullRefreshing.value, pullRefreshState, Modifier.align(Alignment.TopCenter))
            }

        }
    }
}

/**
 * Renders the shared loading descriptor with the localized "fetching rental details" text, through
 * the shared invoke extension with an empty trailing lambda.
 */
@Composable
private fun RentalDetailsLoadingScreen() {
    createLoadingViewData(stringResource(id = R.string.fetching_rental_details)).invoke { }
}

/**
 * Builds a full-size box with two children drawn in order. The first is a column of shimmer
 * placeholders that mimics the detail layout: an image and name row, a status block, a 220-high
 * map strip, and two section blocks. The second is a centered box with the loading text, which
 * overlays the placeholders. Sizes and spacings are plain integers interpreted by the shared
 * view-data renderer.
 */
private fun createLoadingViewData(loadingText: String): SharedViewData = BoxViewData(
    id = "dashboard-loading",
    contentAlignment = SharedAlignment.TOP_START,
    fillMaxSize = true,
    backgroundColor = SharedThemeColor.backgroundVariant,
    items = listOf(
        ColumnViewData(
            id = "details-loading-view-background",
            spacing = 8,
            items = listOf(
                // header
                RowViewData(
                    id = "details-loading-header",
                    spacing = 8,
                    paddingStart = 12,
                    paddingEnd = 16,
                    items = listOf(
                        shimmerLine(
                            id = "details-loading-image",
                            width = 64,
                            height = 64,
                        ),
                        ColumnViewData(
                            id = "details-loading-name",
                            weight = 1f,
                            spacing = 8,
                            items = listOf(
                                shimmerLine(
                                    id = "details-loading-name-id",
                                    widthRatio = 0.7f,
                                    height = 12,
                                ),
                                shimmerLine(
                                    id = "details-loading-name-name",
                                    widthRatio = 0.9f,
                                    height = 16,
                                ),
                            )
                        )
                    )
                ),
                // status view
                ColumnViewData(
                    id = "details-loading-view-status",
                    paddingStart = 12,
                    paddingEnd = 16,
                    spacing = 8,
                    items = listOf(
                        shimmerLine(
                            id = "details-loading-status-divider",
                            widthRatio = 1f,
                            height = 2,
                        ),
                        shimmerLine(
                            id = "details-loading-status-1",
                            widthRatio = 0.6f,
                            height = 12,
                        ),
                        shimmerLine(
                            id = "details-loading-status-2",
                            widthRatio = 0.7f,
                            height = 16,
                        ),
                        shimmerLine(
                            id = "details-loading-status-3",
                            widthRatio = 0.5f,
                            height = 12,
                        ),
                        shimmerLine(
                            id = "details-loading-status-4",
                            widthRatio = 0.4f,
                            height = 12,
                        ),
                        shimmerLine(
                            id = "details-loading-button",
                            widthRatio = .5f,
                            height = 32,
                            paddingTop = 12,
                        ),
                        shimmerLine(
                            id = "details-loading-status-divider-2",
                            widthRatio = 1f,
                            height = 2,
                            paddingTop = 12,
                        ),
                        shimmerLine(
                            id = "details-loading-status-gps",
                            widthRatio = 0.7f,
                            height = 12,
                        ),
                    )
                ),
                shimmerLine(
                    id = "details-loading-map",
                    widthRatio = 1f,
                    height = 220,
                ),
                ColumnViewData(
                    id = "details-loading-view",
                    paddingStart = 12,
                    paddingEnd = 16,
                    spacing = 8,
                    items = listOf(
                        shimmerLine(
                            id = "details-loading-qa",
                            widthRatio = 1f,
                            height = 32,
                        ),
                        shimmerLine(
                            id = "details-loading-title",
                            widthRatio = 0.4f,
                            height = 32,
                            paddingTop = 12,
                        ),
                        shimmerLine(
                            id = "details-loading-line-1",
                            widthRatio = 0.7f,
                            height = 16,
                        ),
                        shimmerLine(
                            id = "details-loading-line-2",
                            widthRatio = 0.7f,
                            height = 16,
                        ),
                        shimmerLine(
                            id = "details-loading-divider",
                            widthRatio = 1f,
                            height = 2,
                        ),
                        shimmerLine(
                            id = "details-loading-title",
                            widthRatio = 0.4f,
                            height = 32,
                            paddingTop = 12,
                        ),
                        shimmerLine(
                            id = "details-loading-line-3",
                            widthRatio = 0.7f,
                            height = 16,
                        ),
                        shimmerLine(
                            id = "details-loading-line-4",
                            widthRatio = 0.7f,
                            height = 16,
                        ),
                    )
                ),
            )
        ),
        BoxViewData(
            id = "details-loading-view-text-box",
            contentAlignment = SharedAlignment.CENTER,
            fillMaxSize = true,
            content = DashboardTextStyles.loadingText(
                id = "details-loading-text",
                text = loadingText
            )
        ),
    )
)

/**
 * Shorthand for a shimmer placeholder bar. Callers set an id and a size, and everything else
 * defaults: height 10, no padding, radius 8 on all four corners, and not full width. The width
 * options are passed through unchanged, so how widthRatio, width, minWidth, maxWidth and
 * fillMaxWidth combine is decided by ShimmerBackgroundLineViewData. Each bar shares one animated
 * shimmer config, with a light gray base at 0.3 alpha, a mid gray highlight at 0.15 alpha and blur
 * 18, so every placeholder on the screen looks the same.
 */
fun shimmerLine(
    id: String,
    widthRatio: Float? = null,
    width: Int? = null,
    minWidth: Int? = null,
    maxWidth: Int? = null,
    height: Int = 10,
    paddingStart: Int = 0,
    paddingEnd: Int = 0,
    paddingTop: Int = 0,
    paddingBottom: Int = 0,
    fillMaxWidth: Boolean = false,
    shape: RoundedCorners = RoundedCorners(8, 8, 8, 8)
) = ShimmerBackgroundLineViewData(
    id = id,
    null,
    widthRatio = widthRatio,
    width = width,
    minWidth = minWidth,
    maxWidth = maxWidth,
    height = height,
    paddingStart = paddingStart,
    paddingEnd = paddingEnd,
    paddingTop = paddingTop,
    paddingBottom = paddingBottom,
    shape = shape,
    fillMaxWidth = fillMaxWidth,
    shimmerConfig = ShimmerConfigViewData(
        baseColor = SharedThemeColor.lightGray,
        highlightColor = SharedThemeColor.midGray,
        baseAlpha = .3f,
        highlightAlpha = .15f,
        blur = 18f,
        1.15f,
        animated = true
    )
)
