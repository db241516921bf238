/*
 * Renders the reservation detail screen. ReservationScreen gets a ReservationDetailScreenData from
 * ReservationViewModel, starts initReservation for the given transaction id, and wraps the content
 * in a scaffold with a share action, a bottom bar and a snackbar host. Control then passes through
 * ReservationScreenContent, which builds remembered navigation and quick-action callbacks, to
 * ReservationContent, where UrLoaderLayout picks between a shimmer loading layout, error handling
 * and the body. ReservationContentBody stacks the verification banner, header, status, details,
 * buttons, branch, delivery and equipment sections in a scrolling column under pull-to-refresh.
 * The same screen data and view model are passed down this whole chain, and the quick-actions view
 * model gets a navigation helper bound to the host activity before any of this content composes.
 */
package com.elterel.unitedrentals.equipment.detail.view.reservation

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.TopBarShareIcon
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.equipment.detail.viewdata.ReservationViewStates
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationDetailScreenData
import com.elterel.unitedrentals.equipment.detail.viewmodel.ReservationViewModel
import com.elterel.unitedrentals.equipment.quickactionsscreen.MainActivityNavigationHelper
import com.elterel.unitedrentals.equipment.quickactionsscreen.QuickActionsViewModel
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.ui.component.appbar.MainBottomBar
import com.elterel.unitedrentals.util.extensions.shareText
import io.mockk.mockk
import com.elterel.unitedrentals.invoices.preview.ComponentPreviewWithUrTheme
import org.koin.androidx.compose.koinViewModel
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.customviews.compose.UrLoaderLayout
import com.elterel.unitedrentals.customviews.compose.bottomsheet.CallAndNavigateBottomSheet
import com.elterel.unitedrentals.customviews.navigation.NavigationRoutes
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.QuickActionsDataState
import com.elterel.unitedrentals.util.compose.ProductionAlert
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.equipment.detail.view.rental.ReservationHeaderView
import com.elterel.unitedrentals.equipment.detail.view.rental.ViewRateCalendarButton
import com.elterel.unitedrentals.equipment.quickaction.QuickActionsModalBottomSheet
import com.elterel.unitedrentals.util.ui.theme.spacing
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Row
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.copyshare.withCopyShareMenu
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import androidx.compose.ui.res.painterResource
import com.elterel.unitedrentals.customviews.compose.UrOutlinedButton
import com.elterel.unitedrentals.equipment.detail.view.rental.SectionDetailWithImageView
import com.elterel.unitedrentals.util.ui.theme.urButtonContentPadding
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import com.elterel.unitedrentals.customviews.compose.UrTextIfNotEmpty
import com.elterel.unitedrentals.equipment.detail.viewdata.VerificationBannerUi
import com.elterel.unitedrentals.urshared.feature.order.verify.entity.ReservationVerificationResult
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.themeColor
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.vector.ImageVector
import com.elterel.unitedrentals.customviews.compose.toolbox.ToolboxTextWithPhone
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.equipment.detail.view.rental.shimmerLine
import com.elterel.unitedrentals.ui.shared.invoke
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.SharedAlignment
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardTextStyles

/**
 * Entry composable for the screen. Both view models default to Koin lookups, which the preview
 * below replaces with explicit instances. It reads the screen data, keys the load on transactionId
 * and hands everything to ReservationScreenContent inside UrScaffold's content slot, together with
 * the scaffold's padding.
 */
