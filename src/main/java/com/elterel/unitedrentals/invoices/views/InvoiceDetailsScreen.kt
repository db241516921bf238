/*
 * Shows one selected invoice and swaps between its details view and its rendered PDF pages.
 * InvoiceDetailsScreen turns the view model's state flows into Compose state, listens for
 * unauthorized events, and passes everything to ItemDetails only while an invoice is selected.
 * ItemDetails owns the snackbar and bottom-sheet state, decides what back does, and hosts the top
 * bar, the pay button and an animated body. The view model's detailsViewState is the shared state:
 * the back handlers, the top bar, the error path and AnimatedContent all read or write it. The
 * details body is built from balance, date and status blocks, followed by either a credit section
 * or the invoice details, documents and branch blocks.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.NativeInvoicesViewModel
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks
import com.elterel.unitedrentals.main.MainActivity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.FabPosition
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.customviews.compose.FullScreenProgressBar
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.bottomsheet.CallAndNavigateBottomSheet
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.PdfViewData
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.invoices.viewdata.DetailsViewScreen
import com.elterel.unitedrentals.util.extensions.closeSnackBarOnTap
import com.elterel.unitedrentals.util.ui.theme.themeColor
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.TopBarShareIcon
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.equipment.detail.viewdata.CallAndNavigateData
import com.elterel.unitedrentals.ui.component.appbar.PdfViewTopAppBar
import com.elterel.unitedrentals.ui.component.documents.PdfImagesView
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.CopyShareTextBuilder
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import org.koin.compose.koinInject
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.input.nestedscroll.nestedScroll
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.copyshare.CopyShareData
import com.elterel.unitedrentals.invoices.utils.InvoicesSwipeToClose
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.views.components.rememberInvoiceListItemFormattedDate
import com.elterel.unitedrentals.ui.shared.RenderAgingPill
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.ui.graphics.Color
import com.elterel.unitedrentals.customviews.compose.UrVerticalDivider
import androidx.compose.foundation.clickable
import androidx.compose.ui.text.style.TextAlign
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.copyshare.withCopyShareMenu
import com.elterel.unitedrentals.util.ui.theme.bolded
import java.util.Locale
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import com.elterel.unitedrentals.customviews.compose.UrIconButton
import com.elterel.unitedrentals.invoices.views.components.MessageDialog
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.clip
import com.elterel.unitedrentals.customviews.compose.UrAsyncImage
import androidx.compose.ui.graphics.ColorFilter
import com.elterel.unitedrentals.invoices.preview.previewInvoiceListItem

/**
 * Invoice details screen. Gathers permission, payment and PDF state from the view model
 * and renders the details for the selected invoice, if any.
 */
@Composable
fun InvoiceDetailsScreen(
    viewModel: NativeInvoicesViewModel,
    selectedItemState: MutableState<InvoiceListItem?>,
    invoicesDetailsViewCallbacks: InvoicesDetailsViewCallbacks,
    arePdfsLoading: State<Boolean>,
    pdfLoadingError: MutableState<ReportableErrorViewData?>
) {
    // The hard cast means the screen must be hosted in a MainActivity. Any other host, or no
    // activity at all, makes this line throw during composition. The activity is only needed for
    // the session-expired collector below.
    val activity = LocalActivity.current as MainActivity

    // collectAsState() without an initial value only exists for StateFlow, so these flows always
    // have a current value. The first three are kept as State objects and read only inside the
    // selected-item branch, so only that branch depends on them. pdfViewData is unwrapped by
    // delegation.
    val hasEditPoPermissionState = viewModel.hasEditPoPermission.collectAsState()
    val hasViewPdfPermissionState = viewModel.hasViewPdfPermission.collectAsState()
    val isPaymentBlockedState = viewModel.isPaymentBlocked.collectAsState()
    val pdfViewData by viewModel.pdfViewData.collectAsState()

    // Keyed on Unit, this collection starts once when the screen enters composition and is
    // cancelled when it leaves. collect suspends for that whole time, so nothing placed after it
    // in this block would run.
    LaunchedEffect(Unit) {
        viewModel.isUnauthorized.collect(SessionExpiredCollector(activity))
    }

    // With no selected invoice nothing is emitted. That also means ItemDetails and its BackHandler
    // are not composed, so system back is handled elsewhere.
    selectedItemState.value?.let { selectedItem ->
        val swipeToCloseDetailsEnabled = viewModel.swipeToCloseDetailsEnabled
        // This is a plain function call, not observed state. It runs again on every recomposition
        // of this block.
        val isCreditMemosAvailableForInvoice = viewModel.isCreditMemosAvailableForInvoice()
        val isLoading = arePdfsLoading.value == true
        val isPaymentBlocked = isPaymentBlockedState.value
        val hasEditPoPermission = hasEditPoPermissionState.value
        val hasViewPdfPermission = hasViewPdfPermissionState.value
        // Both lambdas are remembered so that ItemDetails gets the same instances across
        // recompositions. onShare is also keyed on selectedItem, so a newly selected invoice gets
        // a fresh lambda that shares that invoice and not the previous one.
        ItemDetails(
            item = selectedItem,
            isCreditMemosAvailable = isCreditMemosAvailableForInvoice,
            swipeToCloseEnabled = swipeToCloseDetailsEnabled,
            invoicesDetailsViewCallbacks = invoicesDetailsViewCallbacks,
            arePdfsLoading = isLoading,
            pdfLoadingError = pdfLoadingError,
            pdfViewData = pdfViewData,
            isPaymentBlocked = isPaymentBlocked,
            cancelDownloadingPdf = remember(viewModel) { { viewModel.cancelDownloadingPdfs() } },
            hasEditPoPermission = hasEditPoPermission,
            hasPermissionToViewPdf = hasViewPdfPermission,
            onShare = remember(
                viewModel,
                selectedItem
            ) { { viewModel.onSharePdf(selectedItem) } },
            currentViewState = viewModel.detailsViewState
        )
    }
}

