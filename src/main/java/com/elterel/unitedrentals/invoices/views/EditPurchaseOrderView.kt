/*
 * Builds the screen for editing a purchase order number, with one entry point for invoices and one
 * for equipment. Both entry points feed EditPOScreenBase, which draws a top bar with close and
 * save, hosts the snackbars, and shows either the single-line PO field or a no-permission message.
 * The callers own the text and textOnSave states. Save copies the current text into textOnSave
 * before calling the save callback, so the invoices screen can hide an error once the text has
 * been edited. While a save is in progress, save, close, back and the field are all disabled.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.SnackbarData
import com.elterel.unitedrentals.customviews.compose.UrOutlinedTextField
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.UrTextUnspecifiedTextColor
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.invoices.InvoicesViewModel
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData
import com.elterel.unitedrentals.invoices.viewdata.EditPurchaseOrderViewData
import com.elterel.unitedrentals.util.extensions.closeSnackBarOnTap
import com.elterel.unitedrentals.util.ui.theme.outlinedTextFieldColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.textFieldError
import com.elterel.unitedrentals.util.ui.theme.textFieldInfo
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import java.util.Locale

/**
 * Uses a limit of 20, a warning and an error together, so the field renders in its error state and
 * the error text wins over any warning.
 */
@Preview
@Composable
fun EditPurchaseOrderViewPreview() {
    // Keeping the text in remembered state lets typing in an interactive preview survive
    // recomposition.
    val text = remember {
        mutableStateOf("test")
    }
    EditPurchaseOrderView(text, PaddingValues(0.dp), false, Pair(20, "some warning"), "some error")
}

/**
 * Draws the PO field with length enforcement and a message line below it. The view writes straight
 * into the caller-owned text state, while the length warning lives only here. A null isInProgress
 * counts as not in progress, both for enabling the field and for the progress bar.
 */
@Composable
fun EditPurchaseOrderView(
    text: MutableState<String>,
    paddingValues: PaddingValues,
    isInProgress: Boolean?,
    maxLengthAndValidationMessage: Pair<Int, String>,
    editError: String?
) {
    // Holds the length-limit message for the latest edit. An empty string means no warning, and
    // any edit under the limit clears it.
    val warning = remember { mutableStateOf("") }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            // has a left/right margin of 16dp
            .padding(horizontal = 16.dp)
            .background(Color.Transparent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val focusManager = LocalFocusManager.current
        // Each edit is checked against the first element of the pair. With a limit of 20, a
        // 19-character edit is stored as typed and clears the warning. An edit of 20 or more
        // characters is cut to its first 20 and sets the warning from the second element, so
        // reaching the exact limit already shows the message.
        UrOutlinedTextField(
            value = text.value,
            onValueChange = {
                if (it.length < maxLengthAndValidationMessage.first) {
                    text.value = it.replace("\n", "") // prevents new lines (paste)
                    warning.value = ""
                }
                if (it.length >= maxLengthAndValidationMessage.first) {
                    // Truncation happens before newlines are stripped, so a pasted value with line
                    // breaks can be stored shorter than the limit while still showing the warning.
                    text.value = it.substring(0, maxLengthAndValidationMessage.first)
                        .replace("\n", "") // prevents new lines (paste)
                    warning.value = maxLengthAndValidationMessage.second
                }
            },
            modifier = Modifier
                .padding(top = 32.dp)
                .fillMaxWidth()
                // detect the keypress of the enter button
                .onKeyEvent {
                    // 66 is the key code for the 'Enter' button
                    if (it.nativeKeyEvent.keyCode == 66) {
                        // Clearing focus ends editing when a hardware Enter arrives.
                        focusManager.clearFocus()
                    }
                    // Returning false leaves the key event unconsumed, so the text field still
                    // receives it.
                    return@onKeyEvent false
                },
            enabled = isInProgress != true,
            label = {
                Text(stringResource(id = R.string.invoice_edit_po_title))
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                }
            ),
            isError = editError != null,
            singleLine = true,
            maxLines = 1,
            colors = outlinedTextFieldColors
        )

        // error response or warning if the PO is too many characters
        val invalidPoMessage: String? = if (editError != null) {
            // A save error takes priority over the length warning, so both are never shown at
            // once.
            editError
        } else if (warning.value.isNotEmpty()) {
            warning.value
        } else {
            null
        }

        // The message text is only composed when there is a message, so nothing is drawn below the
        // field otherwise.
        if (invalidPoMessage != null) {
            UrTextUnspecifiedTextColor(
                text = invalidPoMessage,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                style = if (editError != null) {
                    // The error style is used only for a save error. A length warning uses the
                    // info style even though it appears in the same place.
                    textFieldError
                } else {
                    textFieldInfo
                }
            )
        }

        // The progress bar sits under the field while the field itself is disabled for the
        // duration of the save.
        if (isInProgress == true) {
            CustomProgressBar()
        }
    }
}

