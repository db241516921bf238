/*
 * Renders the reservation detail screen in Compose from a ReservationDetailScreenData bundle of
 * state holders and a ReservationDetailCallbacks set of actions. ReservationDetailView builds the
 * scaffold, and ReservationDetailContent draws the scrolling body inside a loader layout as a
 * fixed stack of sections: header, status, details, quick action, branch, delivery and equipment
 * details. A call-and-navigate bottom sheet is shown whenever screenData.callAndNavigate holds a
 * value. Closing the sheet through its buttons goes through closeDrawer, which animates it away
 * and then clears that value so the sheet leaves composition. A preview composes the content with
 * placeholder states and no-op callbacks.
 */
package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrOutlinedButton
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrLoaderLayout
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextIfNotEmpty
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.customviews.compose.bottomsheet.CallAndNavigateBottomSheet
import com.elterel.unitedrentals.customviews.compose.equipment.EquipmentDetailHeaderView
import com.elterel.unitedrentals.equipment.detail.view.rental.SectionDetailWithImageView
import com.elterel.unitedrentals.equipment.detail.viewdata.CallAndNavigateData
import com.elterel.unitedrentals.equipment.detail.viewdata.EquipmentDetailStates
import com.elterel.unitedrentals.equipment.detail.viewdata.ReservationViewStates
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationDetailCallbacks
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationDetailScreenData
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.views.components.MainActivityBottomBar
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.util.compose.ProductionAlert
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.urButtonContentPadding
import com.elterel.unitedrentals.util.ui.theme.bolded

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Screen entry point. It owns the sheet state, coroutine scope and snackbar host, and passes them
 * to the scaffold, the bottom sheet and the content, so every part shares one of each.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReservationDetailView(
    screenData: ReservationDetailScreenData, callbacks: ReservationDetailCallbacks
) {
    // Created outside the conditional sheet block, so the same state object outlives each show and
    // hide of the sheet and closeDrawer can still check its visibility after the animation.
    val modalSheetState = rememberModalBottomSheetState()
    // Scope tied to this composable; closeDrawer launches the suspending hide() in it, so a
    // pending hide is cancelled if the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val callAndNavigate = screenData.callAndNavigate
    val onSheetHidden = remember(callAndNavigate) { { callAndNavigate.value = null } }
    UrScaffold(
        snackbarHost = { AlertSnackBar(snackbarHostState) },
        topBar = {
            UrTopAppBar(
                title = stringResource(id = R.string.reservation_details),
                navigationIcon = { ReservationDetailNavigationIcon(callbacks) },
                onNavigationClick = callbacks.onBack
            )
        },
        bottomBar = {
            MainActivityBottomBar(screenData.currentTab, callbacks.onBottomNavigation)
        }
    ) { contentPadding ->
        ProductionAlert(screenData.isProduction)
        // Reading callAndNavigate.value here subscribes this block to it: any non-null value
        // composes the sheet, and null removes it.
        if (callAndNavigate.value != null) {
            val dismissBottomSheetAction = remember(onSheetHidden) { { onSheetHidden() } }
            // onDismissRequest covers a swipe-down or a tap outside the sheet; that path clears
            // the data directly without going through closeDrawer.
            ModalBottomSheet(onDismissRequest = dismissBottomSheetAction, sheetState = modalSheetState) {
                BottomSheet(
                    coroutineScope, modalSheetState, screenData, callbacks, onSheetHidden
                )
            }
        }
        // Drawn on every pass whether or not the sheet is open, so the screen body stays behind
        // the sheet.
        ReservationDetailContent(screenData, callbacks, snackbarHostState, contentPadding)
    }
}