// Invoice details screen: error snackbar, back handling, pay button and the animated details content.
@Composable
private fun ItemDetails(
    item: InvoiceListItem?,
    isCreditMemosAvailable: Boolean,
    swipeToCloseEnabled: Boolean,
    invoicesDetailsViewCallbacks: InvoicesDetailsViewCallbacks,
    arePdfsLoading: Boolean,
    pdfLoadingError: MutableState<ReportableErrorViewData?>,
    pdfViewData: PdfViewData?,
    isPaymentBlocked: Boolean,
    cancelDownloadingPdf: () -> Unit,
    hasEditPoPermission: Boolean,
    hasPermissionToViewPdf: Boolean,
    onShare: () -> Unit,
    currentViewState: MutableState<DetailsViewScreen>
) {
    // A single host state is shared by ShowErrorSnackBar, AlertSnackBar and the tap-to-close
    // modifier on the content Box. They all have to act on the same instance.
    val snackBarHostState = remember {
        SnackbarHostState()
    }
    // Null means no call/navigate sheet. The state becomes non-null when the branch block is
    // tapped, through setCallAndNavigateData in itemDetailsContent, and it is handed to
    // CallAndNavigateBottomSheet.
    val bottomSheetState = remember {
        mutableStateOf<CallAndNavigateData?>(null)
    }

    // Dismissing the snackbar clears the shared error. That also stops the check just below from
    // pinning the screen to DETAILS.
    ShowErrorSnackBar(
        snackbarHostState = snackBarHostState,
        error = pdfLoadingError.value,
        onDismiss = { pdfLoadingError.value = null }
    )

    // This writes state during composition. While an error is present, every recomposition forces
    // the DETAILS screen, so a failed PDF load always lands back on the details view. For example,
    // if the screen is on the PDF view and the error arrives, AnimatedContent switches to DETAILS.
    if (pdfLoadingError.value != null) {
        currentViewState.value = DetailsViewScreen.DETAILS
    }

    // Back works in two levels. Any non-DETAILS screen returns to DETAILS, and only from DETAILS
    // does onBackClick leave. The lambda is keyed on the MutableState object, not its value, so it
    // reads the current screen at call time.
    val onBack = remember(currentViewState, invoicesDetailsViewCallbacks) {
        {
            if (currentViewState.value != DetailsViewScreen.DETAILS) {
                currentViewState.value = DetailsViewScreen.DETAILS
            } else {
                invoicesDetailsViewCallbacks.onBackClick()
            }
        }
    }

    // While PDFs load, system back cancels the download and returns to DETAILS instead of leaving.
    // arePdfsLoading is a plain Boolean captured by value, so it has to be a key; without it, the
    // lambda would keep the value from its first composition. The toolbar arrow receives onBack,
    // so only system back runs this cancel step.
    val onBackHandler = remember(currentViewState, arePdfsLoading, cancelDownloadingPdf, onBack) {
        {
            if (arePdfsLoading) {
                cancelDownloadingPdf()
                currentViewState.value = DetailsViewScreen.DETAILS
            } else {
                onBack()
            }
        }
    }

    // The handler is registered before the null return on the next line, so it is active whenever
    // ItemDetails is composed.
    BackHandler(onBack = onBackHandler)

    // Returning early from a composable emits nothing further. The shown caller only passes a
    // non-null item, so this path is not taken from there.
    val invoiceItem = item ?: return
    UrScaffold(
        topBar = {
            DetailsViewTopAppBar(
                invoiceItem,
                onShare,
                arePdfsLoading,
                onBack,
                hasPermissionToViewPdf,
                currentViewState
            )
        },
        snackbarHost = {
            AlertSnackBar(snackBarHostState)
        },
        floatingActionButton = {
            AnimatedVisibility(!arePdfsLoading && currentViewState.value == DetailsViewScreen.DETAILS) {
                // Both conditions must hold. If either fails, InvoiceDetailsPayNowButton emits
                // nothing and the FAB slot stays empty.
                val isAllowedToPay = invoiceItem.isPaymentAvailable() && !isPaymentBlocked
                // Any PDF download is cancelled before the pay callback runs. The lambda is keyed
                // on the item so that payment targets the invoice being shown.
                val onPayButtonClick = remember(cancelDownloadingPdf, invoicesDetailsViewCallbacks, invoiceItem) {
                    {
                        cancelDownloadingPdf()
                        invoicesDetailsViewCallbacks.onPayClicked(invoiceItem)
                    }
                }
                InvoiceDetailsPayNowButton(
                    isPayableInvoice = isAllowedToPay, onClick = onPayButtonClick
                )
            }
        },
        floatingActionButtonPosition = FabPosition.End
    ) { paddingValues ->
        CallAndNavigateBottomSheet(bottomSheetState)
        // The Box stacks its children. The progress bar added after AnimatedContent is drawn on
        // top of the content.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(themeColor.surface)
                .closeSnackBarOnTap(snackBarHostState),
            contentAlignment = Alignment.TopStart
        ) {
            // The target is the current DetailsViewScreen, so every write to currentViewState
            // animates the transition between the details view and the PDF pages.
            AnimatedContent(targetState = currentViewState.value) { detailsScreen ->
                itemDetailsContent(
                    invoiceListItem = invoiceItem,
                    callbacks = invoicesDetailsViewCallbacks,
                    isCreditMemoAvailable = isCreditMemosAvailable,
                    swipeToCloseEnabled = swipeToCloseEnabled,
                    paddingValues = paddingValues,
                    hasPermissionToViewPdf = hasPermissionToViewPdf,
                    hasEditPoPermission = hasEditPoPermission,
                    pdfViewData = pdfViewData,
                    callAndNavigateData = bottomSheetState,
                    detailsViewScreen = detailsScreen,
                    animatedVisibilityScope = this
                )
            }
            // Drawn last in the Box, the progress bar covers the details or PDF content whenever
            // PDFs are loading.
            FullScreenProgressBar(shouldShowProgressBar = arePdfsLoading, 0.9f)
        }
    }
}

