/*
 * Builds the Compose screen for editing a PO number, either for an invoice or for a transaction.
 * The two public entry points each build an init lambda and a save lambda, then hand them to the
 * shared EditPoScreen. EditPoScreen collects the view model's uiState, runs init once per key
 * pair, and crossfades between a spinner while loading and the Content form. Content wires
 * snackbars, back handling, the save action and either the length-limited text field or a
 * no-permission message. InitEditPoScreen collects one-shot view model events and forwards them to
 * the hosting MainActivity and the injected helper.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.Crossfade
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
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.SnackbarData
import com.elterel.unitedrentals.customviews.compose.UrOutlinedTextField
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.UrTextUnspecifiedTextColor
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.equipment.detail.contract.po.EditPoUiState
import com.elterel.unitedrentals.equipment.detail.contract.po.EditPoViewModel
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaHelper
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.util.extensions.closeSnackBarOnTap
import com.elterel.unitedrentals.util.ui.theme.outlinedTextFieldColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Invoice entry point: init loads the invoice edit for invoiceId/sequenceId, and save calls
 * editPoInvoice only when the state already holds an invoiceListItem, so a save tap before that
 * item exists does nothing.
 */
@Composable
fun EditPoInvoiceScreen(invoiceId: String, sequenceId: String, navController: NavHostController, onSuccess: (newPoNumber: String) -> Unit,) {
    val model: EditPoViewModel = koinViewModel()
    // The remember keys keep the lambda stable across recompositions; whether init runs again is
    // decided by the LaunchedEffect keys in EditPoScreen, not by this lambda's identity.
    val onInit = remember(model, invoiceId, sequenceId) {{ model.initInvoiceEditPo(invoiceId, sequenceId) }}
    val onSaveClick: (state: EditPoUiState) -> Unit =
        remember(model, onSuccess) {
            {
                if (it.invoiceListItem != null) {
                    model.editPoInvoice(it.invoiceListItem, onSuccess)
                }
            }
        }
    EditPoScreen(model, navController, invoiceId, sequenceId, onInit, onSaveClick)
}

/**
 * Transaction entry point: init seeds the view model with the current poNumber, and save ignores
 * the state argument and calls editPoTransaction(transId), so the edited text must already be held
 * by the view model through onPoNumberTextChange.
 */
@Composable
internal fun EditPoTransactionScreen(transId: String, poNumber: String, navController: NavHostController, currentTab: MainTab = MainTab.EQUIPMENT_LIST, viewModel: EditPoViewModel = koinViewModel()) {
    val onInit = remember(viewModel, poNumber) {{ viewModel.initPoNumber(poNumber) }}
    val onSaveClick: (state: EditPoUiState) -> Unit = remember(viewModel, transId) {
        { viewModel.editPoTransaction(transId) }
    }
    // transId and poNumber double as the two init keys, and currentTab becomes the tab passed on
    // dismissal.
    EditPoScreen(viewModel, navController, transId, poNumber, onInit, onSaveClick, currentTab)
}

@Composable
private fun EditPoScreen(model: EditPoViewModel, navController: NavHostController, initKey: String, secondaryInitKey: String, onInit: () -> Unit, onSaveClick: (state: EditPoUiState) -> Unit, returnTabOnUpdate: MainTab = MainTab.EQUIPMENT_LIST) {
    val state = model.uiState.collectAsState()
    // Called outside the Crossfade so the event collectors run while loading as well as while the
    // form is shown.
    InitEditPoScreen(model, returnTabOnUpdate)
    // Runs onInit on first composition and again only when either key changes; plain recomposition
    // does not repeat it.
    LaunchedEffect(initKey, secondaryInitKey) {
        onInit()
    }
    // The snackbar states are collected only inside the not-loading branch, so they are read only
    // while the form is visible.
    Crossfade(state.value.isLoading, label = "Edit PO content") {
        when (it) {
            false -> {
                val snackbarMessage = model.showMessageSnackbarEvent.collectAsState()
                val snackbarError = model.showErrorSnackbarEvent.collectAsState()
                Content(
                    state.value,
                    snackbarMessage,
                    snackbarError,
                    onCancelClick = {
                        model.onClose()
                        navController.popBackStack()
                    },
                    editPoClicked = {
                        onSaveClick(state.value)
                    },
                    onTextChange = model::onPoNumberTextChange,
                    onSnackbarDismiss = model::clearSnackbarEvents,
                )
            }

            else -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CustomProgressBar()
                }
            }
        }
    }
}