@Composable
fun ReservationDetailContent(
    screenData: ReservationDetailScreenData,
    callbacks: ReservationDetailCallbacks,
    snackbarHostState: SnackbarHostState,
    contentPadding: PaddingValues
) {
    // isLoading and error are LiveData; observeAsState turns them into Compose state so new
    // emissions recompose the loader. Snackbar errors go through the host shared with the
    // scaffold.
    UrLoaderLayout(
        isLoading = screenData.isLoading.observeAsState(),
        error = screenData.error.observeAsState(),
        isDataReady = screenData.isDataReady,
        snackbarHostState = snackbarHostState,
        displayErrorAction = callbacks.onDismissSnacbar
    ) {
        val scrollState = rememberScrollState()
        // verticalScroll is applied before the paddings, so the scaffold content padding, the
        // start inset and the extra 64.dp at the bottom all scroll with the content instead of
        // staying fixed.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(contentPadding)
                .padding(start = spacing.default)
                .padding(bottom = 64.dp)
        ) {
            // The call order below is the on-screen order from top to bottom. StatusView, Details
            // and MoreDetails all read the same reservationDetail value, so one update refreshes
            // all three.
            EquipmentDetailHeaderView(screenData.equipmentDetail.value)
            UrHorizontalDivider()
            StatusView(screenData.reservationDetail.value)
            Details(screenData.reservationDetail.value, callbacks.onReservation)
            QuickActionBtn(callbacks.onQuickAction)
            UrHorizontalDivider()
            Branch(screenData.branch.value, callbacks.onBranch, callbacks.onCall)
            UrHorizontalDivider()
            // Delivery is nullable: with null, nothing is drawn, including its own trailing
            // divider.
            Delivery(screenData.delivery.value, callbacks.onDelivery)
            MoreDetails(screenData.reservationDetail.value)
            UrHorizontalDivider()
        }
    }
}

/**
 * Builds the sheet content and wires its three buttons. Each button action ends in closeDrawer, so
 * the sheet animates out before its data is cleared.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun BottomSheet(
    coroutineScope: CoroutineScope,
    modalSheetState: SheetState,
    screenData: ReservationDetailScreenData,
    callbacks: ReservationDetailCallbacks,
    onHide: () -> Unit
) {
    // Only the address is read up front, with an empty fallback when no data is set; the phone
    // number is read again when the call button is tapped.
    val callAndNavigate = screenData.callAndNavigate.value
    val address = callAndNavigate?.address ?: ""

    // screenData is among the keys because the lambda reads screenData.callAndNavigate when it
    // runs. Without it, a new screenData would leave a lambda that still reads the old one.
    val callAction = remember(
        screenData,
        callbacks,
        coroutineScope,
        modalSheetState,
        onHide
    ) {
        {
            // With no data or no phone number, no call is made, but the drawer below still closes.
            screenData.callAndNavigate.value?.phoneNumber?.let { callbacks.onCall(it) }
            closeDrawer(coroutineScope, modalSheetState, onHide)
        }
    }

    // Needs no screenData key because it reads no screen data; it only asks for directions and
    // closes.
    val navigateAction = remember(
        callbacks,
        coroutineScope,
        modalSheetState,
        onHide
    ) {
        {
            callbacks.onGetDirection()
            closeDrawer(coroutineScope, modalSheetState, onHide)
        }
    }

    val onCloseAction = remember(coroutineScope, modalSheetState, onHide) {
        { closeDrawer(coroutineScope, modalSheetState, onHide) }
    }

    CallAndNavigateBottomSheet(
        address = address,
        onCallAction = callAction,
        onNavigateAction = navigateAction,
        onCloseAction = onCloseAction
    )
}

// Hides the sheet and reports it once it is no longer visible.
@OptIn(ExperimentalMaterial3Api::class)
private fun closeDrawer(
    coroutineScope: CoroutineScope,
    modalSheetState: SheetState,
    onHide: () -> Unit
) {
    // invokeOnCompletion also runs when the hide coroutine is cancelled or fails. The isVisible
    // check keeps onHide from clearing the data while the sheet is still shown, for example after
    // an interrupted animation.
    coroutineScope.launch {
        modalSheetState.hide()
    }.invokeOnCompletion {
        if (!modalSheetState.isVisible) {
            onHide()
        }
    }
}

/**
 * Shows the cat class and quantity rows beneath an equipment details title. Each row pairs a label
 * resource with a bolded value.
 */
