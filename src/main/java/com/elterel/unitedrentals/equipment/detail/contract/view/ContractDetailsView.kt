/*
 * Renders the contract details tab as a Compose screen that shows a PDF view, an edit-PO view or a
 * scrollable detail view, chosen by the observed current view type. ContractDetailsTabView turns
 * the LiveData in its view data objects into Compose state and shows snackbars for PDF load errors
 * and for edit-PO messages and errors. It passes that state to a top bar whose title and action
 * follow the same view type and permission. The detail view fills labeled rows from the contract
 * model and puts placeholder strings in place of empty fields. A preview builds sample data with
 * no live values.
 */
package com.elterel.unitedrentals.equipment.detail.contract.view

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.customviews.compose.SnackbarData
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.customviews.compose.ValueWithHeader
import com.elterel.unitedrentals.customviews.compose.TopBarShareIcon
import com.elterel.unitedrentals.equipment.detail.contract.ContractDetailsModel
import com.elterel.unitedrentals.equipment.detail.contract.ContractStatus
import com.elterel.unitedrentals.equipment.detail.contract.viewdata.AccountingCodesViewData
import com.elterel.unitedrentals.equipment.detail.contract.viewdata.ContractDetailEditPoViewData
import com.elterel.unitedrentals.equipment.detail.contract.viewdata.ContractDetailsViewData
import com.elterel.unitedrentals.equipment.detail.contract.viewdata.ContractDetailsViewType
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.QuickActionsPdfEvents
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.invoices.views.PdfViewContent
import com.elterel.unitedrentals.invoices.views.ShowSnackbar
import com.elterel.unitedrentals.invoices.views.components.MainActivityBottomBar
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Reads all screen state from the three arguments, and every LiveData here is read through
 * observeAsState, so a new value recomposes the screen; the view type state drives both the top
 * bar and the body, so both always show the same mode.
 */
@Composable
fun ContractDetailsTabView(
    viewData: ContractDetailsViewData,
    editPoViewData: ContractDetailEditPoViewData,
    accountingCodesViewDataEvent: LiveData<AccountingCodesViewData>
) {
    // Remembered so the same host survives recomposition; the PDF error snackbar, both edit-PO
    // snackbars and AlertSnackBar all share this one host.
    val snackBarHostState = remember { SnackbarHostState() }
    val pdfLoadingError by viewData.pdfEvents.pdfLoadingErrorEvent.observeAsState()
    // Kept as a State rather than delegated so the top bar and PdfViewContent can each read the
    // current bitmap list themselves.
    val pdfData = viewData.pdfEvents.pdfImageEvent.observeAsState()
    val currentViewState = viewData.currentView.observeAsState()
    val accountingCodesViewDataState = accountingCodesViewDataEvent.observeAsState()

    val lifecycleOwner = LocalLifecycleOwner.current
    // The constant key means the effect starts once when the screen enters composition and its
    // dispose block runs only when the screen leaves it, detaching observers tied to this
    // lifecycle owner from these LiveData.
    DisposableEffect(true) {
        onDispose {
            viewData.pdfEvents.pdfLoadingErrorEvent.removeObservers(lifecycleOwner)
            viewData.pdfEvents.pdfImageEvent.removeObservers(lifecycleOwner)
            viewData.pdfEvents.pdfIsLoadingEvent.removeObservers(lifecycleOwner)
            viewData.currentView.removeObservers(lifecycleOwner)
        }
    }

    // Receives the error as observed, which is null until an error arrives; dismissing the
    // snackbar calls back into the PDF events via onErrorDismiss.
    ShowErrorSnackBar(
        snackbarHostState = snackBarHostState,
        error = pdfLoadingError,
        onErrorDismiss = {
            viewData.pdfEvents.onErrorDismiss()
        }
    )

    val snackbarMessage by editPoViewData.snackbarMessage.observeAsState()
    val snackbarError by editPoViewData.snackbarError.observeAsState()
    val isInProgress = editPoViewData.isInProgress.observeAsState()

    // A message shows only when it is non-empty and isInProgress is exactly false; while
    // isInProgress has no value yet it reads null, and null == false is false, so nothing shows
    // until the first progress value arrives.
    when (snackbarMessage) {
        is SnackbarData.MessageSnackbarData -> {
            // The explicit cast is needed because snackbarMessage is a delegated property, which
            // Kotlin cannot smart-cast after the is check.
            val messageData = snackbarMessage as SnackbarData.MessageSnackbarData
            if (!messageData.message.isNullOrEmpty() && isInProgress.value == false) {
                ShowSnackbar(
                    snackBarHostState = snackBarHostState,
                    message = messageData.message ?: "",
                    snackbarDuration = messageData.snackbarDuration ?: SnackbarDuration.Long
                )
            }
        }
        else -> {} //Do nothing
    }

    // Same gating as the message snackbar, but an error also gets a report-issue action label
    // whose tap invokes the error's own action; a missing duration falls back to Long.
    when (snackbarError) {
        is SnackbarData.ErrorSnackbarData -> {
            val errorData = snackbarError as SnackbarData.ErrorSnackbarData
            if (!errorData.message.isNullOrEmpty() && isInProgress.value == false) {
                ShowSnackbar(
                    snackBarHostState = snackBarHostState,
                    message = errorData.message ?: "",
                    actionLabel = stringResource(id = R.string.report_issue),
                    onAction = { (snackbarError as SnackbarData.ErrorSnackbarData).action() },
                    snackbarDuration = errorData.snackbarDuration ?: SnackbarDuration.Long
                )
            }
        }
        else -> {} //Do nothing
    }

    // The save action copies the current edit text into textOnSave before onSaveClicked is called,
    // so the value saved is whatever the text held at the moment of the tap.
    UrScaffold(
        topBar = {
            ContractDetailTopAppBar(
                onBack = viewData.onClose,
                pdfData = pdfData,
                currentView = currentViewState,
                onShareClicked = viewData.pdfEvents.onPdfShareClicked,
                hasPermission = editPoViewData.hasPermission,
                onEditPoSave = {
                    editPoViewData.textOnSave.value = editPoViewData.text.value
                    editPoViewData.onSaveClicked()
                }
            )
        },
        bottomBar = {
            MainActivityBottomBar(
                viewData.currentTab,
                onItemSelected = { viewData.onNavigationClicked(it) })
        },
        snackBarHost = {
            AlertSnackBar(snackBarHostState)
        }
    ) { padding ->
        when (currentViewState.value) {
            // PDF mode shows the bitmaps full screen without the scaffold padding being passed in.
            ContractDetailsViewType.PDF -> {
                PdfViewContent(pdfData)
            }

            // The same isInProgress state that gates the snackbars is handed to the edit view.
            ContractDetailsViewType.EDIT_PO -> {
                ContractDetailEditPoView(
                    paddingValues = padding,
                    viewData = editPoViewData,
                    isInProgress = isInProgress
                )
            }

            else -> {
                // Covers DEFAULT and also null, the value before the view type LiveData has
                // emitted, so the detail view is the fallback.
                Column(
                    Modifier
                        .verticalScroll(rememberScrollState())
                        .padding(padding),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    ContractDetailsDefaultView(viewData)
                    ContractDetailsAccountingCodes(accountingCodesViewDataState)
                }
            }
        }
    }
}

