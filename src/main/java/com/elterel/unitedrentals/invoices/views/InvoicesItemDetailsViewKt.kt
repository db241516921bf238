/*
 * Renders one invoice's detail screen in Compose and swaps it for a PDF viewer when the user asks
 * for the invoice PDF. ItemDetails owns the screen state: whether details or PDF are shown,
 * whether a PDF was requested, and whether the bottom sheet is in composition. It derives the
 * visible branch from the loading flag, the PDF bitmaps and any PDF error on every recomposition.
 * Back presses go through one handler that cancels a running download first, then hides the sheet,
 * then either leaves the PDF or calls the outer back callback. The details body is a scrollable
 * base layout (date, balance, status and type) plus either a credit notice or the full details
 * with PO editing, a view-PDF button and the branch section.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.invoices.preview.previewInvoiceListItem
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks
import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FabPosition
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.util.extensions.closeSnackBarOnTap
import kotlinx.coroutines.launch
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.TopBarShareIcon
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.painterResource
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.utils.InvoicesSwipeToClose
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.ui.text.font.FontWeight
import com.elterel.unitedrentals.customviews.compose.UrVerticalDivider
import com.elterel.unitedrentals.invoices.views.components.ExceededDaysTagView
import androidx.compose.foundation.layout.size
import com.elterel.unitedrentals.customviews.compose.UrIconButton
import com.elterel.unitedrentals.invoices.views.components.MessageDialog
import com.elterel.unitedrentals.util.ui.theme.bolded
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.wrapContentHeight
import com.elterel.unitedrentals.customviews.compose.UrOutlinedButton
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import com.elterel.unitedrentals.util.ui.theme.getUrButtonContentPadding

// Shows InvoiceListItemDetailsView with sample data and default callbacks.
@Preview
@Composable
fun InvoiceListItemDetailsViewPreview() {
    // Every boolean argument is true and the padding is zero, so the preview renders with both PDF
    // and PO-edit permissions granted and no scaffold inset.
    InvoiceListItemDetailsView(previewInvoiceListItem, true, true, PaddingValues(0.dp), InvoicesDetailsViewCallbacks(), true, true)
}

/**
 * Hosts the details screen and its PDF mode. State is kept here and read through MutableState
 * inside remembered lambdas, so those lambdas see current values without being rebuilt on each
 * change.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ItemDetails(
    item: InvoiceListItem?,
    isCreditMemosAvailable: Boolean,
    swipeToCloseEnabled: Boolean,
    invoicesDetailsViewCallbacks: InvoicesDetailsViewCallbacks,
    onShareClickedOnDetails: () -> Unit,
    onShareClickedOnPdf: () -> Unit,
    arePdfsLoading: Boolean,
    pdfLoadingError: MutableState<ReportableErrorViewData?>,
    pdfData: State<List<Bitmap?>?>,
    isUserUrEmployee: Boolean,
    cancelDownloadingPdf: () -> Unit,
    hasEditPoPermission: Boolean,
    hasPermissionToViewPdf: Boolean,
    onFontStyleBottomSheetClicked: () -> Unit,
) {
    // The scope is tied to this composition; it is needed because SheetState.show and hide are
    // suspend functions that animate the sheet.
    val coroutineScope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState()
    // The same host feeds the error snackbar, the scaffold's snackbar slot and the tap-to-close
    // modifier on the body, so all three act on one snackbar.
    val snackbarHostState = remember { SnackbarHostState() }
    // True means the details are on screen, false means the PDF viewer is; it starts on the
    // details.
    val isItemVisible = remember { mutableStateOf(true) }
    // Set only when the user asks for the PDF from this screen; the branch below needs it, so
    // bitmaps still held in pdfData from an earlier request do not switch the view by themselves.
    val wasViewPdfClicked = remember { mutableStateOf(false) }
    // Controls whether ModalBottomSheet is composed at all, separately from sheetState, which only
    // animates a sheet that is already composed.
    val showModalSheet = remember { mutableStateOf(false) }

    // Dismissing the snackbar clears the shared error state, which also stops the error branch
    // below from forcing the details view on later recompositions.
    ShowErrorSnackBar(
        snackBarHostState = snackbarHostState,
        error = pdfLoadingError.value,
        onErrorDismiss = {
            pdfLoadingError.value = null
        }
    )

    // Switch to the PDF view once a requested PDF is loading or loaded; fall back to the details on error.
    when {
        // Branch order matters. For example, after a click, arePdfsLoading true gives
        // isItemVisible false; when bitmaps arrive with no error it stays false. An error raised
        // while arePdfsLoading is still true also takes this branch.
        wasViewPdfClicked.value && ((pdfLoadingError.value == null && pdfData.value != null) || arePdfsLoading) -> isItemVisible.value =
            false
        // Clearing the click flag means a later non-null pdfData will not switch to the PDF view
        // until the user clicks again.
        pdfLoadingError.value != null -> {
            isItemVisible.value = true
            wasViewPdfClicked.value = false
        }
    }

    // The flag is cleared first: after returning from the PDF, pdfData is usually still non-null,
    // and a true flag would make the branch above hide the details again on the next
    // recomposition. The lambda is rebuilt only when the callbacks object changes.
    val onBack: () -> Unit = remember(invoicesDetailsViewCallbacks) {
        {
            wasViewPdfClicked.value = false
            if (isItemVisible.value.not()) {
                isItemVisible.value = true
            } else {
                invoicesDetailsViewCallbacks.onBackClick()
            }
        }
    }

    // The branch is chosen at click time from the current isItemVisible value, so one top-bar
    // action shares either the details or the PDF, depending on what is showing.
    val onShare: () -> Unit = remember(onShareClickedOnDetails, onShareClickedOnPdf) {
        {
            when (isItemVisible.value) {
                false -> onShareClickedOnPdf()
                true -> onShareClickedOnDetails()
            }
        }
    }

    // arePdfsLoading is captured as a plain Boolean, not as State, so it is a key: the lambda must
    // be rebuilt whenever loading starts or stops, or it would act on a stale value.
    val backHandlerAction: () -> Unit = remember(
        arePdfsLoading,
        cancelDownloadingPdf,
        sheetState,
        coroutineScope,
        onBack
    ) {
        {
            // Clearing the click flag before cancelling keeps the view on the details when loading
            // ends, instead of switching to a PDF that was abandoned.
            if (arePdfsLoading) {
                wasViewPdfClicked.value = false
                cancelDownloadingPdf()
            } else if (sheetState.isVisible) {
                // hide suspends while the sheet animates out, so it runs in the composition's
                // scope.
                coroutineScope.launch { sheetState.hide() }
            } else {
                onBack()
            }
        }
    }
    // Registered before the null check below, so back presses are still handled while no item is
    // available.
    BackHandler(onBack = backHandlerAction)

    // With no item nothing else is drawn, but the error snackbar and the back handler above stay
    // active.
    if (item == null) return

    // The top bar receives isItemVisible OR arePdfsLoading, so the details bar stays up during
    // loading even though isItemVisible is already false. The PDF bar appears only once loading
    // finishes.
    UrScaffold(
        topBar = {
            DetailsViewTopAppBar(
                item = item,
                onShare = onShare,
                arePdfsLoading = arePdfsLoading,
                onBack = onBack,
                isItemVisible = isItemVisible.value || arePdfsLoading,
                hasPermissionToViewPdf = hasPermissionToViewPdf,
                onFontStyleBottomSheetClicked = onFontStyleBottomSheetClicked
            )
        },
        snackbarHost = {
            AlertSnackBar(snackBarHostState = snackbarHostState)
        },
        floatingActionButton = {
            AnimatedVisibility(visible = arePdfsLoading.not() && isItemVisible.value) {
                // This content is shown only when no PDF is loading and the details are on screen,
                // so it animates out in PDF mode and during loading.
                itemDetailsContent(
                    item,
                    isUserUrEmployee,
                    cancelDownloadingPdf,
                    invoicesDetailsViewCallbacks
                )
            }
        },
        floatingActionButtonPosition = FabPosition.End
    ) { innerPadding ->
        if (showModalSheet.value) {
            // Dismissal removes the sheet from composition. The lambda has no keys because it only
            // writes remembered state.
            val dismissSheet = remember {
                {
                    showModalSheet.value = false
                }
            }
            // Uses the same sheetState that the back handler checks, so back hides this sheet
            // before navigating away.
            ModalBottomSheet(onDismissRequest = dismissSheet, sheetState = sheetState) {
                modalSheetContent(
                    item,
                    coroutineScope,
                    sheetState,
                    invoicesDetailsViewCallbacks,
                    showModalSheet
                )
            }
        }

        // The body shares snackbarHostState with the scaffold, so both act on the same snackbar.
        Box(
            modifier = Modifier.closeSnackBarOnTap(snackbarHostState),
            contentAlignment = Alignment.TopStart
        ) {
            // Loading is checked first, so the progress bar replaces both the details and the PDF
            // view while bitmaps are fetched.
            when {
                arePdfsLoading -> CustomProgressBar()
                isItemVisible.value -> {
                    // These callbacks are pulled out one by one so that a new callbacks object can
                    // forward them while replacing onMoreOptionsClick and onViewPdfClicked.
                    val onCallBranchClick = invoicesDetailsViewCallbacks.onCallBranchClick
                    val onEditPurchaseOrderClicked =
                        invoicesDetailsViewCallbacks.onEditPurchaseOrderClicked
                    val onShowInvoicesOnContractClick =
                        invoicesDetailsViewCallbacks.onShowInvoicesOnContractClick
                    // The flag is set first so ModalBottomSheet enters composition, then show()
                    // animates it in. The trailing Unit makes the lambda return Unit instead of
                    // the launched Job, so it fits a () -> Unit callback.
                    val openModalSheet = remember(coroutineScope, sheetState) {
                        {
                            coroutineScope.launch {
                                showModalSheet.value = true
                                sheetState.show()
                            }
                            Unit
                        }
                    }
                    // Wraps the outer view-PDF callback and raises the click flag before calling
                    // it, so the branch near the top switches to PDF mode once loading starts.
                    val viewPdfClicked = remember(invoicesDetailsViewCallbacks) {
                        { i: InvoiceListItem ->
                            wasViewPdfClicked.value = true
                            invoicesDetailsViewCallbacks.onViewPdfClicked(i)
                        }
                    }
                    // The inner view gets the rebuilt callbacks: "more options" opens the local
                    // sheet and "view PDF" records the click; the other callbacks pass through
                    // unchanged.
                    InvoiceListItemDetailsView(
                        item = item,
                        isCreditMemosAvailable = isCreditMemosAvailable,
                        swipeToCloseEnabled = swipeToCloseEnabled,
                        innerPadding = innerPadding,
                        invoicesDetailsViewCallbacks = InvoicesDetailsViewCallbacks(
                            onCallBranchClick = onCallBranchClick,
                            onMoreOptionsClick = openModalSheet,
                            onViewPdfClicked = viewPdfClicked,
                            onEditPurchaseOrderClicked = onEditPurchaseOrderClicked,
                            onShowInvoicesOnContractClick = onShowInvoicesOnContractClick
                        ),
                        hasPermissionToViewPdf = hasPermissionToViewPdf,
                        hasEditPoPermission = hasEditPoPermission
                    )
                }

                else -> {
                    // The State object itself is passed, not its value, so reading the bitmaps
                    // happens inside the PDF content.
                    PdfViewContent(pdfBitmaps = pdfData)
                }
            }
        }
    }
}

// Back handling: cancels a running PDF download first, then hides the sheet, otherwise navigates back.
private fun onItemDetailsBack(
    isDownloadingPdf: Boolean,
    wasViewPdfClicked: MutableState<Boolean>,
    cancelDownloadingPdf: () -> Unit,
    modalSheetState: SheetState,
    coroutineScope: CoroutineScope,
    onBack: () -> Unit
) {
    // The order matches backHandlerAction in ItemDetails. Clearing the flag before cancelling
    // keeps ItemDetails from switching to the PDF view when loading stops.
    if (isDownloadingPdf) {
        wasViewPdfClicked.value = false
        cancelDownloadingPdf()
    } else if (modalSheetState.isVisible) {
        // hide suspends for the animation, so it must run in a coroutine.
        coroutineScope.launch {
            modalSheetState.hide()
        }
    } else {
        onBack()
    }
}

/**
 * Picks the details bar or the PDF bar from one flag. Both use the invoice number as the title and
 * share the same back and share callbacks.
 */