@Composable
fun ReservationScreen(
    transactionId: String, navController: NavHostController,
    currentTab: MainTab, viewModel: ReservationViewModel = koinViewModel(),
    quickActionsViewModel: QuickActionsViewModel = koinViewModel()
) {
    // The `as` cast throws if the composition has no activity or the activity is not a
    // MainActivity, so this screen can only be hosted there.
    val mainActivity = LocalActivity.current as MainActivity
    // This runs on every recomposition, because nothing wraps it in remember, so a new
    // MainActivityNavigationHelper is built and set each time the screen recomposes.
    quickActionsViewModel.setNavigationHelper(
        MainActivityNavigationHelper(mainActivity)
    )
    // Read again on each recomposition. The same object is used for the transaction ids below and
    // is passed down to every section composable.
    val data: ReservationDetailScreenData = viewModel.createScreenData()

    // Keyed on transactionId, so recompositions with the same id don't reload. A new id cancels
    // the running effect and calls initReservation again for the new id.
    LaunchedEffect(transactionId) {
        viewModel.initReservation(transactionId)
    }
    // Intercepts system back and pops the nav back stack, which is the same action as the top
    // bar's navigation click.
    BackHandler { navController.popBackStack() }

    // Remembered so the same host survives recompositions. It is shared by the AlertSnackBar slot
    // and, through ReservationScreenContent, by UrLoaderLayout, which shows errors on it.
    val snackbarHostState = remember { SnackbarHostState() }
    // Both values are read from reservationDetail at composition time, so the extend callback
    // gets whatever they held during the last recomposition.
    val transIdWithLineId =
        data.reservationDetail.value.transIdWithLineId.value

    val transId = data.reservationDetail.value.transId.value

    // Collected here once and passed down as a State, so QuickActionsModalBottomSheet at the
    // bottom of the body reads the latest quick-action data without collecting again.
    val quickActionState = quickActionsViewModel.quickActionViewData.collectAsState()
    // Used only for the top bar. The share icon is shown just while this is false, so sharing is
    // unavailable during a load.
    val isLoading = data.isLoading.collectAsState()

    // On share, viewModel.shareReservationData builds the text and the activity's shareText
    // extension sends it. The content lambda receives the scaffold padding and passes it down as
    // contentPadding.
    UrScaffold(topBar = {
        UrTopAppBar(
            title = stringResource(R.string.reservation_details),
            actions = {
                val isHBVisible = !isLoading.value
                TopBarShareIcon(isHBVisible, onShare = {
                    val shareText = viewModel.shareReservationData()
                    mainActivity.shareText(shareText)
                })
            },
            onNavigationClick = { navController.popBackStack() },
        )
    }, bottomBar = {
        MainBottomBar(currentTab = currentTab)
    }, snackbarHost = {
        AlertSnackBar(
            hostState = snackbarHostState,
        )
    }) { paddingValues ->
        ReservationScreenContent(
            data,
            viewModel,
            snackbarHostState,
            quickActionState,
            navController,
            transIdWithLineId,
            transId,
            quickActionsViewModel,
            transactionId,
            paddingValues,
        )
    }
}

/**
 * Two preview annotations render the same screen once in night mode and once in day mode.
 */
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Preview(uiMode = UI_MODE_NIGHT_NO)
@Composable
private fun ReservationScreenPreviewPhone() = ComponentPreviewWithUrTheme {
        val navController = rememberNavController()
        val subNavController = rememberNavController()
        // Explicit instances replace the koinViewModel defaults. Backends are relaxed mockk stubs.
        val viewModel =
            ReservationViewModel(
                mockk(relaxed = true), mockk(relaxed = true), mockk(relaxed = true), mockk(relaxed = true),
                mockk(relaxed = true), mockk(relaxed = true), mockk(relaxed = true), mockk(relaxed = true),
                mockk(relaxed = true), mockk(relaxed = true), mockk(relaxed = true), mockk(relaxed = true),
                mockk(relaxed = true), mockk(relaxed = true)
            )
        // This uses the same construction pattern as the reservation view model above, with one
        // more constructor argument.
        val quickActionsViewModel = QuickActionsViewModel(
            mockk(relaxed = true), mockk(relaxed = true), mockk(relaxed = true), mockk(relaxed = true),
            mockk(relaxed = true), mockk(relaxed = true), mockk(relaxed = true), mockk(relaxed = true),
            mockk(relaxed = true), mockk(relaxed = true), mockk(relaxed = true), mockk(relaxed = true),
            mockk(relaxed = true), mockk(relaxed = true), mockk(relaxed = true)
        )
        // MainTab.DASHBOARD is passed positionally as currentTab. The sample id goes through the
        // real initReservation path of the view model built above.
        ReservationScreen(
            transactionId = "1470337068", navController = navController, MainTab.DASHBOARD,
            viewModel = viewModel,
            quickActionsViewModel = quickActionsViewModel
        )
}

/**
 * Builds the three click callbacks the body needs, then delegates to ReservationContent. It
 * receives transIdWithLineId as equipmentId, transId as branchId and the screen's transactionId as
 * quickActionId. It also shows the production alert and the call-and-navigate sheet before
 * anything else.
 */