@Composable
private fun ContractDetailTopAppBar(
    onBack: () -> Unit,
    pdfData: State<List<Bitmap>?>,
    currentView: State<ContractDetailsViewType?>,
    onShareClicked: () -> Unit,
    hasPermission: Boolean,
    onEditPoSave: () -> Unit
) {
    // The share icon needs both PDF mode and loaded bitmaps; in PDF mode with a null list the
    // title falls through to the contract label. Edit-PO likewise needs permission, so EDIT_PO
    // without permission shows the plain contract title and no save button.
    val isPdfVisible = pdfData.value != null && currentView.value == ContractDetailsViewType.PDF
    val isEditPoVisible =
        currentView.value == ContractDetailsViewType.EDIT_PO && hasPermission == true
    UrTopAppBar(
        title = when {
            isPdfVisible -> stringResource(id = R.string.contract_pdf)
            isEditPoVisible -> stringResource(id = R.string.invoice_edit_po_title)
            else -> stringResource(id = R.string.contract_label)
        },
        navigationIcon = onBack,
        actions = {
            if (isPdfVisible) {
                TopBarShareIcon(
                    onShareClicked = onShareClicked
                )
            }
            if (isEditPoVisible) {
                UrTextButton(
                    label = stringResource(id = R.string.save).uppercase(),
                    onClick = onEditPoSave
                )
            }
        }
    )
}

