/*
 * Renders the rental detail screen in Compose. `RentalDetailView` wraps the content in a scaffold
 * with a top bar for back and share, and the main bottom bar. The content shows a progress bar
 * until the loading LiveData reports false. After that it stacks the equipment header, delivery
 * status, GPS arrival text and the detail sections. A call-and-navigate modal sheet is composed
 * whenever `callAndNavigateDataState` holds a value. Its buttons fire the callbacks, animate the
 * sheet closed, then clear that state so the sheet leaves composition. The previews build the same
 * pieces from fixed sample states.
 */
package com.elterel.unitedrentals.equipment.detail.view.rental

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.TopBarShareIcon
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrTextIfNotEmpty
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.customviews.compose.bottomsheet.CallAndNavigateBottomSheet
import com.elterel.unitedrentals.customviews.compose.equipment.EquipmentDetailHeaderView
import com.elterel.unitedrentals.equipment.detail.UsageItem
import com.elterel.unitedrentals.equipment.detail.customviews.Step
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.rentalmap.RentalMapListItem
import com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata.UnitMeasureTypeViewData
import com.elterel.unitedrentals.equipment.detail.viewdata.CallAndNavigateData
import com.elterel.unitedrentals.equipment.detail.viewdata.EquipmentDetailStates
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.DeliveryStatusViewData
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.EquipmentUsageGraphData
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.EquipmentUsageViewData
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.RentalDetailCallbacks
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.RentalDetailScreenData
import com.elterel.unitedrentals.invoices.views.components.MainActivityBottomBar
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeTypo

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Entry point of Rental Details view with top app bar and content
 *
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RentalDetailView(
    rentalDetailScreenData: RentalDetailScreenData,
    rentalDetailCallbacks: RentalDetailCallbacks,
) {
    // References to help manage bottom sheets
    val modalSheetState = rememberModalBottomSheetState() // sheet state
    // Click handlers cannot call the suspending `hide()` directly, so `closeDrawer` launches it in
    // this composition-bound scope.
    val coroutineScope = rememberCoroutineScope()
    // This `MutableState` is written both from outside and by `onSheetHidden`: non-null composes
    // the sheet, null removes it.
    val bottomSheetViewDataState = rentalDetailScreenData.rentalDetailStates.callAndNavigateDataState
    // Observed without an initial value, so it reads null until the LiveData first emits. Both the
    // content and the share icon treat null like true (still loading).
    val isLoading = rentalDetailScreenData.isLoading.observeAsState()

    // Clearing the bottom sheet data hides the bottom sheet
    val onSheetHidden = remember(bottomSheetViewDataState) {
        { bottomSheetViewDataState.value = null }
    }

    // The bottom-bar lambda is remembered with `rentalDetailCallbacks` as its key, so a new lambda
    // is made only when a different callbacks object arrives.
    UrScaffold(
        topBar = {
            TopBar(
                onBackPressed = rentalDetailCallbacks.onBack,
                onShareClicked = rentalDetailCallbacks.onShare,
                isLoading = isLoading
            )
        },
        bottomBar = {
            MainActivityBottomBar(
                rentalDetailScreenData.currentTab, remember(rentalDetailCallbacks) {
                    { tabId -> rentalDetailCallbacks.onNavigationClicked.invoke(tabId) }
                }
            )
        }
    ) { padding ->
        // Show bottom sheet
        if (bottomSheetViewDataState.value != null) {
            // A swipe-down or scrim tap has already hidden the sheet, so dismissal only needs to
            // clear the state and skips the hide animation.
            ModalBottomSheet(onDismissRequest = onSheetHidden, sheetState = modalSheetState) {
                // The scope and sheet state are passed down so each button can animate the sheet
                // out before clearing the data.
                BottomSheet(
                    coroutineScope, modalSheetState, bottomSheetViewDataState, rentalDetailCallbacks, onSheetHidden
                )
            }
        }

        // Main content area
        Box(Modifier.padding(padding)) {
            // The same `isLoading` State drives both this content and the top bar's share icon, so
            // they switch together.
            RentalDetailContent(rentalDetailScreenData, rentalDetailCallbacks.onQuickActionClicked, isLoading)
        }
    }
}

