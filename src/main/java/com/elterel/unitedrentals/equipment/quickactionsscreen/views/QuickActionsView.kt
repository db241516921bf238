/*
 * Builds the quick-actions sheet screen in Compose: a top app bar, a snackbar host and a body
 * chosen first by the caller's `model` state and then by the view model's `uiState`.
 * QuickActionsView collects several view-model flows and starts long-lived effects that force a
 * logout, hide the sheet and retarget the digital key view model, and it routes back presses to
 * the view model. In the Loaded state the body animates between a spinner, a PDF page viewer and
 * the action list. The action list shows an equipment header, a digital key section, and header,
 * button and placeholder rows. The top bar title follows the PDF type, the share action appears
 * only while PDF data exists, and the bar's insets come from calculateInsets, which keeps sheet
 * history in a state remembered by the caller.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen.views

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.MutableWindowInsets
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.TopBarShareIcon
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.digitalkeys.DigitalKeysMockSeeder
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.QuickActionsHeaderItem
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.QuickActionsListItem
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.QuickActionsPlaceholderItem
import com.elterel.unitedrentals.equipment.detail.view.rental.RentalHeaderView
import com.elterel.unitedrentals.equipment.detail.view.rental.ReservationHeaderView
import com.elterel.unitedrentals.equipment.quickactionsscreen.QuickActionsViewModel
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.PdfType
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.QuickActionsDataState
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.QuickActionsHeaderInfo
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShimmerAnimLine
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.ui.component.documents.PdfImagesView
import com.elterel.unitedrentals.urshared.transactions.viewdata.RentalHeaderViewData
import com.elterel.unitedrentals.urshared.transactions.viewdata.ReservationHeaderViewData
import com.elterel.unitedrentals.urshared.ui.digitalkeys.DigitalKeyEvent
import com.elterel.unitedrentals.urshared.ui.digitalkeys.DigitalKeyUiState
import com.elterel.unitedrentals.urshared.ui.digitalkeys.DigitalKeyViewModel
import com.elterel.unitedrentals.util.compose.ProductionAlert
import com.elterel.unitedrentals.util.extensions.closeSnackBarOnTap
import com.elterel.unitedrentals.util.extensions.sharePdf
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import org.koin.compose.viewmodel.koinViewModel
import org.koin.compose.koinInject

/**
 * Number of animated placeholder rows rendered while a placeholder item is loading.
 */
private const val PLACEHOLDER_SHIMMER_ROWS = 2

