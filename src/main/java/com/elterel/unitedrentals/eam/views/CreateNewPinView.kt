/*
 * Builds the Compose screen for creating or editing a pin: a form of validated fields for pin,
 * note, operator, email and phone, plus an optional equipment-assignment button. CreateNewPinView
 * and EditPinView both hand off to CreatePinViewContent and differ only in the edit flag and
 * whether equipment can be shown. CreatePinViewContent reads its state from CreateNewPinViewData.
 * While an item is processing it shows only a progress bar. Otherwise it shows any pending
 * unsaved-changes dialog, shows processed errors as a snackbar or as a full error view, and then
 * draws the form. One remembered MutableStateFlow is shared by every field and by the tap
 * modifier, and a debounced collector clears focus once that flag settles on false.
 */
package com.elterel.unitedrentals.eam.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.MutableLiveData
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.OutlinedTextFieldValidator
import com.elterel.unitedrentals.customviews.compose.PhoneTextFieldValidator
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.eam.viewdata.CreateNewPinViewData
import com.elterel.unitedrentals.eam.viewdata.PinViewData
import com.elterel.unitedrentals.eam.viewdata.UnsavedChangesInfo
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.invoices.views.components.YesNoDialog
import com.elterel.unitedrentals.util.FilterInputCharacters
import com.elterel.unitedrentals.util.extensions.clearFocusOnTap
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.validator.ChainTextValidator
import com.elterel.unitedrentals.util.validator.TextValidator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce

@Composable
fun CreateNewPinView(
    viewData: CreateNewPinViewData,
    snackbarHostState: SnackbarHostState,
    showEquipments: Boolean
) {
    // Create mode passes isEdit as false, so the pin field is editable, and the equipment section
    // appears only if the caller also passes showEquipments as true.
    CreatePinViewContent(viewData, false, snackbarHostState, showEquipments)
}

@Composable
fun EditPinView(
    viewData: CreateNewPinViewData,
    snackbarHostState: SnackbarHostState
) {
    // Edit mode always passes false for showEquipments, so the equipment section never appears.
    // Because isEdit is true, the pin input is replaced by a read-only header that shows the
    // current pin.
    CreatePinViewContent(viewData, true, snackbarHostState, false)
}

@Composable
private fun Header() {
    PrometoTitle(stringResource(R.string.eam_create_edit_pin_metadata_section_title))
    UrText(
        modifier = Modifier.padding(top = spacing.micro, bottom = spacing.micro),
        text = stringResource(R.string.eam_create_edit_pin_header_subtitle),
        style = themeTypo.labelMedium.copy(color = themeColor.outline)
    )
}

@Composable
private fun EquipmentSection(
    onAssignClicked: () -> Unit,
    selectedEquipmentCounterText: String = ""
) {
    // The label is built at composition time. A non-empty counter is appended in parentheses, so
    // "5 selected" gives "<title> (5 selected)". The default empty counter leaves the title as it
    // is.
    var equipmentButtonTitle = stringResource(R.string.eam_create_edit_pin_equipment_list_button_title)
    if (selectedEquipmentCounterText.isNotEmpty()) {
        equipmentButtonTitle += " ($selectedEquipmentCounterText)"
    }
    Column(
        modifier = Modifier.padding(top = spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PrometoTitle(stringResource(R.string.equipment_tab_bar))
        UrTextButton(
            text = equipmentButtonTitle,
            modifier = Modifier.padding(top = spacing.nano),
            contentPadding = PaddingValues(vertical = spacing.micro + spacing.nano),
            textAlign = TextAlign.Start,
            onClick = {
                onAssignClicked()
            },
        )
    }
}

@Composable
private fun ExistingPinHeader(pinValue: String) {
    // SpaceBetween places the "editing" label at the start of the row and the pin value at the far
    // end, and the bottom padding separates the row from the section header.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = spacing.extraLarge),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        UrText(
            text = stringResource(R.string.eam_create_edit_pin_view_edit_editing_pin_title),
            color = themeColor.onSurface,
            style = themeTypo.bodyLarge
        )
        UrText(
            text = pinValue,
            color = themeColor.outline,
            style = themeTypo.bodyLarge
        )
    }
}