/**
 * Call and navigate bottom sheet drawer
 *
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BottomSheet(
    coroutineScope: CoroutineScope,
    modalSheetState: SheetState,
    bottomSheetViewDataState: MutableState<CallAndNavigateData?>,
    callbacks: RentalDetailCallbacks,
    onHide: () -> Unit
) {
    // The address falls back to an empty string when the state is already null, for example during
    // the recomposition right after clearing.
    CallAndNavigateBottomSheet(
        addressLine = bottomSheetViewDataState.value?.address ?: "",
        onCallClicked = remember(
            bottomSheetViewDataState, coroutineScope, modalSheetState, onHide, callbacks
        ) {
            {
                // The phone number is read when the button is clicked, not at composition, so it
                // reflects the current sheet data. If it is null, no call is made but the drawer
                // still closes.
                bottomSheetViewDataState.value?.phoneNumber?.let {
                    callbacks.onCall.invoke(it)
                }
                // The sheet closes after the call callback has been invoked, in the same click.
                closeDrawer(coroutineScope, modalSheetState, onHide)
            }
        },
        onGetDirectionClicked = remember(callbacks, coroutineScope, modalSheetState, onHide) {
            {
                // No argument is passed, so the callbacks side must already know the destination.
                callbacks.getDirection.invoke()
                closeDrawer(coroutineScope, modalSheetState, onHide)
            }
        },
        onCloseClicked = remember(coroutineScope, modalSheetState, onHide) {
            { closeDrawer(coroutineScope, modalSheetState, onHide) }
        }
    )
}

/**
 * Chooses between the loading indicator and the scrollable rental details, based on the shared
 * loading state.
 */
@Composable
private fun RentalDetailContent(
    viewData: RentalDetailScreenData,
    onQuickActionClicked: () -> Unit,
    isLoading: State<Boolean?>
) {
    val equipmentDetailStates = viewData.equipmentDetailStates
    // `observeAsState(null)` starts at null, so `DeliveryStatusView` must cope with no data until
    // the event LiveData emits.
    val deliveryStatus = viewData.deliveryStatusViewDataEvent.observeAsState(null)

    // Only an explicit false shows the details. Both true and null (nothing emitted yet) fall to
    // the progress bar.
    when (isLoading.value) {
        // One scroll state wraps the whole stack, so the header and sections scroll as a single
        // column.
        false -> Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            EquipmentDetailHeaderView(equipmentDetailStates)
            val rentalDetailStates = viewData.rentalDetailStates
            // Sections appear top to bottom in call order: header, delivery status, GPS arrival
            // line, then the detail sections.
            DeliveryStatusView(deliveryStatus, rentalDetailStates.feedbackAction)
            GpsArrivedState(rentalDetailStates.gpsStatusArrivedState)
            // `items`, the usage graph state and the quick-action callback all go to the sections
            // view.
            RentalDetailSectionsView(viewData.items, rentalDetailStates.equipmentUsageGraphState, onQuickActionClicked)
        }
        else -> CustomProgressBar(true, stringResource(R.string.fetching_rental_details))
    }
}

/**
 * Shared by every sheet button: it hides the sheet, then clears its data.
 */
@OptIn(ExperimentalMaterial3Api::class)
private fun closeDrawer(
    coroutineScope: CoroutineScope, modalSheetState: SheetState, onHide: () -> Unit
) {
    // `invokeOnCompletion` also runs when the hide job is cancelled. The `isVisible` check means
    // the data is cleared only if the sheet actually ended hidden, so an interrupted hide leaves
    // the sheet composed.
    coroutineScope.launch { modalSheetState.hide() }.invokeOnCompletion { if (!modalSheetState.isVisible) onHide() }
}