@Composable
private fun ContractDetailsDefaultView(data: ContractDetailsViewData) {
    // Resolved here, outside the model block, so the placeholders are available to every row
    // below.
    val unknownValueString = stringResource(id = R.string.unknown_value)
    val notAvailableString = stringResource(id = R.string.not_available_label)
    // run exposes the model's fields unqualified; when the model is null the block is skipped and
    // this view renders nothing.
    data.contractDetailsModel?.run {
        // The status enum carries a string resource id, so the label is localized here rather than
        // stored as text.
        val statusString = stringResource(id = contractStatus.displayLabel)
        Column(
            Modifier.padding(vertical = spacing.default),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // A null name renders as empty text rather than a placeholder.
            UrText(
                text = data.name ?: "",
                modifier = Modifier
                    .padding(horizontal = spacing.default)
                    .padding(bottom = spacing.micro),
                color = themeColor.onSurface,
                style = themeTypo.bodyLarge.medium()
            )

            // The value joins the contract id and status label with a space; the positional
            // isPermissionViewPdfGranted fills showButton, so the View PDF button appears only
            // when that flag is true.
            FiledWithButton(
                title = stringResource(
                    id = R.string.contract_id
                ),
                value = "$id $statusString",
                buttonTitle = stringResource(R.string.view_pdf).uppercase(),
                isPermissionViewPdfGranted,
                onClick = data.onViewPdfClick
            )

            UrHorizontalDivider()

            ValueWithHeader(
                title = stringResource(id = R.string.duration),
                value = duration,
                fillMaxWidth = true
            )

            // An empty PO number shows the unknown placeholder; the edit button appears only when
            // isEditPoPermissionGranted is true.
            FiledWithButton(
                title = stringResource(
                    id = R.string.purchase_order_label
                ),
                value = poNumber.ifEmpty { unknownValueString },
                buttonTitle = stringResource(id = R.string.edit_label).uppercase(),
                isEditPoPermissionGranted,
                onClick = data.onPoClick
            )

            UrHorizontalDivider()

            // Unlike the name rows, an empty total uses the not-available string instead of the
            // unknown one.
            ValueWithHeader(
                title = stringResource(id = R.string.estimated_total),
                value = totalRentalAmount.ifEmpty { notAvailableString },
                fillMaxWidth = true
            )

            ValueWithHeader(
                title = stringResource(id = R.string.ordered_by),
                value = orderedByName.ifEmpty { unknownValueString },
                fillMaxWidth = true
            )

            ValueWithHeader(
                title = stringResource(id = R.string.requested_by),
                value = requestedByName.ifEmpty { unknownValueString },
                fillMaxWidth = true
            )

            // Only this row overrides padding, adding vertical medium spacing around the last
            // entry.
            ValueWithHeader(
                title = stringResource(id = R.string.approved_by),
                value = approvedByName.ifEmpty { unknownValueString },
                modifier = Modifier.padding(
                    horizontal = spacing.default,
                    vertical = spacing.medium
                ),
                fillMaxWidth = true
            )
        }
    }
}

/**
 * showButton defaults to false, so a caller that omits it gets a plain labeled value with no
 * button; both callers here pass it explicitly.
 */
@Composable
private fun FiledWithButton(
    title: String,
    value: String,
    buttonTitle: String,
    showButton: Boolean = false,
    onClick: () -> Unit
) {
    // SpaceBetween pushes the value to the start and the optional button to the end of the
    // full-width row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing.default)
            .padding(vertical = spacing.small),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An empty modifier keeps the value from filling the row, leaving room for the button.
        ValueWithHeader(
            title = title,
            value = value,
            modifier = Modifier
        )

        if (showButton) {
            UrTextButton(
                label = buttonTitle,
                onClick = onClick
            )
        }
    }
}

/**
 * Builds the whole screen from fixed sample values, with no live data behind any of the events.
 */
@Preview
@Composable
fun ContractDetailsTabPreview() {
    // Arguments are positional, so their order must match the model constructor's parameter order.
    val model = ContractDetailsModel(
        "id", ContractStatus.OPEN, "duration", "PO Number", "total amount", "ordered by name",
        "requested by name", "approved by name"
    )
    // The view type is preset to DEFAULT, so the preview shows the scrollable detail view rather
    // than PDF or edit-PO.
    val viewData = ContractDetailsViewData(
        "Item anme",
        model,
        MutableLiveData(ContractDetailsViewType.DEFAULT),
        {}, {}, {}, {},
        remember { mutableStateOf(MainTab.DASHBOARD) },
        QuickActionsPdfEvents(
            pdfImageEvent = SingleLiveEvent(),
            pdfLoadingErrorEvent = SingleLiveEvent(),
            pdfIsLoadingEvent = SingleLiveEvent(),
            onPdfShareClicked = {},
            onErrorDismiss = {}
        )
    )

    // Permission is true here, but the edit-PO top bar only shows when the view type is EDIT_PO,
    // which this preview never sets.
    val editPoViewData = ContractDetailEditPoViewData(
        remember { mutableStateOf("test") },
        remember { mutableStateOf("test") },
        SingleLiveEvent(),
        SingleLiveEvent(),
        SingleLiveEvent(),
        SingleLiveEvent(),
        true,
        {},
        { Pair(1, "test") },
    )

    // The event starts with no value, so the accounting codes section receives null state in the
    // preview.
    val accountingCodesViewDataEvent = remember { SingleLiveEvent<AccountingCodesViewData>() }
    ContractDetailsTabView(
        viewData,
        editPoViewData,
        accountingCodesViewDataEvent
    )
}