/**
 * Connects InvoicesViewModel to EditPOScreenBase. It observes the save progress and save result
 * LiveData, seeds the text from the selected invoice's PO once, and closes the screen after a
 * successful save.
 */
@Composable
fun EditPurchaseOrderScreenInvoices(
    viewModel: InvoicesViewModel,
    onCancelClick: () -> Unit
) {
    // With no invoice selected for editing, nothing is drawn at all.
    val item = viewModel.invoiceListItemToEditPo ?: return
    val isInProgress = viewModel.editPurchaseOrderInProgressEvent.observeAsState()
    val savePurchaseOrderViewData = viewModel.editPurchaseOrderResult.observeAsState()
    val text = remember {
        mutableStateOf(item.po)
    }
    val isClosingForm = remember {
        mutableStateOf(false)
    }
    val hasEditPurchaseOrderPermission = viewModel.hasEditPoPrivilege()
    val textOnSave = remember {
        mutableStateOf("")
    }
    val snackBarHostState = remember { SnackbarHostState() }
    // The save result's reportable error is routed by its isForSnackBar flag. Snackbar errors go
    // to ShowErrorSnackBar, while other errors with a non-empty message appear under the field.
    var invoicesReportableError: ReportableErrorViewData? =
        (savePurchaseOrderViewData.value as CommonViewData?)?.commonReportableError
    val editPoError = if (invoicesReportableError != null && !invoicesReportableError.isForSnackBar && invoicesReportableError.message.isNotEmpty()) {
        invoicesReportableError.message
    } else {
        null
    }
    // For example, the user saves "A1" and the server rejects it, leaving textOnSave and text both
    // "A1", so the error shows. Typing "A12" hides the error, and deleting back to "A1" shows it
    // again.
    val errorMessage = if (editPoError != null && textOnSave.value != text.value) {
        // hide the error once the text differs from the last saved text
        null
    } else {
        editPoError
    }

    ShowErrorSnackBar(invoicesReportableError != null && invoicesReportableError.isForSnackBar, snackBarHostState, invoicesReportableError, reportIssueClicked = {
        invoicesReportableError = null
    })

    // Closing waits for progress to be exactly false, not null. isClosingForm makes sure
    // onCancelClick runs only once, because the Success result stays in place across later
    // recompositions.
    if (isInProgress.value == false) {
        if (savePurchaseOrderViewData.value != null
            && savePurchaseOrderViewData.value is EditPurchaseOrderViewData.Success
            && !isClosingForm.value
        ) {
            isClosingForm.value = true
            onCancelClick()
        }
    }
    // The save lambda reads text.value at click time. The trailing lambda supplies the length
    // limit and its message from the view model.
    EditPOScreenBase(
        text,
        textOnSave,
        snackBarHostState,
        errorMessage,
        isInProgress,
        onCancelClick,
        hasEditPurchaseOrderPermission,
        { viewModel.editPurchaseOrderClicked(item, text.value) }
    ) {
        viewModel.editPoMaxLengthAndValidationMessage
    }
}

/**
 * Equipment variant of the screen. It receives plain state holders instead of a view model and
 * shows a message snackbar or an error snackbar before delegating to EditPOScreenBase. A snackbar
 * is only shown once progress is exactly false and its message is non-empty.
 */
@Composable
fun EditPOScreenEquipment(
    text: MutableState<String>,
    textOnSave: MutableState<String>,
    snackbarHostState: SnackbarHostState,
    editError: State<String?>,
    isInProgress: State<Boolean?>,
    snackbarMessage: State<SnackbarData?>,
    snackbarError: State<SnackbarData?>,
    onCancelClick: () -> Unit,
    isEditPoAllowed: Boolean,
    editPurchaseOrderClicked: () -> Unit,
    getEditPoMaxLengthAndValidationMessage: () -> Pair<Int, String>
) {
    if (snackbarMessage.value is SnackbarData.MessageSnackbarData &&
        (snackbarMessage.value?.message?.isNotEmpty() == true) &&
        isInProgress.value == false
    ) {
        // Falls back to SnackbarDuration.Long when the data carries no duration.
        ShowSnackbar(
            text = snackbarMessage.value?.message ?: "",
            snackBarHostState = snackbarHostState,
            duration = snackbarMessage.value?.snackbarDuration ?: SnackbarDuration.Long
        )
    }

    if (snackbarError.value is SnackbarData.ErrorSnackbarData &&
        (snackbarError.value?.message?.isNotEmpty() == true) &&
        isInProgress.value == false
    ) {
        // The action reads snackbarError.value when it is tapped, not when it is composed, and
        // runs that error's action after the snackbar's dismiss callback.
        ShowSnackbar(
            text = snackbarError.value?.message ?: "",
            snackBarHostState = snackbarHostState,
            onAction = { (snackbarError.value as SnackbarData.ErrorSnackbarData).action.invoke() },
            actionText = stringResource(R.string.report_issue),
            duration = snackbarError.value?.snackbarDuration ?: SnackbarDuration.Long
        )
    }

    EditPOScreenBase(
        text = text,
        textOnSave = textOnSave,
        snackbarHostState = snackbarHostState,
        editError = editError.value,
        isInProgress = isInProgress,
        onCancelClick = onCancelClick,
        hasPermission = isEditPoAllowed,
        editPurchaseOrderClicked = editPurchaseOrderClicked,
        getEditPoMaxLengthAndValidationMessage = getEditPoMaxLengthAndValidationMessage
    )
}