@Composable
private fun MoreDetails(details: ReservationViewStates.Details) {
    // The bottom padding is two medium steps, the same as in Details, so the two blocks end with
    // equal spacing.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.padding(
            top = spacing.default,
            bottom = spacing.medium + spacing.medium
        )
    ) {
        PrometoTitle(
            stringResource(id = R.string.equipment_details),
            modifier = Modifier.padding(bottom = spacing.medium)
        )
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(end = spacing.default)
        ) {
            UrText(
                stringResource(id = R.string.cat_class_field),
                style = themeTypo.bodyMedium
            )
            UrText(
                text = details.catClass.value,
                style = themeTypo.bodyMedium.bolded(),
                modifier = Modifier.padding(start = spacing.micro)
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(end = spacing.default)
        ) {
            UrText(
                stringResource(id = R.string.quantity_label),
                style = themeTypo.bodyMedium
            )
            UrText(
                text = details.quantity.value,
                style = themeTypo.bodyMedium.bolded(),
                modifier = Modifier.padding(start = spacing.micro)
            )
        }
    }
}

/**
 * Branch section: a title above a map-and-address block that opens the branch on tap and can place
 * a call.
 */
@Composable
private fun Branch(
    branch: ReservationViewStates.Branch, onBranch: () -> Unit, onCall: (String) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.padding(top = spacing.default)
    ) {
        PrometoTitle(stringResource(id = R.string.rental_branch))
        val mapImage = branch.mapImage.value
        val locationName = branch.locationName.value
        val address = branch.address.value
        val phoneNumber = branch.phoneNumber.value
        // Reads branch.phoneNumber at tap time, so the call uses the current number and not the
        // one captured when the lambda was remembered.
        val call = remember(onCall, branch) { { onCall(branch.phoneNumber.value) } }
        // The arguments are positional, so their order must match SectionDetailWithImageView's
        // parameters. Here a phone number and a call action are passed where Delivery passes null
        // for both.
        SectionDetailWithImageView(null,
            mapImage,
            locationName,
            address,
            phoneNumber,
            onBranch,
            call,
            painterResource(id = R.drawable.ic_ur_pin)
        )
    }
}

/**
 * Draws the delivery address block followed by a divider, or nothing when delivery is null.
 */
@Composable
fun Delivery(delivery: ReservationViewStates.Delivery?, onDelivery: () -> Unit) {
    delivery?.let {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(top = spacing.default)
        ) {
            PrometoTitle(stringResource(id = R.string.delivery_address))
            // No link text and no call action, so this block offers only the tap-through to
            // onDelivery.
            SectionDetailWithImageView(
                onClickMap = null,
                mapImageUrl = it.mapImage.value,
                title = it.locationName.value,
                subTitle = it.address.value,
                linkText = null,
                onClickView = onDelivery,
                callAction = null,
                iconId = painterResource(id = R.drawable.ic_jobsite_pin)
            )
        }
        UrHorizontalDivider()
    }
}

@Composable
private fun QuickActionBtn(onQuickAction: () -> Unit) {
    // The start padding is smaller than the end padding because the enclosing column already adds
    // spacing.default on the start side.
    UrOutlinedButton(
        stringResource(R.string.quick_actions_btn_label),
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = spacing.small,
                top = spacing.medium,
                end = spacing.default,
                bottom = spacing.large + spacing.micro
            ),
        onClicked = onQuickAction,
        contentPadding = urButtonContentPadding,
    )
}

/**
 * The reservation number and duration sit inside one clickable Box, so a tap anywhere in the block
 * calls onReservation.
 */
@Composable
private fun Details(details: ReservationViewStates.Details, onReservation: () -> Unit) {
    // clickable comes before fillMaxWidth but still covers the full measured width, because the
    // size modifier applies to the whole chain.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .clickable(onClick = onReservation)
            .fillMaxWidth()
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(
                top = spacing.default,
                bottom = spacing.medium + spacing.medium
            )
        ) {
            PrometoTitle(
                stringResource(id = R.string.reservation_details),
                modifier = Modifier.padding(bottom = spacing.medium)
            )
            Row(
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
            ) {
                UrText(
                    stringResource(id = R.string.reservation_number_field),
                    style = themeTypo.bodyMedium

                )
                UrText(
                    text = details.reservationNumber.value,
                    modifier = Modifier.padding(start = spacing.micro),
                    style = themeTypo.bodyMedium.bolded()
                )
            }
            Row(
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
            ) {
                UrText(
                    stringResource(id = R.string.duration_field),
                    style = themeTypo.bodyMedium
                )
                UrText(
                    text = details.duration.value,
                    modifier = Modifier.padding(start = spacing.micro),
                    style = themeTypo.bodyMedium.bolded()
                )
            }
        }
    }
}