@Composable
private fun DetailsViewTopAppBar(
    item: InvoiceListItem,
    onShareClicked: () -> Unit,
    arePdfsLoading: Boolean,
    onBackClick: () -> Unit,
    showInvoiceDetailsBar: Boolean,
    hasPermissionToViewPdf: Boolean,
    onAction: () -> Unit
) {
    if (showInvoiceDetailsBar) {
        InvoiceDetailsTopAppBar(
            item = item,
            onShareClicked = onShareClicked,
            arePdfsLoading = arePdfsLoading,
            onBackClick = onBackClick,
            hasPermissionToViewPdf = hasPermissionToViewPdf,
            onAction = onAction
        )
    } else {
        PdfViewTopAppBar(
            title = item.number,
            onBackClick = onBackClick,
            onShareClicked = onShareClicked,
            hasPermissionToViewPdf = hasPermissionToViewPdf
        )
    }
}

@Composable
private fun InvoiceDetailsTopAppBar(
    item: InvoiceListItem,
    onShareClicked: () -> Unit,
    arePdfsLoading: Boolean,
    onBackClick: () -> Unit,
    hasPermissionToViewPdf: Boolean,
    onAction: () -> Unit
) {
    // The share icon appears only when the item is shareable and PDF viewing is permitted, and it
    // is disabled while PDFs load; the title test id is also turned off during loading.
    UrTopAppBar(
        title = item.number,
        actions = {
            if (item.isShareable() && hasPermissionToViewPdf) {
                TopBarShareIcon(
                    isEnabled = arePdfsLoading.not(),
                    onAction = onShareClicked
                )
            }
        },
        onBackNavigationClick = { onBackClick() },
        onBackNavigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
        isTitleTestIdEnabled = arePdfsLoading.not()
    )
}