/**
 * Screen entry point. `model` picks the outer Loading/Loaded/Error branch, and `viewModel.uiState`
 * picks what is drawn inside a Loaded body. The action list reads the Loaded data again with a
 * cast, which holds only because that code runs under the Loaded branch.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun QuickActionsView(
    model: State<QuickActionsDataState>,
    sheetState: SheetState,
    viewModel: QuickActionsViewModel,
) {
    // Remembered so queued messages survive recomposition; every ShowErrorSnackBar call below and
    // the top bar's tap-to-close modifier share this one host.
    val snackbarHostState = remember { SnackbarHostState() }
    val pdfError = viewModel.pdfError.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    // The hard cast requires the screen to be hosted by MainActivity, because forceLogout and
    // sharePdf are called on it; any other host, or none, makes the cast fail.
    val currentActivity = LocalActivity.current as MainActivity
    val digitalKeyViewModel = koinViewModel<DigitalKeyViewModel>()

    val seeder = koinInject<DigitalKeysMockSeeder>()
    val transactionState = viewModel.digitalKeyTransaction.collectAsState()
    // Keyed on the transaction value, so each new transaction cancels the previous run and starts
    // again. setTarget is called even for a null transaction, but the seeder is called only when
    // both the returned key and the transaction are non-null.
    LaunchedEffect(transactionState.value) {
        val transaction = transactionState.value
        val key = digitalKeyViewModel.setTarget(transaction)
        if (key != null && transaction != null) {
            seeder.ensureDeviceFor(key, transaction.name)
        }
    }

    LaunchedEffect(Unit) {
        // Keyed on Unit, so collection starts once and lasts while the screen is composed; each
        // digital key event is handed to DigitalKeyCommandFailedCollector built around the quick
        // actions view model.
        digitalKeyViewModel.events.collect(DigitalKeyCommandFailedCollector(viewModel))
    }

    // Route the system back press to the ViewModel.
    BackHandler {
        // The close icon and the Error-state snackbar dismissal call this same onNavigateBack.
        viewModel.onNavigateBack()
    }

    LaunchedEffect(Unit) {
        // Every emission triggers a logout, whatever value it carries.
        viewModel.isUnauthorized.collect {
            currentActivity.forceLogout()
        }
    }

    LaunchedEffect(Unit) {
        viewModel.closeQuickAction.collect {
            // hide() suspends until the sheet animation ends, and collect handles emissions one at
            // a time, so a later close request waits for the current one.
            sheetState.hide()
        }
    }

    // PDF errors are shown in every model state, not only when Loaded.
    ShowErrorSnackBar(
        error = pdfError.value,
        snackbarHostState = snackbarHostState
    )
    // Errors stored in the loaded data's errorState are shown here; dismissing resets that state
    // to null.
    if (model.value is QuickActionsDataState.Loaded) {
        val loaded = model.value as QuickActionsDataState.Loaded
        ShowErrorSnackBar(
            error = loaded.data.errorState.value,
            snackbarHostState = snackbarHostState,
            onDismiss = { loaded.data.errorState.value = null }

        )
    }
    // An Error state has no body to show, because the body's `when` falls into its empty branch,
    // so dismissing the error leaves the screen.
    if (model.value is QuickActionsDataState.Error) {
        val error = (model.value as QuickActionsDataState.Error).error
        ShowErrorSnackBar(
            error = error,
            snackbarHostState = snackbarHostState,
            onDismiss = { viewModel.onNavigateBack() }
        )
    }

    // Starts at Hidden and is remembered so calculateInsets can track sheet history across
    // recompositions.
    val prevStateValue = remember { mutableStateOf(SheetValue.Hidden) }
    // Recomputed on every recomposition from the sheet's current value and the remembered history.
    val windowInsets = calculateInsets(sheetState, prevStateValue)

    // The share lambda reads pdfData at click time and does nothing when it is null; pdfData and
    // pdfType are collected inside the top bar slot.
    UrScaffold(
        topBar = {
            QuickActionsTopAppBar(
                snackbarHostState,
                viewModel::onNavigateBack,
                viewModel.pdfData.collectAsState(),
                viewModel.pdfType.collectAsState(),
                { viewModel.pdfData.value?.let { pdf -> currentActivity.sharePdf(pdf.file, pdf.shareText) } },
                windowInsets
            )
        },
        snackbarHost = { AlertSnackBar(snackbarHostState) }
    ) {
        // Loading shows a spinner; Error and any other state leave the body empty.
        when (model.value) {
            is QuickActionsDataState.Loading -> {
                CustomProgressBar()
            }

            is QuickActionsDataState.Loaded -> {
                // The interop connection lets scrolling in this Compose content take part in
                // nested scrolling with a View-based parent.
                Surface(modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection())) {
                    ProductionAlert((model.value as QuickActionsDataState.Loaded).data.isProduction)

                    // padding(it) applies the scaffold's content padding so the content starts
                    // below the top bar.
                    Column(
                        modifier =
                            Modifier
                                .fillMaxSize()
                                .padding(it)
                                .background(getThemeColor().surface),
                    ) {
                        // Uses the default transition; each QuickActionsUiState variant maps to
                        // exactly one view.
                        AnimatedContent(
                            targetState = uiState,
                            label = "QuickActionsContent",
                        ) { state ->
                            when (state) {
                                is QuickActionsUiState.Initial -> InitialState()

                                is QuickActionsUiState.Loading -> LoadingState()

                                is QuickActionsUiState.PdfContent ->
                                    PdfImagesView(
                                        list = state.bitmaps,
                                    )

                                is QuickActionsUiState.ActionsList -> {
                                    val data = (model.value as QuickActionsDataState.Loaded).data
                                    // Collected only while the action list is on screen.
                                    val digitalKeyState by digitalKeyViewModel.state.collectAsState()
                                    ActionsList(
                                        data.headerInfo,
                                        data.items,
                                        digitalKeyState,
                                        digitalKeyViewModel::onSlide
                                    )
                                }
                            }
                        }
                    }
                }
            }

            else -> {}
        }
    }
}

/**
 * Centered spinner shown before any content or PDF is requested.
 */
@Composable
private fun InitialState() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        CustomProgressBar()
    }
}

/**
 * Spinner with a fixed English caption, used while a PDF is loading.
 */
@Composable
private fun LoadingState() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            CustomProgressBar()
            UrText(
                text = "Loading PDF...",
                modifier = Modifier.padding(top = getSpacing().medium),
                color = getThemeColor().onSurface,
                style = getThemeTypo().bodyMedium,
            )
        }
    }
}