@Preview
@Composable
private fun InvoiceDetailsPayNowButtonPreview() {
    // Previews the payable state, the only state in which the button draws anything.
    InvoiceDetailsPayNowButton(true) { }
}

/**
 * DETAILS renders the invoice details, and every other DetailsViewScreen value renders the PDF
 * page images. The callbacks object is rebuilt so that a branch tap fills the bottom-sheet state
 * instead of calling the original onBranchClick. Callbacks not passed to the constructor fall back
 * to its defaults, which must exist because the preview calls it with no arguments.
 */
@Composable
private fun itemDetailsContent(
    invoiceListItem: InvoiceListItem,
    callbacks: InvoicesDetailsViewCallbacks,
    isCreditMemoAvailable: Boolean,
    swipeToCloseEnabled: Boolean,
    paddingValues: PaddingValues,
    hasPermissionToViewPdf: Boolean,
    hasEditPoPermission: Boolean,
    pdfViewData: PdfViewData?,
    callAndNavigateData: MutableState<CallAndNavigateData?>,
    detailsViewScreen: DetailsViewScreen,
    animatedVisibilityScope: AnimatedContentScope
) {
    when (detailsViewScreen) {
        DetailsViewScreen.DETAILS -> InvoiceListItemDetailsView(
            item = invoiceListItem,
            isCreditMemoAvailable = isCreditMemoAvailable,
            swipeToCloseEnabled = swipeToCloseEnabled,
            paddingValues = paddingValues,
            invoicesDetailsViewCallbacks = InvoicesDetailsViewCallbacks(
                onCallBranchClick = callbacks.onCallBranchClick,
                onBranchClick = {
                    setCallAndNavigateData(callAndNavigateData, invoiceListItem)
                },
                onViewPdfClicked = callbacks.onViewPdfClicked,
                onEditPurchaseOrderClicked = callbacks.onEditPurchaseOrderClicked,
                onShowInvoicesOnContractClick = callbacks.onShowInvoicesOnContractClick,
                onSignedContractClick = callbacks.onSignedContractClick
            ),
            hasPermissionToViewPdf = hasPermissionToViewPdf,
            hasEditPoPermission = hasEditPoPermission
        )

        else -> Column(modifier = Modifier.padding(paddingValues)) {
            // A null pdfViewData passes null bitmaps through to PdfImagesView.
            PdfImagesView(pdfViewData?.bitmaps)
        }
    }
}

@Composable
private fun InvoiceCreditDetails(item: InvoiceListItem) {
    // Used instead of the full details content for invoices with applied or incorrect credit; see
    // InvoiceListItemDetailsView.
    CreditSection(
        restrictedCreditReason = item.restrictedCreditReason,
        restrictedCreditDetail = item.restrictedCreditDetail
    )
}

@Composable
private fun InvoiceDetailsPayNowButton(isPayableInvoice: Boolean, onClick: () -> Unit) {
    // When the invoice is not payable, this composable emits nothing. No disabled button is drawn.
    if (isPayableInvoice) {
        ExtendedFloatingActionButton(
            containerColor = getThemeColor().primary,
            shape = RoundedCornerShape(36.dp),
            onClick = onClick,
            icon = {
                Icon(
                    imageVector = Icons.Default.CreditCard,
                    tint = getThemeColor().onPrimary,
                    contentDescription = "Credit card",
                )
            },
            text = {
                Text(
                    text = stringResource(id = R.string.invoice_details_pay_now),
                    style = MaterialTheme.typography.labelLarge,
                    color = getThemeColor().onPrimary
                )
            })
    }
}