/**
 * Renders the button in its visible state with a no-op click.
 */
@Preview
@Composable
private fun InvoiceDetailsPayNowButtonPreview() {
    InvoiceDetailsPayNowButton(
        visible = true,
        onClick = {}
    )
}

/**
 * When not visible, the button is left out of composition entirely rather than hidden or disabled.
 */
@Composable
private fun InvoiceDetailsPayNowButton(
    visible: Boolean,
    onClick: () -> Unit
) {
    if (visible) {
        ExtendedFloatingActionButton(
            text = { Text(text = stringResource(id = R.string.drawer_invoices_and_payments_page_pay_now_button)) },
            icon = { Icon(Icons.Default.AddCircle, contentDescription = "Pay Now") },
            onClick = onClick,
            shape = RoundedCornerShape(36.dp),
            containerColor = getThemeColor().primary
        )
    }
}

/**
 * Both branches use the same base layout and differ only in the content slot. For example, an item
 * with incorrect credit but no credit applied gets an empty slot, an item with credit applied gets
 * the notice, and any other item gets the full details and branch section.
 */
@Composable
private fun InvoiceListItemDetailsView(
    item: InvoiceListItem,
    showTitle: Boolean,
    showFooter: Boolean,
    values: PaddingValues,
    callbacks: InvoicesDetailsViewCallbacks,
    hasPermissionToViewPdf: Boolean,
    hasEditPoPermission: Boolean
) {
    if (item.wasCreditAppliedOrIncorrectCredit()) {
        InvoiceListItemDetailsBaseView(
            item = item,
            showTitle = showTitle,
            showFooter = showFooter,
            values = values,
            callbacks = callbacks
        ) {
            if (item.wasCreditApplied()) {
                CreditHasBeenAppliedView()
            }
        }
    } else {
        InvoiceListItemDetailsBaseView(
            item = item,
            showTitle = showTitle,
            showFooter = showFooter,
            values = values,
            callbacks = callbacks
        ) {
            InvoiceListItemDetailsContentView(item, callbacks, hasPermissionToViewPdf, hasEditPoPermission)
        }
    }
}

