/*
 * Shows one reservation's details, loaded by transaction id through a Koin-provided view model
 * whose collected UI state drives the whole screen. The screenState field selects what is shown: a
 * loading spinner, the details list, or the contract PDF pages. The top bar's arrow and the system
 * back button share one handler, which leaves the PDF view before it leaves the screen. The
 * details list is a header plus labelled rows, including a rate row that shows only the rates that
 * are present and offers a view button only with rates permission. Moves to PO editing and the
 * rate calendar go through NavigationUtils.navigateSafely.
 */
package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import org.koin.compose.viewmodel.koinViewModel

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.FullScreenProgressBar
import com.elterel.unitedrentals.customviews.compose.SectionTitle
import com.elterel.unitedrentals.customviews.compose.SectionValue
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.TopBarShareIcon
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.customviews.compose.ValueWithHeader
import com.elterel.unitedrentals.customviews.navigation.NavigationRoutes
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.equipment.detail.contract.view.FiledWithButton
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationDetailsScreenState
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationDetailsUiState
import com.elterel.unitedrentals.equipment.detail.viewmodel.ReservationDetailsViewModel
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.ui.component.appbar.MainBottomBar
import com.elterel.unitedrentals.ui.component.documents.PdfImagesView
import com.elterel.unitedrentals.util.extensions.sharePdf
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Entry point of the screen. The transId parameter drives loading and the rate calendar route. The
 * currentTab parameter is only handed to the bottom bar.
 */
@Composable
fun ReservationDetailsScreen(transId: String, navController: NavHostController, currentTab: MainTab, viewModel: ReservationDetailsViewModel = koinViewModel()) {
    // Collected as Compose state, so every new state recomposes the screen, and the lambdas below
    // read the latest value when they run.
    val uiState by viewModel.uiState.collectAsState()

    // Remembered so the same host survives recomposition; the error snackbar writes to it and
    // AlertSnackBar displays it.
    val snackbarHostState = remember { SnackbarHostState() }

    // The cast throws if the screen is hosted by any activity other than MainActivity, or by none.
    val activity = LocalActivity.current as MainActivity

    // Keyed on transId, so loading runs on first composition and again only if transId changes,
    // not on every recomposition.
    LaunchedEffect(transId) {
        viewModel.loadReservationDetails(transId)
    }

    // Keyed on Unit, so collection starts once and lasts while the screen is composed; each
    // emitted event opens the login activity.
    LaunchedEffect(Unit) {
        viewModel.notAuthenticatedEvent.collect {
            (activity).launchLoginActivity()
        }
    }

    // Tells the view model about the click before navigating, and the route uses transId rather
    // than the loaded reservationId.
    val onRatesClicked = {
        viewModel.onRatesClick()
        NavigationUtils.navigateSafely(navController, NavigationRoutes.rateCalendar(transId))
    }

    // Only the PDF state is handled in place, by switching back to CONTENT; from LOADING or
    // CONTENT the back stack is popped.
    val onBack: () -> Unit = {
        when (uiState.screenState) {
            ReservationDetailsScreenState.PDF -> viewModel.setScreenState(
                ReservationDetailsScreenState.CONTENT,
            )

            else -> navController.popBackStack()
        }
    }

    // Routes the system back gesture through the same handler as the top bar arrow, so both behave
    // alike in PDF mode.
    BackHandler {
        onBack()
    }

    // Shows uiState.error in the shared host; dismissing it calls clearError on the view model.
    ShowErrorSnackBar(
        snackbarHostState = snackbarHostState,
        error = uiState.error,
        onDismiss = { viewModel.clearError() },
    )

    // The share action does nothing while pdfData is null, and the top bar only shows it in PDF
    // mode once pdfData exists.
    UrScaffold(
        topBar = {
            ReservationDetailTopAppBar(
                onBack = onBack,
                uiState = uiState,
                onShareClicked = {
                    uiState.pdfData?.let { pdfData ->
                        activity.sharePdf(pdfData.file, viewModel.getReservationPdfText())
                    }
                },
            )
        },
        bottomBar = {
            MainBottomBar(currentTab = currentTab)
        },
        snackbarHost = {
            AlertSnackBar(snackbarHostState)
        },
        content = { innerPadding ->
            AnimatedContent(targetState = uiState.screenState) { screenState ->
                when (screenState) {
                    // AnimatedContent hands each branch the screenState it was created for, so an
                    // outgoing branch keeps drawing its own state during the transition.
                    ReservationDetailsScreenState.LOADING -> {
                        FullScreenProgressBar()
                    }

                    ReservationDetailsScreenState.CONTENT -> {
                        // Edit PO builds its route from the loaded reservationId and purchase
                        // order, not from the transId parameter.
                        ReservationDetailsItemViewContent(
                            innerPadding,
                            uiState,
                            onViewPdfClicked = viewModel::onViewPdfClicked,
                            onEditPoClicked = {
                                NavigationUtils.navigateSafely(
                                    navController,
                                    NavigationRoutes.editPoTransaction(
                                        transId = uiState.reservationId,
                                        poNumber = uiState.reservationPurchaseOrder,
                                    ),
                                )
                            },
                            onRatesClicked = {
                                onRatesClicked()
                            },
                        )
                    }

                    // When pdfData is null, PdfImagesView receives null as its list.
                    ReservationDetailsScreenState.PDF -> {
                        Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
                            PdfImagesView(list = uiState.pdfData?.bitmaps)
                        }
                    }
                }
            }
        },
    )
}