@Suppress("DuplicatedCode")
@Composable
private fun InvoiceDetailsShareAction(
    item: InvoiceListItem,
    hasPermissionToViewPdf: Boolean,
    arePdfsLoading: Boolean,
    onShareClicked: () -> Unit
) {
    // The share icon needs both a shareable invoice and permission to view PDFs, which is the same
    // pair of checks as DocumentsSection. While PDFs load, the icon receives false as its first
    // argument.
    if (item.isShareable() && hasPermissionToViewPdf) {
        TopBarShareIcon(
            arePdfsLoading.not(), onShare = onShareClicked
        )
    }
}

@Composable
private fun InvoiceDetailsTopAppBar(
    item: InvoiceListItem,
    onShareClicked: () -> Unit,
    arePdfsLoading: Boolean,
    onBackClick: () -> Unit,
    hasPermissionToViewPdf: Boolean
) {
    // The invoice number is the title, and the back arrow goes through onBack, which does not
    // cancel downloads.
    UrTopAppBar(
        title = item.number,
        navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
        onNavigationClick = onBackClick,
        actions = { InvoiceDetailsShareAction(item, hasPermissionToViewPdf, arePdfsLoading, onShareClicked) }
    )
}

@Composable
private fun DetailsViewTopAppBar(
    item: InvoiceListItem,
    onShareClicked: () -> Unit,
    arePdfsLoading: Boolean,
    onBackClick: () -> Unit,
    hasPermissionToViewPdf: Boolean,
    currentViewState: MutableState<DetailsViewScreen>
) {
    // The PDF toolbar is only shown once a PDF page is open and finished loading
    if (currentViewState.value == DetailsViewScreen.DETAILS || arePdfsLoading) {
        // This branch is taken for the DETAILS screen and for any screen while loading. For
        // example, the PDF screen with loading still true keeps the invoice bar.
        InvoiceDetailsTopAppBar(
            item = item,
            onShareClicked = onShareClicked,
            arePdfsLoading = arePdfsLoading,
            onBackClick = onBackClick,
            hasPermissionToViewPdf = hasPermissionToViewPdf
        )
    } else {
        // This is reached only when a non-DETAILS screen is shown and loading has finished. The
        // bar gets the shared screen state so that it can read or change the current screen
        // itself.
        PdfViewTopAppBar(
            item.number,
            onBackClick,
            onShareClicked,
            hasPermissionToViewPdf,
            currentViewState
        )
    }
}

@Suppress("DuplicatedCode")
@Composable
private fun InvoiceListItemDetailsView(
    item: InvoiceListItem,
    isCreditMemoAvailable: Boolean,
    swipeToCloseEnabled: Boolean,
    paddingValues: PaddingValues,
    invoicesDetailsViewCallbacks: InvoicesDetailsViewCallbacks,
    hasPermissionToViewPdf: Boolean,
    hasEditPoPermission: Boolean
) {
    // The builder is resolved from Koin during composition and passed to both the base view and
    // the content view, so all share texts come from one instance.
    val copyShareTextBuilder = koinInject<CopyShareTextBuilder>()
    // Invoices with applied or incorrect credit show only the credit section under the common
    // header. They get no invoice details, PO edit, documents or branch block.
    if (item.wasCreditAppliedOrIncorrectCredit()) {
        InvoiceListItemDetailsBaseView(
            item,
            isCreditMemoAvailable,
            swipeToCloseEnabled,
            paddingValues,
            invoicesDetailsViewCallbacks,
            copyShareTextBuilder
        ) { InvoiceCreditDetails(item = item) }
    } else {
        InvoiceListItemDetailsBaseView(
            item,
            isCreditMemoAvailable,
            swipeToCloseEnabled,
            paddingValues,
            invoicesDetailsViewCallbacks,
            copyShareTextBuilder
        ) {
            InvoiceListItemDetailsContentView(
                item,
                invoicesDetailsViewCallbacks,
                hasPermissionToViewPdf,
                hasEditPoPermission,
                copyShareTextBuilder
            )
        }
    }
}

/**
 * A non-null value opens the call/navigate sheet. The address joins street and city/state with a
 * comma, so "A" and "B" become "A, B".
 */
private fun setCallAndNavigateData(
    setCallAndNavigateData: MutableState<CallAndNavigateData?>,
    invoiceListItem: InvoiceListItem
) {
    setCallAndNavigateData.value = CallAndNavigateData(
        phoneNumber = invoiceListItem.branchPhone,
        latitude = invoiceListItem.branchLatitude,
        longitude = invoiceListItem.branchLongitude,
        address = "${invoiceListItem.branchAddress()}, ${invoiceListItem.branchCityState()}"
    )
}