/**
 * One LazyColumn: the first lazy item groups the header, a divider and the digital key section,
 * and then each list entry becomes its own lazy item.
 */
@Composable
private fun ActionsList(
    info: QuickActionsHeaderInfo,
    list: List<ListItem>,
    digitalKeyUiState: DigitalKeyUiState,
    onSlide: (Boolean) -> Unit,
) {
    LazyColumn(
        modifier =
            Modifier
                .fillMaxSize()
                .background(getThemeColor().surface)
                .padding(
                    start = getSpacing().default,
                    end = getSpacing().default,
                    bottom = getSpacing().extraLarge,
                ),
    ) {
        item {
            // The header view depends on the header's type. For any other type no header is drawn,
            // but the divider and key section still render.
            when (val header = info.equipmentHeader) {
                is ReservationHeaderViewData -> {
                    ReservationHeaderView(
                        header,
                        info.reservationVerificationStatus,
                        Modifier.padding(top = getSpacing().default),
                    )
                }

                is RentalHeaderViewData -> {
                    // Delivery status is always hidden in this screen.
                    RentalHeaderView(
                        equipmentHeaderViewData = header,
                        hasDeliveryStatus = false,
                    )
                }
            }

            UrHorizontalDivider(modifier = Modifier.padding(top = getSpacing().medium))

            DigitalKeySection(
                state = digitalKeyUiState,
                onSlide = onSlide
            )
        }

        // Keys must be unique within the list, so no two items may share a hashCode. An item's key
        // also changes whenever its hash changes. Items of any other ListItem type render nothing.
        itemsIndexed(items = list, key = { _, item -> item.hashCode() }) { _, item ->
            when (item) {
                is QuickActionsHeaderItem -> ShowActionHeader(item)
                is QuickActionsListItem -> ShowActionButton(item)
                is QuickActionsPlaceholderItem -> ShowPlaceholderItem(item)
            }
        }
    }
}

/**
 * Drops the top app bar insets once the sheet has been expanded and then collapsed back.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun calculateInsets(
    sheetState: SheetState,
    previousState: MutableState<SheetValue>,
): WindowInsets {
    // Trace: Hidden→PartiallyExpanded sets previous to PartiallyExpanded. →Expanded sets it to
    // Expanded. Going back to PartiallyExpanded then returns empty insets. Going straight from
    // Hidden to Expanded leaves previous at Hidden, so the next partial state records
    // PartiallyExpanded and keeps the default insets.
    if (sheetState.currentValue == SheetValue.Expanded && previousState.value == SheetValue.PartiallyExpanded) {
        previousState.value = SheetValue.Expanded
    } else if (sheetState.currentValue == SheetValue.PartiallyExpanded && previousState.value != SheetValue.Expanded) {
        previousState.value = SheetValue.PartiallyExpanded
    }

    return if (sheetState.currentValue == SheetValue.PartiallyExpanded && previousState.value == SheetValue.Expanded) {
        // A MutableWindowInsets built with no argument starts at zero on every side, which removes
        // the status-bar space from the app bar.
        MutableWindowInsets()
    } else {
        TopAppBarDefaults.windowInsets
    }
}

/**
 * Tapping the bar dismisses the current snackbar. pdfData is only checked for null, so its type
 * does not matter here.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun QuickActionsTopAppBar(
    snackbarHostState: SnackbarHostState,
    onClose: () -> Unit,
    pdfData: State<Any?>,
    pdfType: State<PdfType?>,
    onShareClicked: () -> Unit,
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
) {
    val modifier = Modifier.closeSnackBarOnTap(snackbarHostState)
    val screenTitle: String = getTitle(pdfType)

    UrTopAppBar(
        modifier = modifier,
        title = screenTitle,
        actions = {
            if (pdfData.value != null) {
                TopBarShareIcon(onShare = onShareClicked)
            }
        },
        onNavigationClick = onClose,
        navigationIcon = Icons.Default.Close,
        windowInsets = windowInsets,
    )
}

/**
 * A null PDF type, or any type not listed, falls back to the generic quick actions title.
 */