@Composable
private fun CreatePinViewContent(
    viewData: CreateNewPinViewData,
    isEdit: Boolean,
    snackbarHostState: SnackbarHostState,
    showEquipments: Boolean
) {
    val pinLabel = stringResource(R.string.eam_create_edit_pin_pin_field_title)
    val noteLabel = stringResource(R.string.eam_create_edit_pin_note_field_title)
    val operatorLabel = stringResource(R.string.eam_create_edit_pin_operator_field_title)
    val emailLabel = stringResource(R.string.eam_pin_details_email_field_title)
    val phoneLabel = stringResource(R.string.eam_create_edit_pin_cell_field_title)

    // The flow is remembered so that the same instance survives recomposition. The LaunchedEffect
    // below is keyed on it, so a new instance each time would restart the collector. Every field
    // receives it as shouldKeepFocus, and so does clearFocusOnTap.
    val animateHeader = remember {
        MutableStateFlow(false)
    }

    val focusManager = LocalFocusManager.current

    val nextKeyboardOptions = KeyboardOptions(
        imeAction = ImeAction.Next
    )

    // One action set is shared by every field. Next moves focus to the field below, and Done
    // clears focus. Only the phone field asks for ImeAction.Done, so the onDone branch is reached
    // from that field.
    val nextDownKeyboardActions = KeyboardActions(
        onDone = {
            focusManager.clearFocus()
        },
        onNext = {
            focusManager.moveFocus(FocusDirection.Down)
        }
    )

    // observeAsState is given no initial value, so it reads null until the LiveData holds a value.
    // Null matches no error type, so the form is drawn.
    val processedData = viewData.processedData.observeAsState()
    // While processing, only the progress bar is composed. The dialog, the error handling, the
    // focus collector and the form are all skipped until the flag turns false.
    if (viewData.isItemProcessing.value) {
        CustomProgressBar()
    } else {
        // The popup is composed before the error checks, so the unsaved-changes dialog can still
        // appear when the full-screen error view replaces the form.
        UnsavedChangesPopup(viewData.unsavedChangesActionState)
        val processedDataValue = processedData.value
        // A snackbar error is shown on top of the form and the code carries on. Any other error
        // replaces the whole form with PinErrorView, whose button calls onRetry.
        if (processedDataValue is PinViewData.ErrorDisplay) {
            if (processedDataValue.error.isForSnackBar) {
                ShowErrorSnackBar(
                    snackbarHostState = snackbarHostState,
                    error = processedDataValue.error,
                    onDismiss = { viewData.onDismissError() }
                )
            } else {
                PinErrorView(
                    onClicked = { viewData.onRetry() },
                    body = processedDataValue.error.message
                )
                // The early return skips the LaunchedEffect and the form. Focus-clearing
                // collection therefore does not run while the error view is shown.
                return
            }
        }
        // debounce(100) passes on only a value that stays unchanged for 100 ms. A false followed
        // by true within that window, as focus moves between fields, never clears focus. The
        // StateFlow's first value, false, reaches the collector after 100 ms and clears focus once
        // at the start.
        LaunchedEffect(animateHeader) {
            animateHeader.debounce(100).collect(ClearFocusCollector(focusManager))
        }
        // Order matters here. clearFocusOnTap covers the whole screen, and padding comes after
        // verticalScroll, so it applies to the scrolled content and scrolls with it.
        val modifier = Modifier
            .fillMaxSize()
            .clearFocusOnTap(animateHeader)
            .verticalScroll(rememberScrollState())
            .padding(spacing.default)
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This shadows the outer modifier. The inner column fills its parent without the tap,
            // scroll or padding behaviour.
            val modifier = Modifier.fillMaxSize()
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                if (isEdit) {
                    ExistingPinHeader(viewData.pinValue.value)
                }
                Header()
                if (!isEdit) {
                    // The pin can be typed only in create mode. Input is cut to 16 characters and
                    // filtered to alphanumeric characters while a numeric keyboard is shown.
                    // Validation results go to the shared onAdditionalValidationAction like every
                    // other field.
                    OutlinedTextFieldValidator(
                        textValue = viewData.pinValue,
                        fieldLabel = pinLabel,
                        textValidator = viewData.pinValidator,
                        maxLength = 16,
                        additionalAction = viewData.onAdditionalValidationAction,
                        filterInputCharacters = FilterInputCharacters.ALPHANUMERIC,
                        shouldKeepFocus = animateHeader,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Next,
                        ),
                        keyboardActions = nextDownKeyboardActions,
                        placeholder = stringResource(R.string.eam_create_edit_pin_pin_field_placeholder),
                    )
                }
                // The note, operator and email fields share nextKeyboardOptions and cap input at
                // 30, 30 and 50 characters. Each one pushes its validity through the same
                // additionalAction callback.
                OutlinedTextFieldValidator(
                    textValue = viewData.noteValue,
                    fieldLabel = noteLabel,
                    textValidator = viewData.noteValidator,
                    additionalAction = viewData.onAdditionalValidationAction,
                    maxLength = 30,
                    shouldKeepFocus = animateHeader,
                    keyboardOptions = nextKeyboardOptions,
                    keyboardActions = nextDownKeyboardActions,
                )
                OutlinedTextFieldValidator(
                    textValue = viewData.operatorValue,
                    fieldLabel = operatorLabel,
                    textValidator = viewData.operatorValidator,
                    additionalAction = viewData.onAdditionalValidationAction,
                    maxLength = 30,
                    shouldKeepFocus = animateHeader,
                    keyboardOptions = nextKeyboardOptions,
                    keyboardActions = nextDownKeyboardActions,
                )
                OutlinedTextFieldValidator(
                    textValue = viewData.emailValue,
                    fieldLabel = emailLabel,
                    textValidator = viewData.emailValidator,
                    additionalAction = viewData.onAdditionalValidationAction,
                    maxLength = 50,
                    shouldKeepFocus = animateHeader,
                    keyboardOptions = nextKeyboardOptions,
                    keyboardActions = nextDownKeyboardActions,
                )
                // The phone field is last, so it uses a numeric keyboard with Done, which triggers
                // the shared onDone to clear focus. countryCode is passed so the field can format
                // or validate the number for that country.
                PhoneTextFieldValidator(
                    textValue = viewData.phoneValue,
                    fieldLabel = phoneLabel,
                    textValidator = viewData.phoneValidator,
                    additionalAction = viewData.onAdditionalValidationAction,
                    shouldKeepFocus = animateHeader,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = nextDownKeyboardActions,
                    countryCode = viewData.countryCode
                )
                // Equipment assignment is offered only when creating and when the caller asks for
                // it. The button label reflects the current selected-equipment counter.
                if (!isEdit && showEquipments) {
                    EquipmentSection(
                        onAssignClicked = viewData.onAssignPinToEquipmentClicked,
                        selectedEquipmentCounterText = viewData.selectedEquipmentCounterText.value
                    )
                }
            }
        }
    }
}