/**
 * Shared layout for every item: a scrollable column of date, balance, status and type, each
 * section separated by dividers, followed by the caller's content.
 */
@Composable
private fun InvoiceListItemDetailsBaseView(
    item: InvoiceListItem,
    paymentEnabled: Boolean,
    swipeToClose: Boolean,
    padding: PaddingValues,
    callbacks: InvoicesDetailsViewCallbacks,
    content: @Composable () -> Unit
) {
    val scrollState = rememberScrollState()
    // Remembered without keys, so it keeps the callbacks object given on first composition.
    val swipeToCloseCallback = remember { InvoicesSwipeToClose(callbacks) }
    // Swipe-to-close hooks in through nested scroll only when enabled, so the column's scroll
    // events reach it.
    val modifier = if (swipeToClose) {
        Modifier.nestedScroll(swipeToCloseCallback)
    } else {
        Modifier
    }

    val balance: String
    val balanceLabel: String
    val balanceColor: Color
    // A closed invoice shows its original amount under the original-balance label, and an open one
    // shows the remaining balance under balance due. In both cases a credit invoice is drawn in
    // customLightColors.correctColor and any other invoice in onSurface.
    if (item.isClosed()) {
        balance = item.amount
        balanceLabel = stringResource(id = R.string.invoice_original_balance)
        balanceColor = if (item.isCreditInvoice) customLightColors.correctColor else themeColor.onSurface
    } else {
        balance = item.balance
        balanceLabel = stringResource(id = R.string.balance_due_label)
        balanceColor = if (item.isCreditInvoice) customLightColors.correctColor else themeColor.onSurface
    }

    Box(
        modifier = modifier.padding(padding),
        contentAlignment = Alignment.TopStart
    ) {
        // Only the column scrolls; the outer padding stays fixed around it.
        Column(
            modifier = Modifier.verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            InvoiceItemDetailsDateView(item, item.isAgingPillVisible())
            UrHorizontalDivider()
            // Payment is offered only when the caller enables it and the item reports payment as
            // available; the currency code is upper-cased before display.
            InvoiceItemDetailsBalanceView(
                balance,
                balanceLabel,
                item.currency.uppercase(),
                paymentEnabled && item.isPaymentAvailable(),
                callbacks,
                balanceColor
            )
            UrHorizontalDivider(modifier = Modifier.padding(top = spacing.small))
            // The balance color is reused for the type text, so a credit invoice's type matches
            // its balance color.
            InvoiceItemDetailsStatusAndTypeView(item, balanceColor)
            UrHorizontalDivider(modifier = Modifier.padding(bottom = spacing.small))
            // The caller's content comes last, below the status and type dividers.
            content()
        }
    }
}