@Composable
private fun StatusView(details: ReservationViewStates.Details) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.padding(
            top = spacing.default,
            end = spacing.default,
            bottom = spacing.medium
        )
    ) {
        // Locale.ROOT keeps the uppercasing the same on every device language; a locale-based
        // conversion can change some letters, such as the Turkish dotted i.
        UrTextIfNotEmpty(
            text = details.status.value.uppercase(Locale.ROOT),
            color = customLightColors.statusDefault,
            style = themeTypo.labelMedium.medium()
        )
        UrTextIfNotEmpty(
            details.subStatus.value,
            style = themeTypo.labelMedium,
            modifier = Modifier.padding(top = spacing.micro),
        )
    }
}

/**
 * Preview of the body only: every state holder gets a fixed placeholder string, so the layout can
 * be checked without a view model.
 */
@PreviewLightDark
@Composable
private fun ReservationDetailContentPreview() {
    val title = remember { mutableStateOf("title") }
    val status = remember { mutableStateOf("status") }
    val subStatus = remember { mutableStateOf("sub status with date") }
    val reservationNumber = remember { mutableStateOf("reservationNumber") }
    val duration = remember { mutableStateOf("duration") }
    val catClass = remember { mutableStateOf("catClass") }
    val quantity = remember { mutableStateOf("quantity") }
    val photoUrl = remember { mutableStateOf("photoUrl") }
    val url = remember { mutableStateOf("url") }
    val equipmentTitle = remember { mutableStateOf("Equipment title") }
    // A LiveData that already holds true and is not remembered, so isLoading reads as true from
    // the first frame.
    val isLoading: LiveData<Boolean> = MutableLiveData(true)
    val locationName = remember { mutableStateOf("locationName") }
    val address = remember { mutableStateOf("address") }
    val phoneNumber = remember { mutableStateOf("phoneNumber") }
    val mapImage = remember { mutableStateOf("mapImage") }
    val equipmentDetail = remember {
        // Wraps the remembered url and title states, so the header reads the same placeholders as
        // the other sections.
        mutableStateOf(EquipmentDetailStates(imageUrl = url, title = equipmentTitle))
    }
    val reservationDetail = remember {
        mutableStateOf(
            ReservationViewStates.Details(
                title,
                status,
                subStatus,
                reservationNumber,
                duration,
                catClass,
                quantity,
                photoUrl
            )
        )
    }
    // Branch and delivery share the same locationName, address and mapImage states, so both
    // sections show identical placeholder text.
    val branch = remember {
        mutableStateOf(
            ReservationViewStates.Branch(locationName, address, phoneNumber, mapImage)
        )
    }
    val delivery = remember {
        mutableStateOf(ReservationViewStates.Delivery(locationName, address, mapImage))
    }
    // An event source that never emits, so no error snackbar is triggered in the preview.
    val error = SingleLiveEvent<ReportableErrorViewData>()
    val currentTab = remember { mutableStateOf(MainTab.EQUIPMENT) }
    // Starts as null; the sheet is not composed anyway, because only ReservationDetailContent is
    // called below.
    val callAndNavigate = remember { mutableStateOf<CallAndNavigateData?>(null) }
    val isDataReady = remember { mutableStateOf(false) }
    // Arguments are positional in constructor order; the last one is a plain true.
    val screenData = ReservationDetailScreenData(
        currentTab,
        isLoading,
        isDataReady,
        error,
        equipmentDetail,
        reservationDetail,
        branch,
        delivery,
        callAndNavigate,
        true
    )
    // Ten no-op lambdas, one per callback parameter, so taps in the preview do nothing.
    val callbacks = ReservationDetailCallbacks({}, {}, {}, {}, {}, {}, {}, {}, {}, {})
    // Zero padding stands in for the scaffold insets that ReservationDetailView would otherwise
    // supply.
    ReservationDetailContent(
        screenData,
        callbacks,
        remember { SnackbarHostState() },
        PaddingValues(0.dp)
    )
}