/**
 * Back is always active, while share depends on loading having finished.
 */
@Composable
private fun TopBar(onBackPressed: () -> Unit, onShareClicked: () -> Unit, isLoading: State<Boolean?>) {
    // The share icon is enabled only when loading is exactly false. While the LiveData has not
    // emitted (null), share stays disabled.
    UrTopAppBar(
        title = stringResource(R.string.equipment_details), navigateIcon = {
            TopBarShareIcon(isLoading.value == false, onClicked = onShareClicked)
        }, onNavigateUpPressed = onBackPressed
    )
}

/**
 * Gps status message
 */
@Composable
fun GpsArrivedState(gpsArrivedStatus: State<String?>) {
    // A null status composes nothing. A non-null string is shown on one line, ellipsized, padded
    // on both sides and below.
    gpsArrivedStatus.value?.let {
        UrTextIfNotEmpty(
            string = it,
            modifier = Modifier.padding(start = spacing.default, end = spacing.default, bottom = spacing.small),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            textStyle = themeTypo.labelMedium
        )
    }
}

/**
 * Renders the call-and-navigate sheet alone, with a sample address and no-op buttons.
 */
@Preview(showBackground = true)
@Composable
private fun BottomSheetPreview() {
    CallAndNavigateBottomSheet(addressLine = "100 Sample Ave ANYTOWN, XX",
        onCallClicked = {},
        onGetDirectionClicked = {},
        onCloseClicked = {})
}

@Preview(showBackground = true)
@Composable
private fun RentalDetailHeaderPreview() {
    // The header preview fills every field of `EquipmentDetailStates`. Each value is held in a
    // remembered `MutableState`, as the real screen supplies it.
    EquipmentDetailHeaderView(
        EquipmentDetailStates(
            imageUrlState = remember { mutableStateOf("url") },
            idState = remember { mutableStateOf("123456789") },
            equipmentTitleState = remember { mutableStateOf("Equipment title") },
            returnEstimateState = remember { mutableStateOf(Pair("On-Rent Est. Return", "8/2/20 6:00 PM")) },
            statusState = remember {
                // The status pairs its display text with a theme colour attribute, not a resolved
                // colour.
                mutableStateOf(
                    Pair(
                        "Delivered at 9:05 AM", R.attr.colorStatusDelivered
                    )
                )
            },
            pickupState = remember { mutableStateOf(Pair("Pickup at branch", "1/30/24 at 2:00 AM")) },
            availableForPickup = remember { mutableStateOf("2") },
            returnQuantity = remember { mutableStateOf("10") },
            jobsiteNameState = remember { mutableStateOf("Jobsite Name") },
            jobsiteFlagVisibleState = remember { mutableStateOf(true) },
            gpsStatusLastReported = remember { mutableStateOf("gps status") })
    )
}

/**
 * Builds the full content column from fixed states, skipping the scaffold, LiveData and loading
 * branch of `RentalDetailView`.
 */