@Composable
private fun InvoiceListItemDetailsContentView(
    item: InvoiceListItem,
    callbacks: InvoicesDetailsViewCallbacks,
    editPurchaseOrderEnabled: Boolean,
    invoicesViewPdfEnabled: Boolean
) {
    // Arguments past item are given both by name and by position; the flags are matched to
    // InvoiceDetails' parameter order.
    InvoiceDetails(
        item = item,
        onViewPdfClicked = callbacks.onViewPdfClicked,
        invoicesViewPdfEnabled,
        onEditPurchaseOrderClicked = callbacks.onEditPurchaseOrderClicked,
        editPurchaseOrderEnabled
    )
    UrHorizontalDivider()
    // The branch section always follows the invoice details, separated by a divider.
    ChooseBranchView(item, callbacks)
}

@Composable
private fun CreditHasBeenAppliedView() {
    // Horizontal default and vertical large spacing set this notice apart from the dividers above
    // it.
    TooltipInfo(
        text = stringResource(id = R.string.credit_has_been_applied_text),
        paddingValues = PaddingValues(horizontal = spacing.default, vertical = spacing.large)
    )
}

@Composable
private fun TooltipInfo(text: String, paddingValues: PaddingValues) {
    // Modifier order matters: the first padding acts as an outer margin, the 2dp rounded border is
    // drawn inside it, and the second padding spaces the icon and text from the border.
    Row(
        modifier = Modifier
            .padding(paddingValues)
            .border(2.dp, themeColor.primary, RoundedCornerShape(4.dp))
            .padding(horizontal = spacing.small, vertical = spacing.medium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.glyphs_small_info), contentDescription = ""
        )
        UrText(
            modifier = Modifier.padding(start = spacing.micro),
            text = text,
            color = themeColor.onSurface,
            style = themeTypo.labelMedium
        )
    }
}