@Composable
private fun Content(uiState: EditPoUiState, snackbarMessage: State<SnackbarData?>, snackbarError: State<SnackbarData?>, onCancelClick: () -> Unit, editPoClicked: () -> Unit, onTextChange: (String) -> Unit, onSnackbarDismiss: () -> Unit) {
    val snackbarHostState = remember { SnackbarHostState() }
    val isBackEnabled = !uiState.isUpdatingPo
    // While an update is running no snackbar is queued; message and error share one host state, so
    // both go to the same host.
    if (!uiState.isUpdatingPo) {
        ShowSnackbarData(snackbarHostState, snackbarMessage.value, onSnackbarDismiss)
        ShowSnackbarData(snackbarHostState, snackbarError.value, onSnackbarDismiss)
    }
    // The handler is always enabled so system back is always consumed; during an update it is
    // simply ignored, which keeps the user on the screen until the update ends.
    BackHandler(enabled = true) {
        if (isBackEnabled){
            onCancelClick()
        }
    }
    UrScaffold(
        topBar = {
            UrTopAppBar(
                title = stringResource(R.string.edit_po),
                actions = { SaveButton(uiState.hasPermission, editPoClicked, isBackEnabled && uiState.isSaveEnabled) },
                onNavigationClick = onCancelClick,
                navigationIcon = Icons.Default.Close,
                isNavigationActionEnabled = isBackEnabled,
            )
        },
        snackbarHost = {
            AlertSnackBar(
                snackbarHostState
            )
        },
    ) {
        Box(modifier = Modifier.closeSnackBarOnTap(snackbarHostState), contentAlignment = Alignment.TopStart) {
            // it is the scaffold's content padding, passed down so the field or message sits below
            // the top bar.
            if (uiState.hasPermission) TextFieldView(
                uiState.poNumber,
                onTextChange,
                it,
                uiState.isUpdatingPo,
                20,
                stringResource (R.string.text_field_max_chars,  20),
                uiState.editError
            )
            else NoPermissionView(it)
        }
    }
}

@Composable
private fun SaveButton(hasPermission: Boolean, onClick: () -> Unit, isEnabled: Boolean) {
    if (hasPermission) UrTextButton(text = stringResource(R.string.save).uppercase(), onClick = onClick, enabled = isEnabled)
}

/**
 * Shows the PO field, then at most one message line, then a spinner while updating.
 */
@Composable
private fun TextFieldView(text: String, onTextChange: (String) -> Unit, values: PaddingValues, isUpdatingPo: Boolean, maxLength: Int, maxLengthWarningMessage: String, error: String?) {
    // Holds the max-length warning; an empty string means no warning is shown.
    val maxCharsMessageState = remember {
        mutableStateOf("")
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(values)
            .padding(horizontal = 16.dp)
            .background(Color.Transparent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val focusManager = LocalFocusManager.current
        val colors = outlinedTextFieldColors
        val keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Done,
        )
        val keyboardActions = remember(focusManager, ) {
            KeyboardActions(onDone = { focusManager.clearFocus() })
        }
        val textModifier =
            Modifier
                .padding(top = 32.dp)
                .fillMaxWidth()
        // For hardware Enter, focus is cleared and false is returned, so the key event is not
        // consumed and still reaches the field.
        val onKeyEvent: (event: KeyEvent) -> Boolean = remember(focusManager) {
            { keyEvent ->
                if (keyEvent.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_ENTER) {
                    focusManager.clearFocus()
                }
                false
            }
        }
        val modifierWithEnterAction = textModifier.onKeyEvent(onKeyEvent)
        UrOutlinedTextField(
            value = text,
            // Input is cut to maxLength; the warning shows once the limit is reached
            onValueChange = remember(maxLength, onTextChange, maxLengthWarningMessage) {
                {
                    // With maxLength 20: 19 chars pass whole and clear the warning; 20 chars pass
                    // whole and set it; 25 pasted chars are cut to the first 20. Newlines are
                    // removed after cutting, so the passed text can be shorter than the limit. The
                    // two conditions never both hold.
                    if (it.length < maxLength) {
                        onTextChange(it.replace("\n", ""))
                        maxCharsMessageState.value = ""
                    }
                    if (it.length >= maxLength) {
                        onTextChange(it.substring(0, maxLength).replace("\n", ""))
                        maxCharsMessageState.value = maxLengthWarningMessage
                    }
                }
            },
            modifier = modifierWithEnterAction,
            enabled = !isUpdatingPo,
            label = { Text(stringResource(R.string.edit_po)) },
            isError = error != null,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            maxLines = 1,
            colors = colors
        )

        // A server or validation error takes precedence over the length warning, so only one line
        // is ever shown: the error in the error color, the warning in the outline color.
        when {
            error != null -> {
                UrTextUnspecifiedTextColor(text = error, modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp), style = themeTypo.labelSmall.copy(color = themeColor.error))
            }

            maxCharsMessageState.value.isNotEmpty() -> {
                UrTextUnspecifiedTextColor(text = maxCharsMessageState.value, modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp), style = themeTypo.labelSmall.copy(color = themeColor.outline))
            }
        }

        // The field is already disabled while updating, and this spinner shows under it.
        if (isUpdatingPo) {
            CustomProgressBar()
        }
    }
}