@Composable
fun UnsavedChangesPopup(unsavedChangesActionState: MutableState<UnsavedChangesInfo?>) {
    if (unsavedChangesActionState.value != null) {
        YesNoDialog(
            title = stringResource(R.string.unsaved_changes_title),
            message = stringResource(R.string.eam_create_edit_pin_view_action_message),
            firstText = stringResource(R.string.leave),
            secondText = stringResource(R.string.stay),
            firstAction = { unsavedChangesActionState.value!!.action(true) },
            secondAction = { unsavedChangesActionState.value!!.action(false) },
            dismissAction = { unsavedChangesActionState.value!!.action(false) }
        )
    }
}

@Preview(name = "CreateNewPinViewPreview")
@Composable
fun CreateNewPinViewPreview() {
    val validator = ChainTextValidator()
    val pinCode = remember { mutableStateOf("") }
    val noteValue = remember { mutableStateOf("") }
    val operatorValue = remember { mutableStateOf("") }
    val emailValue = remember { mutableStateOf("") }
    val phoneValue = remember { mutableStateOf("") }
    // For the preview, all five fields start empty and share one ChainTextValidator. Processing is
    // false and the LiveData is null, so the form is drawn rather than a progress bar or an error.
    val data = CreateNewPinViewData(
        pinCode,
        noteValue,
        operatorValue,
        emailValue,
        phoneValue,
        validator,
        validator,
        validator,
        validator,
        validator,
        {},
        {},
        remember { mutableStateOf(false) },
        MutableLiveData(null),
        {},
        {},
        remember { mutableStateOf(null) },
        remember { mutableStateOf("5 selected") },
        "US"
    )
    // Passing true for showEquipments in create mode makes the equipment button appear, so the
    // preview also shows the counter suffix.
    CreateNewPinView(
        data,
        remember { SnackbarHostState() },
        true
    )
}