@Composable
private fun getTitle(pdfType: State<PdfType?>): String =
    when (pdfType.value) {
        PdfType.CONTRACT -> stringResource(R.string.contract)
        PdfType.SIGNED_CONTRACT -> stringResource(R.string.signed_contract)
        PdfType.PICKUP -> stringResource(R.string.quick_actions_pickup_ticket_title)
        PdfType.CONDITION_REPORT -> stringResource(R.string.equipment_detail_condition_report)
        PdfType.VEHICLE_DOCUMENT_INSURANCE_CARD -> stringResource(R.string.vehicle_document_insurance_card)
        PdfType.VEHICLE_DOCUMENT_REGISTRATION -> stringResource(R.string.vehicle_document_registration)
        PdfType.VEHICLE_DOCUMENT_CAB_CARD -> stringResource(R.string.vehicle_document_cab_card)
        else -> stringResource(R.string.quick_actions)
    }

/**
 * Renders a single clickable row for the quick-actions list.
 */

@Composable
private fun ShowActionButton(item: QuickActionsListItem) {
    // linkIcon is an optional drawable id, and null gives a button with no leading icon. A null
    // onClick makes the click do nothing, and the label is always uppercased.
    val icon = item.linkIcon?.let { painterResource(id = it) }
    UrTextButton(
        text = item.text.uppercase(),
        onClick = { item.onClick?.invoke() },
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(getSpacing().none),
        leadingIcon = icon,
        iconSize = 14.dp,
        fillMaxWidth = true,
        textAlign = TextAlign.Start,
    )
}

/**
 * Renders shimmer rows while the item is loading, then its action buttons.
 */

@Composable
private fun ShowPlaceholderItem(item: QuickActionsPlaceholderItem) {
    // Keyed on the item's loading flag. The fade-in takes 220 ms, the fade-out 90 ms, and the
    // unclipped SizeTransform lets the height change between shimmer and buttons animate without
    // cutting off content.
    AnimatedContent(
        targetState = item.isLoading.value,
        transitionSpec = {
            (fadeIn(animationSpec = tween(220))).togetherWith(fadeOut(animationSpec = tween(90)))
                .using(SizeTransform(clip = false))
        },
        label = "QuickActionsPlaceholder",
    ) { loading ->
        if (loading) {
            Column {
                // Always two shimmer rows, however many action buttons follow once loading ends.
                repeat(PLACEHOLDER_SHIMMER_ROWS) {
                    ShimmerActionRow()
                    ShowRowDivider()
                }
            }
        } else {
            Column {
                // An empty item list shows nothing after loading; each button is followed by its
                // own divider.
                item.items.forEach { actionListItem ->
                    ShowActionButton(item = actionListItem)
                    ShowRowDivider()
                }
            }
        }
    }
}

@Composable
private fun ShimmerActionRow() {
    // The row takes the button minimum height so the shimmer roughly matches the height of a real
    // action row.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(ButtonDefaults.MinHeight),
        contentAlignment = Alignment.CenterStart,
    ) {
        ShimmerAnimLine(
            width = 180.dp,
            height = 16.dp,
        )
    }
}

/**
 * Renders one button on a white background in both light and dark previews; with no onClick given,
 * tapping does nothing.
 */
@PreviewLightDark
@Composable
private fun ShowActionButtonPreview() {
    Box(
            modifier = Modifier.background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
        ShowActionButton(
            item = QuickActionsListItem(
                text = "Request Pickup",
                linkIcon = R.drawable.ic_call
            )
        )
    }
}

/**
 * Drawn at full opacity between rows in both the shimmer and loaded states.
 */
@Composable
private fun ShowRowDivider() {
    UrHorizontalDivider(
        alpha = 1f,
    )
}

/**
 * A subsection title uses bold bodyLarge text, and any other title uses PrometoTitle. The subtitle
 * always renders, even when empty, while the additional text appears only when non-empty.
 */
@Composable
private fun ShowActionHeader(item: QuickActionsHeaderItem) {
    Column(
        modifier = Modifier.padding(top = getSpacing().small),
    ) {
        if (item.isSubsection) {
            UrText(
                item.title,
                modifier = Modifier.padding(top = getSpacing().small),
                color = getThemeColor().onSurface,
                textAlign = TextAlign.Start,
                style = getThemeTypo().bodyLarge.bolded(),
            )
        } else {
            PrometoTitle(
                item.title,
                modifier = Modifier.padding(top = getSpacing().small),
                textAlign = TextAlign.Start,
            )
        }
        UrText(
            item.subTitle,
            color = getThemeColor().onSurface,
            textAlign = TextAlign.Start,
            style = getThemeTypo().labelMedium,
        )
        if (item.additional.isNotEmpty()) {
            UrText(
                item.additional,
                modifier = Modifier.padding(top = getSpacing().small),
                color = getThemeColor().onSurface,
                textAlign = TextAlign.Start,
                style = getThemeTypo().labelMedium,
            )
        }
    }
}