@Composable
private fun InvoiceListItemDetailsBaseView(
    item: InvoiceListItem,
    isCreditMemoAvailable: Boolean,
    swipeToCloseEnabled: Boolean,
    paddingValues: PaddingValues,
    invoicesDetailsViewCallbacks: InvoicesDetailsViewCallbacks,
    copyShareTextBuilder: CopyShareTextBuilder,
    detailsContent: @Composable () -> Unit
) {
    // The scroll state persists across recompositions, so the scroll position survives state
    // changes.
    val scrollableState = rememberScrollState()
    // nestedScroll accepts a NestedScrollConnection, so InvoicesSwipeToClose is one. It is created
    // once and not rebuilt when the callbacks change.
    val swipeToClose = remember { InvoicesSwipeToClose(invoicesDetailsViewCallbacks) }
    // When swipe-to-close is off, a plain Modifier is used and scroll events go nowhere extra.
    val scrollModifier = if (swipeToCloseEnabled) Modifier.nestedScroll(swipeToClose) else Modifier

    // Closed invoices show their original amount, open ones the remaining balance
    val detailAmount = if (item.isClosed()) item.amount else item.balance
    // The title uses the same closed check as the amount, so the label always matches the figure.
    val detailTitle = stringResource(if (item.isClosed()) R.string.original_invoice_balance else R.string.balance_due)
    // Credit invoices use the theme's correct colour. The same colour is applied to the balance
    // and to the type text.
    val color = if (item.isCreditInvoice) customLightColors.correct else themeColor.onSurface
    // The share text for the balance block receives the opposite of the closed flag together with
    // the same amount and currency that are shown.
    val detailShareText = copyShareTextBuilder.invoiceBalanceSection(
        !item.isClosed(),
        detailAmount,
        item.currencyTextToDisplay
    )

    // The nested-scroll modifier sits on the parent of the scrolling Column, so scroll deltas from
    // verticalScroll reach the swipe-to-close connection.
    Box(modifier = scrollModifier.padding(paddingValues)) {
        Column(modifier = Modifier.verticalScroll(scrollableState)) {
            InvoiceItemDetailsDateView(item)
            UrHorizontalDivider()
            // The credit memo link appears only when memos exist for this invoice and the invoice
            // can still be paid.
            InvoiceItemDetailsBalanceView(
                value = detailAmount,
                headerTitle = detailTitle,
                currency = item.currencyTextToDisplay,
                isCreditMemoAvailable = isCreditMemoAvailable && item.isPaymentAvailable(),
                invoicesDetailsViewCallbacks,
                textColor = color,
                copyShareText = detailShareText
            )
            UrHorizontalDivider(modifier = Modifier.padding(top = spacing.small))
            InvoiceItemDetailsStatusAndTypeView(item = item, color = color)
            UrHorizontalDivider(modifier = Modifier.padding(bottom = spacing.small))
            // The variable part, either the credit section or the details with branch, is appended
            // last inside the same scroll column.
            detailsContent()
        }

    }
}

@Composable
private fun InvoiceListItemDetailsContentView(
    item: InvoiceListItem,
    invoicesDetailsViewCallbacks: InvoicesDetailsViewCallbacks,
    hasPermissionToViewPdf: Boolean,
    hasEditPoPermission: Boolean,
    copyShareTextBuilder: CopyShareTextBuilder
) {
    // The jobsite share text carries the account id and name, jobsite, address, PO and orderer. It
    // is attached to the whole InvoiceDetails card.
    val jobsiteData = CopyShareData(
        copyShareTextBuilder.invoiceDetailsSection(
            item.accountId,
            item.accountName,
            item.jobsiteName,
            item.jobsiteAddress(),
            purchaseOrder = item.po,
            orderedBy = item.orderedBy
        )
    )
    // The branch share text is built here and attached to the branch block. It is used only when
    // the branch is available.
    val branchData = CopyShareData(
        copyShareTextBuilder.rentalBranchSection(
            item.branchType,
            item.branchAddress(),
            item.branchCityState(),
            item.branchPhone,
            item.countryCode
        )
    )

    // The edit-PO callback is passed separately as well as inside the callbacks object.
    // InvoiceDetails calls that separate parameter.
    InvoiceDetails(
        item,
        invoicesDetailsViewCallbacks,
        hasEditPoPermission = hasEditPoPermission,
        onEditPurchaseOrderClicked = invoicesDetailsViewCallbacks.onEditPurchaseOrderClicked,
        hasPermissionToViewPdf = hasPermissionToViewPdf,
        copyShareData = jobsiteData
    )

    UrHorizontalDivider()
    ChooseBranchView(item, invoicesDetailsViewCallbacks, branchData)
}

@Composable
private fun CreditHasBeenAppliedView() {
    TooltipInfo(stringResource(R.string.invoice_details_used_tooltip_text), PaddingValues(spacing.default, spacing.large))
}

/**
 * Modifier order matters here. The first padding is a margin outside the border, the border is
 * drawn around what remains, and the second padding insets the icon and text inside the border.
 */