/**
 * Shown instead of the field when the state has no permission, with a title and a message on the
 * surface color.
 */
@Composable
private fun NoPermissionView(values: PaddingValues) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(values)
            .padding(horizontal = 16.dp)
            .background(themeColor.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        UrText(
            text = stringResource(R.string.edit_po_error_no_permission_title),
            modifier = Modifier.padding(top = 64.dp, bottom = 16.dp),
            color = themeColor.primary,
            textAlign = TextAlign.Start,
            style = themeTypo.headlineMedium
        )
        UrText(
            text = stringResource(R.string.edit_po_error_no_permission_message),
            modifier = Modifier.padding(bottom = spacing.default),
            color = themeColor.onSurface,
            textAlign = TextAlign.Start,
            style = themeTypo.bodyMedium
        )
    }
}

/**
 * All three collectors start once, keyed on Unit, and live as long as this composable, so they
 * capture the tab and activity from the first composition. Strings are resolved here because
 * stringResource cannot be called inside the coroutines. The cast requires the screen to be hosted
 * in a MainActivity.
 */
@Composable
private fun InitEditPoScreen(model: EditPoViewModel, tab: MainTab) {
    val medalliaHelper: MedalliaHelper = koinInject()
    val activity = LocalActivity.current as MainActivity
    val productionBlockerAlertMessage = stringResource(R.string.production_alert_message)
    val errorMessageGeneric = stringResource(R.string.error_message_generic)
    LaunchedEffect(Unit) {
        // Each dismissal event passes the return tab and the updated flag to the activity.
        model.dismissViewWithUpdateEvent.collect { isUpdated ->
            activity.onEditPoDismissed(tab, isUpdated)
        }
    }
    LaunchedEffect(Unit) {
        // The event's value is unused; every emission shows the same alert text.
        model.showProductionBlockerEvent.collect {
            activity.showProductionBlockerAlert(productionBlockerAlertMessage)
        }
    }
    LaunchedEffect(Unit) {
        // Each event opens the reporting form with the generic error text.
        model.openMedalliaReportingEvent.collect {
            medalliaHelper.openReportingForm(activity, errorMessageGeneric)
        }
    }
}

@Composable
private fun ShowSnackbarData(snackbarHostState: SnackbarHostState, snackbarData: SnackbarData?, onDismiss: () -> Unit = {}) {
    // Null data and empty messages show nothing.
    if (snackbarData == null || snackbarData.message.isEmpty()) return
    when (snackbarData) {
        is SnackbarData.ErrorSnackbarData -> {
            // Error snackbars get the report-issue label together with the data's own action.
            ShowSnackbar(snackbarHostState, snackbarData.snackbarDuration, snackbarData.message, stringResource(R.string.report_issue), snackbarData.action, onDismiss)
        }

        is SnackbarData.MessageSnackbarData -> {
            // Message snackbars get the dismiss label and no action.
            ShowSnackbar(snackbarHostState, snackbarData.snackbarDuration, snackbarData.message, stringResource(R.string.dismiss), action = null, onDismiss)
        }
    }
}

/**
 * The preview passes both a warning and an error, so only the error line is drawn.
 */
@Preview
@Composable
private fun EditPoTextFieldPreview() {
    TextFieldView(
        "test",
        onTextChange = {},
        PaddingValues(0.dp),
        false,
        20,
        "some warning",
        "some error"
    )
}