/**
 * Builds the top bar from the state. The title and the share icon both depend on whether the PDF
 * view is showing.
 */
@Composable
private fun ReservationDetailTopAppBar(
    onBack: () -> Unit,
    uiState: ReservationDetailsUiState,
    onShareClicked: () -> Unit,
) {
    // Both conditions are needed: in PDF mode before pdfData arrives, no share icon appears.
    val showShare =
        (uiState.pdfData != null && uiState.screenState == ReservationDetailsScreenState.PDF)

    // In PDF mode the title is the contract string; in LOADING and CONTENT it is the reservation
    // details string.
    val titleText = if (uiState.screenState == ReservationDetailsScreenState.PDF) {
        stringResource(R.string.contract)
    } else {
        stringResource(R.string.reservation_details)
    }

    UrTopAppBar(
        title = titleText,
        actions = {
            if (showShare) {
                // show the pdf share icon
                TopBarShareIcon(onShare = onShareClicked)
            }
        },
        onNavigationClick = onBack,
        navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
    )
}

/**
 * Lays out the CONTENT state. The scaffold padding is applied here so the content clears the top
 * and bottom bars.
 */
@Composable
private fun ReservationDetailsItemViewContent(
    paddingValues: PaddingValues,
    uiState: ReservationDetailsUiState,
    onViewPdfClicked: () -> Unit,
    onEditPoClicked: () -> Unit,
    onRatesClicked: () -> Unit,
) {
    // The nested scroll interop connection lets this column take part in nested scrolling with a
    // View-based parent.
    Column(
        modifier = Modifier
            .nestedScroll(rememberNestedScrollInteropConnection())
            .fillMaxSize()
            .padding(paddingValues = paddingValues),
    ) {
        HeaderView(uiState = uiState)
        DetailedInfoView(
            uiState = uiState,
            onViewPdfClicked = onViewPdfClicked,
            onEditPoClicked = onEditPoClicked,
            onRatesClicked = onRatesClicked,
        )
    }
}

/**
 * Shows the reservation name as a single start-aligned title line above the detail rows.
 */
@Composable
private fun HeaderView(uiState: ReservationDetailsUiState) {
    Column(modifier = Modifier.fillMaxWidth()) {
        UrText(
            text = uiState.reservationName,
            modifier = Modifier.padding(
                start = spacing.default,
                top = spacing.default,
                end = spacing.default,
                bottom = spacing.medium,
            ),
            color = themeColor.onSurface,
            textAlign = TextAlign.Start,
            style = themeTypo.bodyLarge.medium(),
        )
    }
}

/**
 * Lists the detail rows in a fixed order: reservation number, duration, purchase order, rates, and
 * requested by.
 */