@Composable
private fun TooltipInfo(text: String, padding: PaddingValues) {
    Row(
        modifier = Modifier
            .padding(padding)
            .border(2.dp, themeColor.primary, RoundedCornerShape(4.dp))
            .padding(horizontal = spacing.small, vertical = spacing.medium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(painter = painterResource(id = R.drawable.glyphs_small_info), contentDescription = "")
        UrText(
            text = text,
            modifier = Modifier.padding(start = spacing.micro),
            color = themeColor.onSurface,
            style = themeTypo.labelMedium
        )
    }
}

@Composable
private fun InvoiceItemDetailsDateView(
    invoiceListItem: InvoiceListItem
) {
    Column(
        modifier = Modifier.padding(all = spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The aging pill appears only when row data is present; otherwise the date row starts the
        // block.
        invoiceListItem.invoiceRowData?.let {
            it.RenderAgingPill()
        }
        Row(
            modifier = Modifier.padding(top = spacing.small),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 0.4/0.6 weight split matches InvoiceDetailsItem and the PO row, so labels and
            // values line up in columns across the screen.
            val invoiceDateLabel = "${stringResource(R.string.invoice_date)}:"
            UrText(
                text = invoiceDateLabel,
                modifier = Modifier.weight(.4f),
                color = themeColor.onSurface,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                style = themeTypo.bodyLarge
            )
            UrText(
                text = rememberInvoiceListItemFormattedDate(invoiceListItem.dateInMillis),
                modifier = Modifier.weight(.6f),
                color = themeColor.onSurface,
                style = themeTypo.bodyLarge
            )
        }
    }
}

@Composable
private fun InvoiceItemDetailsStatusAndTypeView(
    item: InvoiceListItem,
    color: Color
) {
    // IntrinsicSize.Min gives the row a definite height equal to its tallest child's minimum
    // intrinsic height. This is what lets a full-height child such as the divider span the row.
    Row(
        modifier = Modifier
            .padding(horizontal = spacing.default)
            .height(IntrinsicSize.Min)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f / 2) is 0.5, so status and type each take half of the remaining width. Their
        // end and start padding keep text away from the divider.
        Column(
            modifier = Modifier
                .padding(end = spacing.extraLarge)
                .padding(vertical = spacing.default)
                .weight(1f / 2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            UrText(
                text = stringResource(R.string.status).plus(":"),
                style = themeTypo.bodyLarge,
                color = themeColor.onSurface,
                fontWeight = FontWeight.Bold
            )
            UrText(
                text = item.statusDisplayName,
                style = themeTypo.bodyLarge,
                color = themeColor.onSurface
            )
        }
        UrVerticalDivider()
        Column(
            modifier = Modifier
                .padding(start = spacing.extraLarge)
                .padding(vertical = spacing.default)
                .weight(1f / 2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            UrText(
                text = stringResource(R.string.invoices_filtering_field_invoice_type_label),
                style = themeTypo.bodyLarge,
                color = themeColor.onSurface,
                fontWeight = FontWeight.Bold
            )
            // Only the type text takes the passed colour, so credit invoices show their type in
            // the correct colour while the status stays neutral.
            UrText(
                text = item.typeDescription,
                style = themeTypo.bodyLarge,
                color = color
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun InvoiceItemDetailsBalancePreView() {
    // Fixed sample values, including a non-empty currency and an available credit memo, so every
    // optional part of the block is drawn.
    InvoiceItemDetailsBalanceView(
        "$12,000.32",
        "Outstanding balance",
        "CAD",
        true,
        InvoicesDetailsViewCallbacks(),
        Color.Black,
        "copy share text"
    )
}

@Composable
private fun InvoiceItemDetailsBalanceView(
    value: String,
    headerTitle: String,
    currency: String,
    isCreditMemoAvailable: Boolean,
    invoicesDetailsViewCallbacks: InvoicesDetailsViewCallbacks,
    textColor: Color,
    copyShareText: String
) {
    // The copy/share menu is applied first, so it covers the whole padded block, not just the
    // text.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
        modifier =
            Modifier
                .withCopyShareMenu(CopyShareData(copyShareText))
                .fillMaxWidth()
                .padding(spacing.default)
    ) {
        Header(header = headerTitle)
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Bottom, modifier = Modifier.padding(vertical = spacing.default)) {
            UrText(
                text = value,
                textColor = textColor,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                style = themeTypo.headlineLarge.bolded()
            )
            // An empty currency drops the suffix entirely. Locale.ROOT makes the uppercasing
            // independent of the device language, for example "cad" becomes "CAD" everywhere.
            if (currency.isNotEmpty()) {
                UrText(
                    text = currency.uppercase(Locale.ROOT),
                    textColor = textColor,
                    fontWeight = FontWeight.Normal,
                    style = themeTypo.bodyLarge,
                    modifier = Modifier.padding(start = spacing.micro, bottom = spacing.micro)
                )
            }
        }
        // The credit memo line is tappable and routes to onShowInvoicesOnContractClick.
        if (isCreditMemoAvailable) {
            UrText(
                text = stringResource(id = R.string.invoice_details_available_credit_memo),
                style = themeTypo.bodyLarge,
                textColor = customLightColors.correct,
                fontWeight = FontWeight.Normal,
                modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = spacing.medium)
                    .clickable { invoicesDetailsViewCallbacks.onShowInvoicesOnContractClick() }
            )
        }
    }
}

@Composable
private fun ChooseBranchView(
    item: InvoiceListItem,
    invoicesDetailsViewCallbacks: InvoicesDetailsViewCallbacks,
    data: CopyShareData
) {
    // When the branch is unavailable, a placeholder message replaces the map, address and phone.
    if (item.isBranchUnavailable()) {
        BranchDetailsUnavailable()
    } else {
        BranchDetails(item, invoicesDetailsViewCallbacks, data)
    }
}

@Composable
fun Header(modifier: Modifier = Modifier, header: String) {
    PrometoTitle(
        text = header,
        modifier = modifier
    )
}

// Invoice details card: header, item rows, purchase order row with its edit button,
// ordered-by row, documents section and the purchase order error dialog.
@Composable
private fun InvoiceDetails(
    item: InvoiceListItem,
    callbacks: InvoicesDetailsViewCallbacks,
    hasEditPoPermission: Boolean,
    onEditPurchaseOrderClicked: (invoiceListItem: InvoiceListItem) -> Boolean,
    hasPermissionToViewPdf: Boolean,
    copyShareData: CopyShareData?
) {
    // The dialog flag is local to this card. It is set from the edit callback's result and cleared
    // on dismiss.
    val showPOErrorDialog = remember {
        mutableStateOf(false)
    }

    Column(
        modifier = Modifier
            .withCopyShareMenu(copyShareData)
    ) {
        Column(
            modifier = Modifier
                .padding(spacing.default),
            verticalArrangement =
            Arrangement.spacedBy(spacing.micro)
        ) {
            Header(
                header = stringResource(R.string.invoice_details)
            )

            Spacer(Modifier.height(spacing.default))

            // Labels get a trailing colon here, while InvoiceDetailsItem renders them as given.
            InvoiceDetailsItem(stringResource(R.string.account) + ":", item.accountIdName)
            InvoiceDetailsItem(stringResource(R.string.jobsite) + ":", item.jobsiteName)
            InvoiceDetailsItem(stringResource(R.string.address) + ":", item.jobsiteAddress())
            // The PO row repeats the 0.4/0.6 split by hand so that an edit icon can sit beside the
            // value. The inner weight(1f) on the text pushes the icon to the end.
            Row {
                UrText(
                    text = stringResource(R.string.po_short_abbr) + ":",
                    style = themeTypo.bodyLarge.bolded(),
                    modifier = Modifier
                        .weight(0.4f)
                        .padding(end = spacing.default)
                )
                Row(
                    modifier = Modifier.weight(0.6f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    UrText(
                        text = item.po,
                        style = themeTypo.bodyLarge,
                        modifier = Modifier.weight(1f)
                    )
                    // Editing is offered only with permission and only for invoices that are not
                    // closed.
                    if (hasEditPoPermission && !item.isClosed()) {
                        // The edit callback's result decides whether the error dialog is shown
                        val buttonAction = remember(onEditPurchaseOrderClicked, item) {
                            {
                                // The callback returns false when the PO cannot be edited.
                                showPOErrorDialog.value =
                                    !onEditPurchaseOrderClicked(item)
                            }
                        }
                        // The icon button is 24dp including its start padding, so the visible icon
                        // is smaller than 24dp.
                        UrIconButton(
                            onClick = buttonAction,
                            modifier = Modifier
                                .size(24.dp)
                                .padding(start = spacing.small)
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_baseline_edit_24),
                                contentDescription = null
                            )
                        }
                    }
                }
            }

            // The ordered-by row is omitted for work orders; the jobsite share text still includes
            // orderedBy.
            if (!item.isWorkOrder()) {
                InvoiceDetailsItem(
                    stringResource(R.string.ordered_by_search_view_hint_value) + ":",
                    item.orderedBy
                )
            }
        }

        // The documents section sits outside the padded column, so its dividers and buttons span
        // the full width.
        DocumentsSection(
            item,
            callbacks,
            hasPermissionToViewPdf = hasPermissionToViewPdf
        )

        if (showPOErrorDialog.value) {
            // The dismiss lambda only clears the local flag, so it needs no remember keys.
            val onDismiss = remember { { showPOErrorDialog.value = false } }
            MessageDialog(
                onDismiss,
                title = stringResource(R.string.invoices_error_invoice_po_not_updatable_title),
                message = stringResource(R.string.invoices_error_invoice_po_not_updatable_message)
            )
        }
    }
}

@Composable
private fun DocumentsSection(
  item: InvoiceListItem,
  callbacks: InvoicesDetailsViewCallbacks,
  hasPermissionToViewPdf: Boolean,
) {
  // Documents are only offered for shareable invoices the user may view as PDF.
  if (item.isShareable() && hasPermissionToViewPdf) {

    Column(modifier = Modifier.fillMaxWidth()) {
      UrHorizontalDivider()

      Header(
        modifier = Modifier
          .padding(top = spacing.medium)
          .padding(horizontal = spacing.default),
        header = stringResource(R.string.invoice_details_documents)
      )

      Spacer(Modifier.height(spacing.small))

      // Each click lambda is keyed on callbacks and item, so it always reports the invoice
      // currently shown.
      DocumentsButton(
        text = stringResource(R.string.invoice_details_view_pdf),
        onClick = remember(callbacks, item) {{ callbacks.onViewPdfClicked(item) }}
      )

      UrHorizontalDivider()

      DocumentsButton(
        text = stringResource(R.string.signed_contract),
        onClick = remember(callbacks, item) {{ callbacks.onSignedContractClick(item) }}
      )
    }
  }
}

@Composable
private fun DocumentsButton(text: String, onClick: () -> Unit) {
  // Kotlin's uppercase() without arguments is locale-invariant, so the button text is the same
  // under every locale.
  UrTextButton(
    text = text.uppercase(),
    onClick = onClick,
    fillMaxWidth = true,
    textAlign = TextAlign.Start,
  )
}

@Composable
private fun InvoiceDetailsItem(label: String, value: String) {
  // Top alignment keeps the label level with the first line of a value that wraps.
  Row(
    verticalAlignment = Alignment.Top
  ) {
    UrText(
      text = label,
      color = themeColor.onSurface,
      modifier = Modifier
        .weight(.4f)
        .padding(end = spacing.default),
      style = themeTypo.bodyLarge,
      fontWeight = FontWeight.Bold,
    )
    UrText(
      text = value,
      color = themeColor.onSurface,
      modifier = Modifier.weight(.6f),
      style = themeTypo.bodyLarge,
    )
  }
}

// The branch details block: map image with a pin, branch type, address, city/state and a
// tappable phone number. The whole block is clickable and offers a copy/share menu.
@Composable
private fun BranchDetails(item: InvoiceListItem,
                          callbacks: InvoicesDetailsViewCallbacks,
                          data: CopyShareData,
) {
	// clickable comes before the padding, so the whole padded block is tappable. From
	// itemDetailsContent, onBranchClick fills the bottom-sheet state.
	Column(
		modifier = Modifier
			.clickable {
				callbacks.onBranchClick()
			}.withCopyShareMenu(data).padding(spacing.default),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start
	) {
		Header(header = stringResource(com.elterel.unitedrentals.R.string.rental_branch))
		// Open invoices get a larger bottom gap than closed ones.
		Row(
			modifier = Modifier.padding(
				top = spacing.large,
				bottom = if (item.isClosed()) spacing.default else spacing.doubleLarge
			).wrapContentHeight().fillMaxWidth(),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.Top
		) {
			// The pin image is layered over the centre of the 80dp circular map in the Box.
			Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.Center) {
				UrAsyncImage(
					item.roadMapUrl,
					"",
					modifier = Modifier.size(80.dp).clip(CircleShape)
				)
				Image(
					painter = painterResource(com.elterel.unitedrentals.R.drawable.ic_ur_pin),
					contentDescription = "",
					modifier = Modifier.size(32.dp)
				)
			}
			Column(
				verticalArrangement = Arrangement.spacedBy(spacing.nano),
				modifier = Modifier.padding(horizontal = spacing.default)
			) {
				UrText(
					text = item.branchType,
					color = themeColor.outline,
					style = themeTypo.labelMedium
				)
				UrText(
					text = item.branchAddress(), color = themeColor.onSurface,
					fontWeight = FontWeight.Bold,
					style = themeTypo.bodyLarge
				)
				UrText(
					text = item.branchCityState(), color = themeColor.onSurface,
					fontWeight = FontWeight.Bold,
					style = themeTypo.bodyLarge
				)
				// The phone's own clickable is nested inside the block's clickable. The inner one
				// takes the tap, so tapping the number starts a call and does not open the sheet.
				UrText(
					text = item.branchPhone,
					modifier = Modifier.clickable { callbacks.onCallBranchClick(item.branchPhone) },
					color = themeColor.primary,
					style = themeTypo.bodyMedium
				)
			}
		}
	}
}

@Composable
fun BranchDetailsUnavailable() {
    // Unlike BranchDetails, this block is not clickable and has no copy/share menu.
    Column(
        modifier = Modifier.padding(spacing.default)
    ) {
        Header(header = stringResource(R.string.rental_branch))
        Row(
            modifier = Modifier
                .padding(
                    top = spacing.default,
                    bottom = 72.dp
                )
                .wrapContentHeight()
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.baseline_info_24),
                contentDescription = "",
                modifier = Modifier.size(18.dp),
                colorFilter = ColorFilter.tint(themeColor.outline)
            )
            UrText(
                stringResource(R.string.invoice_paid_unable_to_display_branch_details),
                modifier = Modifier.padding(horizontal = spacing.small),
                style = themeTypo.bodySmall,
            )
        }
    }
}

@PreviewDefault
@Composable
fun InvoiceListItemDetailsViewPreview() {
    // Previews the full details path with both permissions granted, credit memos available and
    // swipe-to-close on, using the shared preview invoice.
    InvoiceListItemDetailsView(
        previewInvoiceListItem,
        true,
        true,
        PaddingValues(0.dp),
        InvoicesDetailsViewCallbacks(),
        true,
        true,
    )
}