/**
 * Shows a snackbar from a coroutine and waits for it to end. onDismiss runs on both outcomes, and
 * when the action is tapped it runs before onAction.
 */
@Composable
fun ShowSnackbar(
    snackBarHostState: SnackbarHostState,
    duration: SnackbarDuration,
    text: String,
    actionText: String? = null,
    onAction: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // Keyed on text, so recomposing with the same message does not show it again. A different
    // message restarts the effect.
    LaunchedEffect(text) {
        when (snackBarHostState.showSnackbar(
            message = text,
            actionLabel = actionText,
            duration = duration
        )) {
            SnackbarResult.Dismissed -> {
                onDismiss()
            }

            SnackbarResult.ActionPerformed -> {
                onDismiss()
                onAction()
            }
        }
    }
}

/**
 * Shared layout for both entry points. isInProgress is passed as State so this composable reads it
 * itself. The length limit is fetched through a callback each time the content recomposes.
 */
@Composable
fun EditPOScreenBase(
    text: MutableState<String>,
    textOnSave: MutableState<String>,
    snackbarHostState: SnackbarHostState,
    editError: String?,
    isInProgress: State<Boolean?>,
    onCancelClick: () -> Unit,
    hasPermission: Boolean,
    editPurchaseOrderClicked: () -> Unit,
    getEditPoMaxLengthAndValidationMessage: () -> Pair<Int, String>
) {
    // A single flag gates save, the close icon (through isNavigationEnabled) and system back, so
    // none of them act while a save is running.
    val isSaveEnabled = isInProgress.value != true
    // The handler always intercepts back, so during a save back does nothing rather than leaving
    // the screen.
    BackHandler {
        if (isSaveEnabled) {
            onCancelClick()
        }
    }
    UrScaffold(
        topBar = {
            UrTopAppBar(
                title = stringResource(id = R.string.invoice_edit_po_title),
                navigationIcon = Icons.Default.Close,
                onNavigationCallback = {
                    onCancelClick()
                },
                actions = {
                    if (hasPermission) {
                        // Uppercasing with Locale.ROOT keeps the label's capitals the same
                        // whatever the device language.
                        UrTextButton(
                            text = stringResource(id = R.string.save).uppercase(Locale.ROOT),
                            onCallback = {
                                // keep the submitted text to compare against later edits
                                textOnSave.value = text.value
                                editPurchaseOrderClicked()
                            },
                            enabled = isSaveEnabled
                        )
                    }
                },
                isNavigationEnabled = isSaveEnabled
            )
        },
        snackbarHost = {
            AlertSnackBar(snackbarHostState)
        }
    ) { paddingValues ->
        Box(modifier = Modifier.closeSnackBarOnTap(snackbarHostState), contentAlignment = Alignment.TopStart) {
            // Without the privilege, neither the field nor the save button is composed, so the
            // user can only close the screen.
            if (hasPermission) {
                EditPurchaseOrderView(
                    text = text,
                    paddingValues = paddingValues,
                    isInProgress = isInProgress.value,
                    maxLengthAndValidationMessage = getEditPoMaxLengthAndValidationMessage(),
                    editError = editError
                )
            } else {
                NoEditPoPermissionView(paddingValues)
            }
        }
    }
}

/**
 * Shown when the user lacks the privilege to edit the PO.
 */
@Composable
private fun NoEditPoPermissionView(paddingValues: PaddingValues) {
    // Uses the surface color as its background, unlike the transparent column of the edit view.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            // has a left/right margin of 16dp
            .padding(horizontal = 16.dp)
            .background(themeColor.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        UrText(
            text = stringResource(id = R.string.edit_po_permission_required_title),
            modifier = Modifier.padding(top = 64.dp, bottom = 16.dp),
            color = themeColor.primary,
            textAlign = TextAlign.Start,
            style = themeTypo.headlineMedium.copy(fontWeight = FontWeight.Normal)
        )
        UrText(
            text = stringResource(id = R.string.edit_po_permission_required_body),
            modifier = Modifier.padding(bottom = spacing.default),
            color = themeColor.onSurface,
            textAlign = TextAlign.Start,
            style = themeTypo.bodyMedium
        )
    }
}

/**
 * Shows the no-permission layout with 16dp of padding in place of the scaffold's insets.
 */
@Composable
@Preview
private fun NoEditPoPermissionViewPreview() {
    NoEditPoPermissionView(PaddingValues(16.dp))
}