/**
 * Paired with the 0.6 weight on the value, this gives a 40/60 label/value split, matching
 * InvoiceDetailsItem and the PO row.
 */
private const val ROW_OFFSET_FOR_DIVIDER = 0.4f

/**
 * Each of the two columns gets this weight, so status and type split the row equally around the
 * divider.
 */
private const val ROW_WEIGHT = 0.5f

@Composable
private fun InvoiceItemDetailsDateView(item: InvoiceListItem, showExceededDays: Boolean) {
    Column(
        modifier = Modifier
            .padding(spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Base view passes item.isAgingPillVisible() here, so the aging tag only shows when the
        // item says so.
        if (showExceededDays) {
            ExceededDaysTagView(item.age.textAndThreshold)
        }
        Row(
            modifier = Modifier
                .padding(top = spacing.small),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            UrText(
                text = stringResource(id = R.string.invoice_date),
                modifier = Modifier.weight(ROW_OFFSET_FOR_DIVIDER),
                color = themeColor.onSurface,
                fontWeight = FontWeight.Bold,
                style = themeTypo.bodyLarge,
            )
            UrText(
                text = item.date,
                modifier = Modifier.weight(0.6f),
                color = themeColor.onSurface,
                style = themeTypo.bodyLarge,
            )
        }
    }
}

@Composable
private fun InvoiceItemDetailsStatusAndTypeView(item: InvoiceListItem, typeColor: Color) {
    // height(IntrinsicSize.Min) gives the row a definite height equal to its tallest child's
    // minimum, so a child that fills the height can match the taller column.
    Row(
        modifier = Modifier
            .padding(horizontal = spacing.default)
            .height(IntrinsicSize.Min)
            .fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The end padding here and the start padding on the right column are both extraLarge,
        // giving equal gaps on either side of the divider.
        Column(
            modifier = Modifier
                .padding(end = spacing.extraLarge)
                .padding(vertical = spacing.default)
                .weight(ROW_WEIGHT),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            UrText(
                text = stringResource(id = R.string.invoice_status_label),
                color = themeColor.onSurface,
                fontWeight = FontWeight.Bold,
                style = themeTypo.bodyLarge,
            )
            UrText(
                text = item.statusDisplayName,
                color = themeColor.onSurface,
                style = themeTypo.bodyLarge,
            )
        }
        UrVerticalDivider()
        Column(
            modifier = Modifier
                .padding(start = spacing.extraLarge)
                .padding(vertical = spacing.default)
                .weight(ROW_WEIGHT),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            UrText(
                text = stringResource(id = R.string.invoice_type_label),
                color = themeColor.onSurface,
                fontWeight = FontWeight.Bold,
                style = themeTypo.bodyLarge,
            )
            UrText(
                text = item.typeDescription,
                color = typeColor,
                style = themeTypo.bodyLarge,
            )
        }
    }
}

// Lays out the details of one invoice item, including its PO row, edit button and the no-updatable-PO dialog.
@Composable
private fun InvoiceDetails(
    item: InvoiceListItem,
    onViewPdfClicked: (item: InvoiceListItem) -> Unit,
    showEditButton: Boolean,
    onEditPurchaseOrderClicked: (item: InvoiceListItem) -> Boolean,
    showViewPdfButton: Boolean
) {
    // Whether the "PO cannot be updated" dialog is shown; it starts false each time InvoiceDetails
    // enters composition.
    val showNoUpdatablePoError = remember { mutableStateOf(false) }

    Column(modifier = Modifier.padding(spacing.default)) {
        Header(stringResource(R.string.invoice_details))
        Column(
            modifier = Modifier.padding(vertical = spacing.default),
            verticalArrangement = Arrangement.spacedBy(spacing.micro)
        ) {
            InvoiceDetailsItem(stringResource(R.string.invoice_account_label), item.account)
            InvoiceDetailsItem(stringResource(R.string.invoice_jobsite_label), item.jobsiteName)
            InvoiceDetailsItem(stringResource(R.string.invoice_address_label), item.fullAddress)
            // The PO row follows the same 0.4/0.6 split as InvoiceDetailsItem but nests a Row, so
            // the edit icon can sit next to the value.
            Row {
                UrText(
                    stringResource(R.string.invoice_po_label),
                    Modifier
                        .weight(.4f)
                        .padding(end = spacing.default),
                    style = themeTypo.bodyLarge.bolded()
                )
                Row(modifier = Modifier.weight(.6f), verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f, fill = false) lets the PO text take only the width it needs, up
                    // to what remains. A short PO keeps the icon right beside it, and a long one
                    // wraps before the icon.
                    UrText(item.po, Modifier.weight(1f, false), style = themeTypo.bodyLarge)
                    if (showEditButton) {
                        // Keyed on the callback and the item so a new item gets a new click
                        // handler. For example, a callback returning false sets the flag true and
                        // opens the dialog, and a callback returning true keeps it closed.
                        val onEditClick = remember(onEditPurchaseOrderClicked, item) {
                            fun() {
                                // The callback reports false when the PO can't be updated
                                showNoUpdatablePoError.value = !onEditPurchaseOrderClicked(item)
                            }
                        }
                        // The 24dp size includes the start padding, so the icon is drawn in what
                        // remains after the small inset.
                        UrIconButton(
                            onClick = onEditClick,
                            modifier = Modifier
                                .size(24.dp)
                                .padding(start = spacing.small),
                            content = { Icon(painterResource(id = R.drawable.icon_edit_18dp), null) }
                        )
                    }
                }
            }
            // The ordered-by row is skipped for work orders.
            if (!item.isWorkOrder()) {
                InvoiceDetailsItem(stringResource(R.string.invoice_ordered_by_label), item.orderedBy)
            }
        }
        // The button goes under the detail rows and is governed by showViewPdfButton.
        ViewPdfButton(this, item, onViewPdfClicked, showViewPdfButton)

        // Dismissing resets the flag, so the dialog reappears only after another failed edit
        // attempt.
        if (showNoUpdatablePoError.value) {
            val onDismiss = remember {
                fun() {
                    showNoUpdatablePoError.value = false
                }
            }
            MessageDialog(
                onDismiss,
                title = stringResource(R.string.po_cannot_be_updated_title),
                body = stringResource(R.string.po_cannot_be_updated_body)
            )
        }
    }
}