@Composable
private fun ReservationScreenContent(
    screenData: ReservationDetailScreenData,
    viewModel: ReservationViewModel,
    snackbarHostState: SnackbarHostState,
    quickActionState: State<QuickActionsDataState>,
    navController: NavHostController,
    equipmentId: String,
    branchId: String,
    quickActionViewModel: QuickActionsViewModel,
    quickActionId: String,
    contentPadding: PaddingValues,
) {
    // Driven by the screen data's isProduction value. It is composed here, outside UrLoaderLayout,
    // so it is present while loading as well.
    ProductionAlert(screenData.isProduction)
    // Takes the screen data's callAndNavigate state. It is composed at this level, so it is
    // independent of the loading and error switch below.
    CallAndNavigateBottomSheet(screenData.callAndNavigate)
    // Remembered with the controller and both ids as keys, so children get the same lambda
    // reference until one of those values changes. With transIdWithLineId "A" and transId "B", the
    // route is verifyReservation("A", "B").
    val onVerifyBoxClick: () -> Unit =
        remember(navController, equipmentId, branchId) {
            {
                // Brings NavigationUtils into scope so its navigateSafely extension can be called
                // on navController.
                with(NavigationUtils) {
                    navController.navigateSafely(
                        NavigationRoutes.verifyReservation(equipmentId, branchId),
                    )
                }
            }
        }

    // Keyed on the view model and quickActionId, so a new transaction id yields a new lambda that
    // initializes quick actions for that id.
    val onQuickActionClicked: () -> Unit =
        remember(quickActionViewModel, quickActionId) {
            {
                // The quick action is initialized first, and the analytics call comes after it in
                // the same click.
                quickActionViewModel.initQuickAction(quickActionId)
                quickActionViewModel.quickActionEquipmentDetailsAnalytics()
            }
        }

    // Unlike the verify callback, this route takes only equipmentId, so a change to branchId does
    // not rebuild this lambda.
    val onReservationDetailsClick: () -> Unit =
        remember(navController, equipmentId) {
            {
                with(NavigationUtils) {
                    navController.navigateSafely(
                        NavigationRoutes.reservationDetails(equipmentId),
                    )
                }
            }
        }

    ReservationContent(
        screenData,
        viewModel,
        snackbarHostState,
        contentPadding,
        quickActionState,
        navController,
        onVerifyBoxClick,
        onQuickActionClicked,
        onReservationDetailsClick,
    )
}

/**
 * Switches between the loading, error and content states through UrLoaderLayout. It owns the
 * pull-to-refresh state that ReservationContentBody renders.
 */
@Composable
fun ReservationContent(
    screenData: ReservationDetailScreenData,
    viewModel: ReservationViewModel,
    snackbarHostState: SnackbarHostState,
    contentPadding: PaddingValues,
    quickActionState: State<QuickActionsDataState>,
    navController: NavHostController,
    onVerifyBoxClick: () -> Unit,
    onQuickActionClicked: () -> Unit,
    onReservationDetailsClick: () -> Unit,
) {
    // A second collection of the same flow used by ReservationScreen. This one feeds
    // UrLoaderLayout's loading switch.
    val isLoading = screenData.isLoading.collectAsState()
    // `error` is LiveData, so observeAsState yields null until the first value is emitted.
    val errorState = screenData.error.observeAsState()
    // A local flag that starts false. The same MutableState is read by rememberPullRefreshState
    // here and by PullRefreshIndicator in the body, so both see one value.
    val isRefreshingState = remember { mutableStateOf(false) }
    // Remembered per view model, so rememberPullRefreshState is given a stable callback that asks
    // the view model to refresh the status.
    val onRefresh = remember(viewModel) { { viewModel.onRefreshStatus() } }
    val pullRefreshState = rememberPullRefreshState(isRefreshingState.value, onRefresh)
    // The loading screen gets contentPadding so its shimmer sits below the top bar. The error
    // state is cleared through the view model's clearErrors, and the body is only supplied as
    // collapsedContent.
    UrLoaderLayout(
        isLoading = isLoading,
        errorState = errorState,
        onClearErrors = viewModel::clearErrors,
        loadingScreen = { ReservationDetailsLoadingScreen(contentPadding) },
        snackbarHostState = snackbarHostState,
        collapsedContent = {
            ReservationContentBody(
                pullRefreshState,
                quickActionState,
                navController,
                contentPadding,
                isRefreshingState,
                screenData,
                onVerifyBoxClick,
                onReservationDetailsClick,
                onQuickActionClicked,
                viewModel,
            )
        },
    )
}