@Preview(showSystemUi = true)
@Composable
fun RentalDetailViewPreview() {
    // Mostly placeholder strings, with `statusState` using 0 as its attribute, to check the layout
    // with sparse data.
    val equipmentDetailStates = EquipmentDetailStates(
        imageUrlState = remember { mutableStateOf("photoUrlState") },
        idState = remember { mutableStateOf("") },
        equipmentTitleState = remember { mutableStateOf("titleState") },
        returnEstimateState = remember { mutableStateOf(Pair("", "")) },
        statusState = remember { mutableStateOf(Pair("", 0)) },
        pickupState = remember { mutableStateOf(Pair("", "")) },
        availableForPickup = remember { mutableStateOf("quantityOnPickupState") },
        returnQuantity = remember { mutableStateOf("quantityOnRentState") },
        jobsiteNameState = remember { mutableStateOf("jobsiteNameState") },
        jobsiteFlagVisibleState = remember { mutableStateOf(false) },
        gpsStatusLastReported = remember { mutableStateOf("") }
    )
    // Delivery Status Section
    val deliveryList = listOf(
        Step.IncompleteStep("Delivered", null),
        Step.IncompleteStep("Delivery Arrived", R.drawable.ic_step_dots_incomplete),
        Step.ActiveStep("Delivery En Route", R.drawable.ic_step_dots_incomplete),
        Step.CompleteStep("Pending", R.drawable.ic_step_line_active)
    )
    // Delivery status uses a plain `MutableState` here in place of the observed LiveData event.
    val deliveryStatusState = remember {
        mutableStateOf(
            DeliveryStatusViewData(
                title = "Delivery Status Delivery",
                updateTimeText = "Updated over 16 hours ago",
                pickupEstimateStatus = "Arriving Early 1/29/24 at 5:58 AM",
                pickupNoticeVisible = false,
                steps = deliveryList,
                disclaimerText = "* Status and times are approximate. Additional information may be available from your local branch."
            )
        )
    }

    // The feedback action is a no-op lambda held in state, matching the type `DeliveryStatusView`
    // expects.
    val feedbackActionState = remember { mutableStateOf({}) }

    // A non-null value, so the GPS arrival line is visible in the preview.
    val gpsStatusArrivedState = remember { mutableStateOf("GPS last reported: 3/25/24. 9:25 AM EDT") }
    // A single map list item with sample coordinates and image addresses feeds the sections view.
    val mapItems = listOf(
        RentalMapListItem(
            34.236,
            -83.753,
            34.236,
            -83.753,
            true,
            true,
            "https://media.example/images/equipment-photo.jpg",
            "https://maps.googleapis.com/maps/api/staticmap?center=0.0,0.0&zoom=16&size=600x400&maptype=hybrid&key=YOUR_API_KEY",
            "https://maps.googleapis.com/maps/api/staticmap?center=34.236230899999995,-83.753492&zoom=16&size=600x400&maptype=hybrid&key=YOUR_API_KEY"
        )
    )

    // The readings include zero, larger values and a null last entry, so the chart and list show
    // empty and filled days.
    val equipmentUsageList = listOf(
        UsageItem(Date(), "Satruday, January 26, 2024", "1/26", 0),
        UsageItem(Date(), "Satruday, January 25, 2024", "1/25", 1),
        UsageItem(Date(), "Satruday, January 24, 2024", "1/24", 24),
        UsageItem(Date(), "Satruday, January 23, 2024", "1/23", 30),
        UsageItem(Date(), "Satruday, January 22, 2024", "1/22", 12),
        UsageItem(Date(), "Satruday, January 21, 2024", "1/21", null)
    )

    // The same list is used for chart and list data, and the week button is the only toggle shown.
    val equipmentUsageGraphState = remember {
        mutableStateOf(
            EquipmentUsageGraphData(
                validEquipmentUsageViewData = EquipmentUsageViewData(
                    chartDataList = equipmentUsageList,
                    listDataList = equipmentUsageList,
                    unitMeasureTypeViewData = UnitMeasureTypeViewData.HOURS_USED,
                    yAxisLables = listOf("18", "12", "6", "0"),
                    previousWeekAveragePerPeriodDataList = emptyList()
                ),
                showWeekButton = mutableStateOf(true),
                showMonthButton = mutableStateOf(false),
                showToggleButton = mutableStateOf(false)
            )
        )
    }

    // The order matches `RentalDetailContent` so the preview reflects the loaded screen.
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        EquipmentDetailHeaderView(equipmentDetailStates)
        DeliveryStatusView(deliveryStatusState, feedbackActionState)
        GpsArrivedState(gpsStatusArrivedState)
        // An empty trailing lambda stands in for the quick-action callback.
        RentalDetailSectionsView(mapItems, equipmentUsageGraphState) {}
    }
}