// Private helpers: the PDF view button and the label/value detail row used in invoice details.
@Composable
private fun ColumnScope.ViewPdfButton(
    item: InvoiceListItem,
    onViewPdfClicked: (InvoiceListItem) -> Unit,
    viewPdfBtnEnabled: Boolean
) {

    // Same shareability rule as the top bar's share icon, combined with the caller's flag. The
    // ColumnScope receiver is what allows centering the button horizontally.
    if (item.isShareable() && viewPdfBtnEnabled) {
        // The click lambda is remembered per callback and item, so it always opens the PDF for the
        // item currently shown.
        UrOutlinedButton(
            text = stringResource(id = R.string.view_pdf),
            modifier = Modifier
                .padding(vertical = getSpacing().small)
                .align(alignment = Alignment.CenterHorizontally)
                .wrapContentHeight(),
            contentPadding = getUrButtonContentPadding(),
            icon = painterResource(id = R.drawable.ic_baseline_picture_as_pdf_24),
            iconSize = 18.dp,
            onClick = remember(onViewPdfClicked, item) { { onViewPdfClicked(item) } }
        )
    }
}

@Composable
private fun InvoiceDetailsItem(label: String, value: String) {
    // Uses the same 0.4/0.6 split as the PO row, so all values in InvoiceDetails start at one
    // column; a long label or value wraps within its share.
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        UrText(
            text = label,
            style = getThemeTypo().bodyLarge,
            fontWeight = FontWeight.Bold,
            color = getThemeColor().onSurface,
            modifier = Modifier
                .weight(0.4f)
                .padding(end = getSpacing().default)
        )
        UrText(
            text = value,
            style = getThemeTypo().bodyLarge,
            color = getThemeColor().onSurface,
            modifier = Modifier.weight(0.6f)
        )
    }
}