// Lays out the scrollable reservation body inside a pull-to-refresh box and wires its sections.
@ExperimentalMaterialApi
@Composable
fun ReservationContentBody(
    pullRefreshState: PullRefreshState,
    quickActionsVisible: State<QuickActionsDataState>,
    controller: NavHostController,
    values: PaddingValues,
    refreshing: MutableState<Boolean>,
    data: ReservationDetailScreenData,
    onVerifyClick: () -> Unit,
    onDetailsClick: () -> Unit,
    onQuickActionClick: () -> Unit,
    model: ReservationViewModel
) {
    // pullRefresh is applied to the full-size Box, so a drag anywhere over the scrolling column
    // feeds pullRefreshState. The indicator is declared after the column, so it draws on top of
    // it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState),
        contentAlignment = Alignment.TopStart
    ) {
        // Padding is applied after verticalScroll, so the scaffold insets and the extra 64dp at
        // the bottom scroll with the content. Only start padding is set here, and each section
        // adds its own end padding.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(values)
                .padding(start = spacing.default)
                .padding(bottom = 64.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Read once and shared by the banner, header label, status, details, verify button and
            // equipment sections below.
            val details = data.reservationDetail.value
            // The banner takes the branch phone number rather than a reservation field, and its
            // click uses the same verify callback as the verify button.
            VerificationInfoBox(
                ui = details.verificationBanner.value,
                phone = data.branch.value.phoneNumber.value,
                startDate = details.reservationStartDate.value,
                onClick = onVerifyClick
            )

            // When headerData is null, the header and the rate calendar button are both skipped
            // and the divider follows the banner directly.
            data.headerData.value?.let {
                ReservationHeaderView(
                    equipmentHeaderViewData = it,
                    verifyStatus = details.verificationStatusLabel.value,
                    modifier = Modifier.padding(
                        top = spacing.default,
                        end = spacing.default
                    )
                )

                // transactionId reads headerData.value?.id again instead of using it.id. The value
                // is the same unless headerData changes between the two reads.
                ViewRateCalendarButton(
                    isViewRateCalendarVisible = data.isViewRateCalendarVisible,
                    transactionId = data.headerData.value?.id,
                    navController = controller,
                    onClick = { model.onViewRateCalendar() }
                )
            }

            UrHorizontalDivider(
                modifier = Modifier.padding(top = spacing.medium)
            )

            // The sections below render in this order: status, reservation details, verify button,
            // quick actions, divider, branch, delivery and equipment details.
            StatusView(details)

            Details(details, onDetailsClick)

            // Visibility comes from the details' isVerifyButtonVisible flag.
            // VerifyReservationButton returns early when it is false.
            VerifyReservationButton(details.isVerifyButtonVisible.value, onVerifyClick)

            QuickActionBtn(onQuickActionClick)

            UrHorizontalDivider()

            val branch = data.branch.value
            // Passed as method references, so the view model's handlers run on a tap outside an
            // open copy/share menu.
            Branch(branch, model::onBranchSectionClick)

            val delivery = data.delivery.value
            // The value may be null. Delivery itself decides whether anything, including its top
            // divider, is drawn.
            Delivery(delivery, model::onDeliverySectionClick)

            MoreDetails(details)
        }
        PullRefreshIndicator(
            refreshing = refreshing.value,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
    // Placed outside the Box, after it, so the sheet is not part of the scrolling column. It gets
    // the quick-action state collected in ReservationScreen and the nav controller.
    QuickActionsModalBottomSheet(quickActionsVisible, controller)
}

// Lays out the more-details section of the reservation screen: a divider, a title,
// and the cat class and quantity rows.
@Composable
private fun MoreDetails(details: ReservationViewStates.Details) {
    // The divider comes before the column, so it sits above the copy/share area instead of inside
    // it.
    UrHorizontalDivider()
    // withCopyShareMenu comes first in the chain, so the menu covers the whole padded, full-width
    // column. The bottom padding is two medium spacings.
    Column(
        modifier = Modifier
            .withCopyShareMenu(details.copyShareEquipmentDetailsData)
            .fillMaxWidth()
            .padding(
                top = spacing.default,
                bottom = spacing.medium + spacing.medium,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PrometoTitle(
            text = stringResource(id = R.string.equipment_details),
            modifier = Modifier.padding(bottom = spacing.medium),
        )

        // Inside this block, catClass and quantity resolve on details.
        with(details) {
            Row(
                modifier = Modifier.padding(end = spacing.default),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The label gets a colon appended here, and the value that follows is offset by
                // micro start padding.
                UrText(
                    text = stringResource(R.string.cat_class) + ":",
                    style = themeTypo.bodyMedium,
                )
                UrText(
                    text = catClass.value,
                    modifier = Modifier.padding(start = spacing.micro),
                    style = themeTypo.bodyMedium.bolded(),
                )
            }
            Row(
                modifier = Modifier.padding(end = spacing.default),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                UrText(
                    text = stringResource(R.string.quantity) + ":",
                    style = themeTypo.bodyMedium,
                )
                UrText(
                    text = quantity.value,
                    modifier = Modifier.padding(start = spacing.micro),
                    style = themeTypo.bodyMedium.bolded(),
                )
            }
        }
    }
}

/**
 * Draws the rental branch section. Taps open the branch handler unless the tap only closes the
 * copy/share menu.
 */
@Composable
private fun Branch(branch: ReservationViewStates.Branch, onBranch: () -> Unit) {
    // This MutableState is handed to the copy/share data as longPressedState and is also read by
    // the click handler below, so both share one flag for this section.
    val showMenu = remember { mutableStateOf(false) }
    // copyShareData is nullable. With `?.`, a missing value passes null to withCopyShareMenu
    // instead of a copied instance.
    Column(
        Modifier
            .withCopyShareMenu(branch.copyShareData?.copy(longPressedState = showMenu))
            .padding(top = spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PrometoTitle(stringResource(R.string.rental_branch))
        SectionDetailWithImageView(
            null,
            mapImageUrl = branch.mapImage.value,
            locationName = branch.locationName.value,
            address = branch.address.value,
            phoneNumber = branch.phoneNumber.value,
            // A click that only dismisses the copy/share menu doesn't trigger the action
            onEntireViewClick = remember(onBranch) { { if (!showMenu.value) onBranch(); showMenu.value = false } },
            pinDrawable = painterResource(R.drawable.ic_ur_pin)
        )
    }
}

/**
 * Draws the delivery section only when there is a usable address. For example, an address of "12
 * Main St" with an empty locationName draws nothing, not even the divider.
 */
@Composable
fun Delivery(delivery: ReservationViewStates.Delivery?, onDelivery: () -> Unit) {
    // Safe calls turn a null delivery or a null address into a null `address`, which the check
    // below rejects.
    val address = delivery?.address?.value
    if (delivery != null && address != null  && address.isNotEmpty() && delivery.locationName.value.isNotEmpty()) {
        // Remembered inside the if, so the menu flag is dropped when the section hides and starts
        // false again when it reappears.
        val showMenu = remember { mutableStateOf(false) }
        // The divider sits inside the condition, so a hidden delivery section leaves no extra
        // divider under the branch section.
        UrHorizontalDivider()
        Column(
            modifier = Modifier
                .withCopyShareMenu(delivery.copyShareData?.copy(longPressedState = showMenu))
                .padding(top = spacing.default),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PrometoTitle(stringResource(R.string.delivery_address))
            SectionDetailWithImageView(
                null,
                mapImageUrl = delivery.mapImage.value,
                locationName = delivery.locationName.value,
                address = delivery.address.value,
                phoneNumber = delivery.phoneNumber.value,
                // A click that only dismisses the copy/share menu doesn't trigger the action
                onEntireViewClick = remember(onDelivery) { { if (!showMenu.value) onDelivery(); showMenu.value = false } },
                pinDrawable = painterResource(R.drawable.ic_jobsite_pin)
            )
        }
    }
}

/**
 * A full-width outlined button that calls the quick-action callback built in
 * ReservationScreenContent. Its bottom padding is large plus micro spacing.
 */
@Composable
private fun QuickActionBtn(onQuickAction: () -> Unit) {
    UrOutlinedButton(
        text = stringResource(R.string.quick_actions),
        onClick = onQuickAction,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = spacing.small, end = spacing.default, bottom = spacing.large + spacing.micro),
        contentPadding = urButtonContentPadding
    )
}

/**
 * The whole box is clickable and opens the reservation details route. clickable precedes
 * withCopyShareMenu in the modifier chain, and the copy/share data is the reservation-specific
 * copyShareReservationDetailsData.
 */
@Composable
private fun Details(details: ReservationViewStates.Details, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .clickable(onClick = onClick)
            .withCopyShareMenu(details.copyShareReservationDetailsData)
            .fillMaxWidth()
    ) {
        // Two medium spacings of bottom padding separate this block from the verify and
        // quick-action buttons that follow.
        Column(
            modifier = Modifier.padding(
                bottom = spacing.medium + spacing.medium
            )
        ) {
            val labelStyle = themeTypo.bodyMedium

            PrometoTitle(
                text = stringResource(R.string.reservation_details),
                modifier = Modifier.padding(bottom = spacing.medium)
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(
                    bottom = spacing.micro
                )
            ) {
                UrText(
                    text = "${stringResource(R.string.reservation_number)}:",
                    style = labelStyle,
                )
                // Shows the transaction id from details, not the transIdWithLineId used for
                // navigation.
                UrText(
                    text = details.transId.value,
                    style = themeTypo.bodyMedium.bolded(),
                )
            }
            Row(
                verticalAlignment = Alignment.Top
            ) {
                UrText(
                    text = stringResource(R.string.duration),
                    style = labelStyle,
                )
                UrText(
                    text = details.duration.value,
                    style = themeTypo.bodyMedium.bolded(),
                    modifier = Modifier.padding(
                        start = spacing.micro
                    ),
                )
            }
        }
    }
}

/**
 * Shows the status in uppercase and the sub-status under it. Both go through UrTextIfNotEmpty, and
 * the sub-status is offset by micro top padding.
 */
@Composable
private fun StatusView(details: ReservationViewStates.Details) {
    Column(
        modifier = Modifier.padding(top = spacing.default, end = spacing.default, bottom = spacing.medium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The status is uppercased before it is passed on, so "Reserved" is shown as "RESERVED".
        // The colour comes from customLightColors.statusDefault rather than the theme.
        UrTextIfNotEmpty(
            text = details.status.value.uppercase(),
            style = themeTypo.labelMedium.medium(),
            color = customLightColors.statusDefault
        )
        UrTextIfNotEmpty(
            text = details.subStatus.value,
            modifier = Modifier.padding(top = spacing.micro),
            style = themeTypo.labelMedium
        )
    }
}

/**
 * Dispatches on the banner state. Hidden draws nothing, EmployeeNote draws the employee note with
 * only status and date, and CustomerBanner draws the customer box, which also uses the phone, the
 * clickable flag and the click callback.
 */
@Composable
private fun VerificationInfoBox(ui: VerificationBannerUi, phone: String, startDate: String, onClick: () -> Unit) {
    when (ui) {
        VerificationBannerUi.Hidden -> {}
        is VerificationBannerUi.EmployeeNote -> VerificationInfoBoxUrEmployee(ui.status, startDate)
        is VerificationBannerUi.CustomerBanner -> VerificationInfoBoxNonEmployee(ui.status, ui.isClickable, phone, startDate, onClick)
    }
}

/**
 * A plain, non-clickable rounded surface that shows one message chosen by verification result.
 */
@Composable
private fun VerificationInfoBoxUrEmployee(
    result: ReservationVerificationResult,
    reservationDate: String,
    modifier: Modifier = Modifier,
) {
    // The when covers all three results without an else. Only CONFIRMED formats the reservation
    // date into its string.
    val messageText = when (result) {
        ReservationVerificationResult.AVAILABLE -> stringResource(R.string.transactional_details_verify_verified_employee_note)
        ReservationVerificationResult.UNAVAILABLE -> stringResource(R.string.transactional_details_verify_verification_required_employee_note)
        ReservationVerificationResult.CONFIRMED -> stringResource(R.string.transactional_details_verify_ready_for_verification_employee_note, reservationDate)
    }
    // The outer padding on the surface (end, then vertical) separates the box from the screen edge
    // and its neighbours, and the inner Box adds default padding around the text.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .padding(end = spacing.default)
            .padding(vertical = spacing.medium),
        shape = RoundedCornerShape(8.dp),
        color = themeColor.surfaceContainer
    ) {
        Box(modifier = Modifier.fillMaxWidth().padding(spacing.default), contentAlignment = Alignment.TopStart) {
            UrText(
                text = messageText,
                style = themeTypo.bodyMedium,
                color = themeColor.onSurface
            )
        }
    }
}

/**
 * Customer variant of the banner. Background, accent colour, message, leading icon and text alpha
 * are each chosen by result, while the chevron and the click depend only on isClickable.
 */
@Composable
private fun VerificationInfoBoxNonEmployee(
    status: ReservationVerificationResult,
    isClickable: Boolean,
    phoneNumber: String,
    reservationDate: String,
    onVerifyBoxClick: () -> Unit,
) {
    val urOrangeLight = customLightColors.orangeLight
    val urOrange = customLightColors.orange
    val urBlue = customLightColors.blue
    // AVAILABLE uses the light orange, CONFIRMED the theme's primaryContainer and UNAVAILABLE the
    // theme's surfaceContainer.
    val boxBackgroundColor =
        when (status) {
            ReservationVerificationResult.AVAILABLE -> urOrangeLight
            ReservationVerificationResult.CONFIRMED -> themeColor.primaryContainer
            ReservationVerificationResult.UNAVAILABLE -> themeColor.surfaceContainer
        }
    // This colour tints only the icons. The message text uses onSurface with the alpha chosen
    // below.
    val textColor =
        when (status) {
            ReservationVerificationResult.AVAILABLE -> urOrange
            ReservationVerificationResult.CONFIRMED -> urBlue
            ReservationVerificationResult.UNAVAILABLE -> themeColor.onSurface
        }

    val text =
        when (status) {
            ReservationVerificationResult.AVAILABLE ->
                stringResource(R.string.transactional_details_verify_verified_note)
            ReservationVerificationResult.CONFIRMED ->
                stringResource(
                    R.string.transactional_details_verify_ready_for_verification_note,
                    reservationDate,
                )
            ReservationVerificationResult.UNAVAILABLE ->
                stringResource(R.string.transactional_details_verify_verification_required_note)
        }

    // UNAVAILABLE maps to null, so the leading icon and its spacer are both skipped for that
    // result.
    val icon: ImageVector? =
        when (status) {
            ReservationVerificationResult.AVAILABLE -> Icons.Default.AccessTime
            ReservationVerificationResult.CONFIRMED -> Icons.Default.CheckCircle
            ReservationVerificationResult.UNAVAILABLE -> null
        }

    // When isClickable is false, there is no chevron, the surface gets no click handler and
    // ToolboxTextWithPhone receives a null callback.
    val iconRight = if (isClickable) Icons.Default.ChevronRight else null
    val clickCallback = if (isClickable) onVerifyBoxClick else null

    // Only UNAVAILABLE dims the text, to 0.83 alpha. The same value is passed to
    // ToolboxTextWithPhone so the contact line matches.
    val alpha =
        when (status) {
            ReservationVerificationResult.AVAILABLE -> 1f
            ReservationVerificationResult.CONFIRMED -> 1f
            ReservationVerificationResult.UNAVAILABLE -> 0.83f
        }

    // Inside run, `this` is the modifier chain built so far. A non-null callback appends clickable
    // to it, and a null one returns the chain unchanged, so a non-clickable banner has no click
    // handling.
    Surface(
        modifier =
        Modifier
            .fillMaxWidth()
            .padding(end = spacing.default)
            .padding(vertical = spacing.medium)
            .run { clickCallback?.let { clickable(onClick = it) } ?: this },
        shape = RoundedCornerShape(8.dp),
        color = boxBackgroundColor,
    ) {
        Row(
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(spacing.default),
            verticalAlignment = Alignment.Top,
        ) {
            // The 16dp icon is followed by a medium-width spacer only when an icon exists.
            icon?.let {
                Icon(
                    imageVector = it,
                    contentDescription = null,
                    Modifier.size(16.dp),
                    tint = textColor,
                )
                Spacer(
                    Modifier.width(spacing.medium),
                )
            }

            // weight(1f) gives the text column all remaining width, which keeps the chevron at the
            // right edge.
            Column(modifier = Modifier.weight(1f)) {
                UrText(
                    text = text,
                    color = themeColor.onSurface.copy(alpha = alpha),
                    style = themeTypo.bodyMedium,
                )
                Spacer(
                    Modifier.height(spacing.small),
                )

                // Passes two contact strings, the branch phone number, the nullable click callback
                // and the text alpha, in the order ToolboxTextWithPhone takes them.
                ToolboxTextWithPhone(
                    stringResource(R.string.to_make_changes_please_contact_your_local_branch_at),
                    stringResource(R.string.transactional_details_verify_regular_call_note),
                    phoneNumber,
                    clickCallback,
                    alpha,
                )
            }

            // The spacer comes before the 24dp chevron, so nothing is added on the right when the
            // banner is not clickable.
            iconRight?.let {
                Spacer(Modifier.width(spacing.medium))
                Icon(
                    imageVector = it,
                    contentDescription = null,
                    Modifier.size(24.dp),
                    tint = textColor,
                )
            }
        }
    }
}

/**
 * Builds the shimmer layout with an empty loading text and renders it inside the scaffold padding.
 */
@Composable
private fun ReservationDetailsLoadingScreen(contentPadding: PaddingValues) {
    val data = createLoadingViewData("")

    Box(modifier = Modifier.padding(contentPadding)) {
        // SharedViewData is rendered through the imported invoke extension, with an empty trailing
        // lambda.
        data.invoke {}
    }
}

// Shimmer placeholder layout shown while the reservation details are loading.
private fun createLoadingViewData(loadingText: String): SharedViewData =
    BoxViewData(
        id = "dashboard-loading",
        contentAlignment = SharedAlignment.TOP_START,
        fillMaxWidth = true,
        backgroundColor = SharedThemeColor.backgroundVariant,
        items =
            listOf(
                ColumnViewData(
                    id = "details-loading-view-background",
                    spacing = 8,
                    items =
                        listOf(
                            shimmerLine(id = "details-loading-varify", widthRatio = 1f, height = 32, paddingTop = 8),
                            RowViewData(
                                id = "details-loading-header",
                                spacing = 8,
                                paddingHorizontal = 12,
                                items =
                                    listOf(
                                        shimmerLine(id = "details-loading-image", height = 64, width = 64),
                                        shimmerLine(id = "details-loading-name-name", widthRatio = 0.9f, height = 16),
                                    ),
                            ),
                            ColumnViewData(
                                id = "details-loading-view-status",
                                spacing = 8,
                                paddingHorizontal = 12,
                                items =
                                    listOf(
                                        shimmerLine(id = "details-loading-status-divider", widthRatio = 1f, height = 2),
                                        shimmerLine(id = "details-loading-status-1", widthRatio = 0.9f, height = 12),
                                        shimmerLine(id = "details-loading-status-2", widthRatio = 0.7f, height = 16),
                                        shimmerLine(id = "details-loading-status-3", widthRatio = 0.5f, height = 12),
                                        shimmerLine(id = "details-loading-button", widthRatio = 0.5f, height = 32, paddingTop = 12),
                                        shimmerLine(id = "details-loading-status-divider-2", widthRatio = 1f, height = 2, paddingTop = 12),
                                    ),
                            ),
                            ColumnViewData(
                                id = "details-loading-view",
                                spacing = 8,
                                paddingHorizontal = 12,
                                items =
                                    listOf(
                                        shimmerLine(id = "details-loading-divider", widthRatio = 1f, height = 2),
                                        shimmerLine(id = "details-loading-title", widthRatio = 0.7f, height = 32, paddingTop = 12),
                                        shimmerLine(id = "details-loading-line-1", widthRatio = 0.7f, height = 16),
                                        shimmerLine(id = "details-loading-line-2", widthRatio = 0.9f, height = 16),
                                        shimmerLine(id = "details-loading-qa", widthRatio = 1f, height = 32),
                                        shimmerLine(id = "details-loading-divider-2", widthRatio = 1f, height = 2),
                                        shimmerLine(id = "details-loading-title-2", widthRatio = 0.4f, height = 32, paddingTop = 12),
                                        shimmerLine(id = "details-loading-line-3", widthRatio = 0.7f, height = 16),
                                        shimmerLine(id = "details-loading-line-4", widthRatio = 0.9f, height = 16),
                                        shimmerLine(id = "details-loading-divider", widthRatio = 1f, height = 2),
                                        shimmerLine(id = "details-loading-title-3", widthRatio = 0.4f, height = 32, paddingTop = 12),
                                        shimmerLine(id = "details-loading-line-5", widthRatio = 0.7f, height = 16),
                                        shimmerLine(id = "details-loading-line-6", widthRatio = 0.9f, height = 16),
                                        shimmerLine(id = "details-loading-divider-4", widthRatio = 1f, height = 2),
                                    ),
                            ),
                        ),
                    paddingHorizontal = 16,
                    paddingVertical = 16,
                ),
                BoxViewData(
                    id = "details-loading-view-text-box",
                    contentAlignment = SharedAlignment.CENTER,
                    fillMaxWidth = true,
                    content = DashboardTextStyles.loadingText("details-loading-text", loadingText),
                ),
            ),
    )

/**
 * Returns before composing anything when the flag is false, so a hidden button takes no space in
 * the column.
 */
@Composable
private fun VerifyReservationButton(
    visibility: Boolean,
    onClick: () -> Unit,
) {
    if (!visibility) return

    // The label is uppercased at render time. The end padding matches the default edge used by the
    // other sections, and start padding is small.
    UrButton(
        text = stringResource(R.string.verify_reservation).uppercase(),
        onClick = onClick,
        contentPadding = urButtonContentPadding,
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(start = spacing.small, end = spacing.default),
    )
}

/**
 * Renders the customer banner for the AVAILABLE result with a click enabled, so the chevron shows.
 */
@Preview
@Composable
private fun VerificationInfoBoxNonEmployeePreview() {
    val result = ReservationVerificationResult.AVAILABLE
    VerificationInfoBoxNonEmployee(
        status = result,
        isClickable = true,
        phoneNumber = "555-010-0199",
        reservationDate = "05/07/2025",
        onVerifyBoxClick = {},
    )
}

// Preview composables that render the verification boxes, the status view and the verify button
// with fixed sample data.
@Composable
@Preview(showSystemUi = true, showBackground = true, name = "New verification section - Non-Employee - No phone")
private fun VerificationInfoBoxNonEmployeeNoPhonePreview() {
    // Arguments are positional, in parameter order: status, isClickable, phone number, date and
    // callback.
    VerificationInfoBoxNonEmployee(
        ReservationVerificationResult.AVAILABLE,
        true,
        "",
        "05/07/2025",
        { }
    )
}

/**
 * Renders the employee note for the AVAILABLE result. Only a result and a date are needed, because
 * the employee variant takes no phone or click.
 */
@Composable
@Preview(showSystemUi = true, showBackground = true, name = "New verification section - URE")
private fun VerificationInfoBoxUrEmployeePreview() {
    VerificationInfoBoxUrEmployee(
        ReservationVerificationResult.AVAILABLE,
        "05/07/2025"
    )
}

@Composable
@Preview(showSystemUi = true, showBackground = true, name = "Status view - verification available")
private fun StatusViewWithVerificationPreview() {
    // Details takes State fields, so the sample values are wrapped in remembered mutable states.
    val state = remember {
        mutableStateOf("RESERVED")
    }
    val stateName = remember {
        mutableStateOf("Reserved for delivery")
    }
    // Only status and subStatus are given, so every other Details field keeps its constructor
    // default.
    StatusView(
        ReservationViewStates.Details(
            status = state,
            subStatus = stateName
        )
    )
}

/**
 * Renders the button with visibility true. False would compose nothing.
 */
@Composable
@Preview(showSystemUi = true, showBackground = true, name = "Verify reservation button")
private fun VerifyReservationButtonPreview() {
    VerifyReservationButton(
        true,
        { }
    )
}