@Composable
private fun DetailedInfoView(
    uiState: ReservationDetailsUiState,
    onViewPdfClicked: () -> Unit,
    onEditPoClicked: () -> Unit,
    onRatesClicked: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = spacing.micro),
    ) {
        // Read once here and used as the fallback text for an empty purchase order.
        val unknown = stringResource(R.string.unknown)
        // Passes canViewPdf together with the view-PDF handler, so the view model's flag governs
        // the PDF action for this row.
        FiledWithButton(
            stringResource(R.string.reservation_number),
            uiState.reservationId,
            stringResource(R.string.equipment_contract_detail_view_contract_pdf).uppercase(),
            uiState.canViewPdf,
            onViewPdfClicked,
        )
        // Dividers are added explicitly after each FiledWithButton row, while the ValueWithHeader
        // rows draw their own divider through withDivider.
        UrHorizontalDivider()
        ValueWithHeader(
            headerTitle = stringResource(R.string.duration),
            value = uiState.reservationDuration,
            withDivider = true,
        )
        // An empty purchase order is shown as the unknown string; the edit route still receives
        // the raw, possibly empty, value.
        FiledWithButton(
            stringResource(R.string.purchase_order),
            uiState.reservationPurchaseOrder.ifEmpty { unknown },
            stringResource(R.string.edit).uppercase(),
            uiState.canEditPo,
            onEditPoClicked,
        )
        UrHorizontalDivider()
        // Passing null without rates permission removes the view button, because RentalRateRow
        // only draws it for a non-null onClick.
        RentalRateRow(
            uiState.dailyRate,
            uiState.weeklyRate,
            uiState.monthlyRate,
            onClick = if (uiState.hasRatesPermission) onRatesClicked else null,
        )

        ValueWithHeader(
            headerTitle = stringResource(R.string.equipment_contract_detail_header_requested_by),
            value = uiState.reservationRequestedBy,
            withDivider = true,
        )
    }
}

/**
 * The daily rate column is always drawn, while weekly and monthly appear only when non-empty. For
 * example, ("100", "", "300") shows the daily and monthly columns, and each takes half the rate
 * area.
 */
@Composable
fun RentalRateRow(
    dailyRate: String,
    weeklyRate: String,
    monthlyRate: String,
    onClick: (() -> Unit)? = null,
) {
    Column {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing.default, vertical = spacing.medium),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween, // Pushes items apart
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // 1. WRAP RATES IN A ROW: Wrap the horizontal rates in their own row and set its
                // width to 'weight(1f)' so it takes up all available space on the left.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom, // Aligns the rate columns at the bottom
                ) {
                    RateColumn(title = stringResource(R.string.daily_rate), value = dailyRate)
                    // An empty weekly rate drops its column entirely instead of showing the
                    // not-available label.
                    if (weeklyRate.isNotEmpty()) {
                        RateColumn(
                            title = stringResource(R.string.weekly_rate),
                            value = weeklyRate,
                        )
                    }
                    if (monthlyRate.isNotEmpty()) {
                        RateColumn(
                            title = stringResource(R.string.monthly_rate),
                            value = monthlyRate,
                        )
                    }
                }
                // 2. PUSH THE BUTTON: The Row's 'Arrangement.SpaceBetween' uses the rest of the
                // empty space and automatically places the button at the far end (right).
                onClick?.let {
                    // Inside let, onClick is known to be non-null, so it can be passed straight to
                    // the button.
                    UrTextButton(
                        text = stringResource(R.string.view).uppercase(),
                        onClick = onClick,
                    )
                }
            }
        }
        // Always drawn below the row, so callers do not add their own divider after it.
        UrHorizontalDivider()
    }
}

/**
 * Each column takes weight 1f inside the rate Row, so the shown columns split the width equally:
 * three columns get a third each.
 */
@Composable
private fun RowScope.RateColumn( // RowScope receiver is required for weight()
    title: String,
    value: String,
) {
    Column(
        modifier = Modifier.weight(1f),
    ) {
        SectionTitle(
            text = title,
            color = themeColor.outline,
        )
        // Only the daily rate can reach this fallback, because empty weekly and monthly rates are
        // never drawn as columns.
        SectionValue(
            value = value.ifEmpty { stringResource(R.string.not_available_label) },
        )
    }
}

/**
 * Preview with all three rates and a no-op click, so the view button is visible.
 */
@Preview(showBackground = true)
@Composable
private fun RentalRateRowPreview() {
    RentalRateRow(
        dailyRate = "100",
        weeklyRate = "200",
        monthlyRate = "300",
        onClick = {},
    )
}

/**
 * Preview of the details list with permissions granted. Fields not set here keep the defaults of
 * ReservationDetailsUiState.
 */
@Preview(showBackground = true)
@Composable
private fun DetailedInfoViewPreview() {
    DetailedInfoView(
        uiState = ReservationDetailsUiState(
            reservationId = "123456789",
            reservationDuration = "06/11/2026 - 06/18/2026",
            reservationRequestedBy = "Jane Smith",
            reservationPurchaseOrder = "PO-4567",
            dailyRate = "$100.00",
            weeklyRate = "$500.00",
            monthlyRate = "$1,500.00",
            isEquipmentOnly = true,
            hasRatesPermission = true,
            canEditPo = true,
        ),
        onViewPdfClicked = {},
        onEditPoClicked = {},
        onRatesClicked = {},
    )
}
