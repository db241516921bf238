/*
 * Builds a Compose form for entering a new onsite contact, or for editing one, with first name,
 * last name, phone and email fields. Each field keeps local state seeded from existingContact. The
 * save button hands a contact built by getFilledContact to onSave. The caller then reports
 * progress through the shared saveContactState, and the view reacts to it: Saving swaps the form
 * for a progress bar, Success applies the contact, NoChanges closes, and Duplication opens a
 * dialog. Each handled state is set back to null so the form returns. The validators are supplied
 * by the caller and are reset when the view leaves composition.
 */
package com.elterel.unitedrentals.equipment.onsitecontact.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.OutlinedTextFieldValidator
import com.elterel.unitedrentals.customviews.compose.PhoneTextFieldValidator
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.toOnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.DuplicationType
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.SaveContactState
import com.elterel.unitedrentals.invoices.views.components.ManyButtonsDialog
import com.elterel.unitedrentals.invoices.views.components.YesNoDialog
import com.elterel.unitedrentals.util.formatPhoneNumber
import com.elterel.unitedrentals.util.extensions.clearFocusOnTap
import com.elterel.unitedrentals.util.extensions.removeNonDigits
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.validator.ChainTextValidator
import com.elterel.unitedrentals.util.validator.TextValidator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce

/**
 * Field editability depends on existingContact: names are locked whenever a contact is being
 * edited, while phone and email stay editable only if that contact had no value for them.
 */
@Composable
fun OnsiteContactEnterInformationView(
    paddingValues: PaddingValues,
    firstNameValidator: TextValidator,
    lastNameValidator: TextValidator,
    phoneValidator: TextValidator,
    emailValidator: TextValidator,
    isValidationSuccessEvent: State<Boolean>,
    resetValidators: () -> Unit,
    onSave: (OnSiteContactPersonDisplayModel, Boolean) -> Unit,
    onApply: (OnSiteContactPersonDisplayModel) -> Unit,
    onCloseClicked: () -> Unit,
    saveContactState: MutableState<SaveContactState?>,
    existingContact: OnSiteContactPersonDisplayModel? = null,
    countryCode: String
) {
    // Field values are seeded once by remember, so a later change to existingContact does not
    // refill the fields.
    val firstName = remember { mutableStateOf(existingContact?.firstName.orEmpty()) }
    val lastName = remember { mutableStateOf(existingContact?.lastName.orEmpty()) }
    // The phone is kept as digits only, and formatting for countryCode is applied later in
    // getFilledContact.
    val phone = remember { mutableStateOf(existingContact?.phone?.removeNonDigits().orEmpty()) }
    val email = remember { mutableStateOf(existingContact?.email.orEmpty()) }

    val firstNameText = stringResource(R.string.first_name)
    val lastNameText = stringResource(R.string.last_name)
    val phoneText = stringResource(R.string.phone_number)
    val emailText =
        stringResource(R.string.pickup_request_onsite_contact_enter_contact_email_title)

    // A MutableStateFlow rather than Compose state, so it can be debounced below; it is shared
    // with clearFocusOnTap and every text field.
    val shouldKeepFocus = remember { MutableStateFlow(false) }
    val focusManager = LocalFocusManager.current
    val nextActionKeyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
    val doneActionKeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Number,
        imeAction = ImeAction.Done
    )
    // Next moves focus down to the following field, and Done clears focus, which hides the
    // keyboard.
    val keyboardActions = KeyboardActions(
        onDone = { focusManager.clearFocus() },
        onNext = { focusManager.moveFocus(FocusDirection.Down) }
    )
    // The constant key means the effect runs once; onDispose resets the validators when the screen
    // leaves composition, so their state does not carry into the next visit.
    DisposableEffect(key1 = true) {
        onDispose {
            resetValidators()
        }
    }
    // Debounce acts only on the last value after 100 ms with no new emission, so a false quickly
    // followed by true, as when focus passes between fields, does not clear focus.
    LaunchedEffect(key1 = shouldKeepFocus) {
        shouldKeepFocus
            .debounce(100)
            .collect {
                if (it == false) {
                    focusManager.clearFocus()
                }
            }
    }

    // The effect is keyed on the state value, so it reruns on every change. Resetting to null
    // after handling stops the same outcome from applying twice.
    LaunchedEffect(key1 = saveContactState.value) {
        val currentState = saveContactState.value

        if (currentState is SaveContactState.Success) {
            onApply(currentState.contact)
            saveContactState.value = null
        } else if (currentState is SaveContactState.NoChanges) {
            onCloseClicked()
            saveContactState.value = null
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .padding(bottom = spacing.default)
            .clearFocusOnTap(shouldKeepFocus)
            .fillMaxSize()
    ) {
        // While saving, the whole content, including the form and button, is replaced by the
        // progress bar.
        if (saveContactState.value is SaveContactState.Saving) {
            CustomProgressBar()
        } else {
            if (saveContactState.value is SaveContactState.Duplication) {
                // There are three outcomes. SELECT_EXISTING with at least one contact applies the
                // first contact. DISMISS only clears the state, leaving the form open. Any other
                // case, including CAN_SAVE or SELECT_EXISTING with an empty list, clears the state
                // and closes.
                val onSelectExisting: () -> Unit = {
                    val retrieveInfoAndClose =
                        saveContactState.value as SaveContactState.Duplication

                    if (retrieveInfoAndClose.duplicationType == DuplicationType.SELECT_EXISTING &&
                        retrieveInfoAndClose.contacts.any()
                    ) {
                        onApply(retrieveInfoAndClose.contacts.first().toOnSiteContactPersonDisplayModel())
                        saveContactState.value = null
                    } else if (retrieveInfoAndClose.duplicationType == DuplicationType.DISMISS) {
                        saveContactState.value = null
                    } else {
                        saveContactState.value = null
                        onCloseClicked()
                    }
                }

                // Passes true as the second onSave argument, while the normal button passes false;
                // this path is reachable only from the CAN_SAVE dialog.
                val onSaveAnyway: () -> Unit = {
                    onSave(
                        getFilledContact(existingContact, firstName, lastName, phone, email, countryCode),
                        true
                    )
                }
                // The dialog is drawn over the form, and the form below stays composed with its
                // typed values.
                ShowDuplicationDialog(saveContactState, onSelectExisting, onSaveAnyway)
            }

            Column(Modifier.padding(spacing.default)) {
                // The name fields cap input at 20 characters.
                OutlinedTextFieldValidator(
                    textValue = firstName,
                    fieldLabel = firstNameText,
                    textValidator = firstNameValidator,
                    maxLength = 20,
                    shouldKeepFocus = shouldKeepFocus,
                    keyboardOptions = nextActionKeyboardOptions,
                    keyboardActions = keyboardActions,
                    enabled = existingContact == null //cannot edit ONLY when user is editing an existing contact
                )
                OutlinedTextFieldValidator(
                    textValue = lastName,
                    fieldLabel = lastNameText,
                    textValidator = lastNameValidator,
                    maxLength = 20,
                    shouldKeepFocus = shouldKeepFocus,
                    keyboardOptions = nextActionKeyboardOptions,
                    keyboardActions = keyboardActions,
                    enabled = existingContact == null //cannot edit ONLY when user is editing an existing contact
                )
                // When editing a contact that already has a phone, the field shows that phone but
                // cannot be changed.
                PhoneTextFieldValidator(
                    textValue = phone,
                    fieldLabel = phoneText,
                    textValidator = phoneValidator,
                    shouldKeepFocus = shouldKeepFocus,
                    keyboardOptions = doneActionKeyboardOptions,
                    keyboardActions = keyboardActions,
                    enabled = existingContact == null || existingContact.phone.orEmpty()
                        .isEmpty(), //cannot edit ONLY when user is editing an existing contact and there is a phone that has been already set
                    countryCode = countryCode
                )
                OutlinedTextFieldValidator(
                    textValue = email,
                    fieldLabel = emailText,
                    textValidator = emailValidator,
                    maxLength = 50,
                    shouldKeepFocus = shouldKeepFocus,
                    keyboardOptions = nextActionKeyboardOptions,
                    keyboardActions = keyboardActions,
                    enabled = existingContact == null || existingContact.email.orEmpty()
                        .isEmpty(), //cannot edit ONLY when user is editing an existing contact and there is a email that has been already set

                )
            }
            // The label differs between adding a new contact and editing an existing one.
            val buttonText = if (existingContact == null) {
                stringResource(R.string.pickup_request_onsite_contact_enter_contact_add_button_label)
            } else {
                stringResource(R.string.pickup_request_onsite_contact_enter_contact_edit_navigation_title)
            }
            // Builds the contact from the current field values at click time, not when composed.
            val onSaveAndApplyClick: () -> Unit = {
                onSave(
                    getFilledContact(existingContact, firstName, lastName, phone, email, countryCode),
                    false
                )
            }
            // Enabled state follows isValidationSuccessEvent, which the caller derives from the
            // validators.
            SaveButton(
                modifier = Modifier.align(Alignment.BottomCenter),
                isValidationSuccess = isValidationSuccessEvent,
                buttonText = buttonText,
                onSaveAndApply = onSaveAndApplyClick,
            )
        }
    }
}

/**
 * guid is empty for a new contact. Names are trimmed, but phone and email are not. Phone and email
 * carry the typed value only if the existing contact lacked them, and otherwise an empty string.
 * Example: editing a contact that has a phone but no email gives phone "" and email equal to the
 * typed text. phoneFormatted is always built from the field value, so it still holds the locked
 * phone in that case.
 */
private fun getFilledContact(
    existingContact: OnSiteContactPersonDisplayModel?,
    firstName: MutableState<String>,
    lastName: MutableState<String>,
    phone: MutableState<String>,
    email: MutableState<String>,
    countryCode: String
) = OnSiteContactPersonDisplayModel(
    guid = existingContact?.guid.orEmpty(),
    firstName = firstName.value.trim(),
    lastName = lastName.value.trim(),
    phone = if (existingContact?.phone.isNullOrEmpty()) phone.value else "",
    email = if (existingContact?.email.isNullOrEmpty()) email.value else "",
    phoneFormatted = phone.value.formatPhoneNumber(countryCode)
)

/**
 * Assumes the state is Duplication. CAN_SAVE shows a two-button dialog: the main button calls
 * selectExisting and the secondary button saves anyway. Every other type shows one uppercased
 * button calling selectExisting. Dismissing either dialog sets the state to null, which leaves the
 * form open.
 */
@Composable
private fun ShowDuplicationDialog(
    saveContactState: MutableState<SaveContactState?>,
    selectExisting: () -> Unit,
    onSaveAnyway: () -> Unit
) {
    // The cast throws if the state is not Duplication, so this is composed only under that check
    // in the caller.
    val duplication = saveContactState.value as SaveContactState.Duplication
    if (duplication.duplicationType == DuplicationType.CAN_SAVE) {
        val secondaryButtonText =
            stringResource(R.string.onsite_contact_enter_contact_email_name_soft_alert_secondary_button_title)

        // With CAN_SAVE, the first action reaches the else branch of onSelectExisting, which
        // clears the state and closes the screen.
        YesNoDialog(
            firstAction = selectExisting,
            secondAction = onSaveAnyway,
            dismissAction = {
                saveContactState.value = null
            },
            firstText = duplication.mainButtonText,
            secondText = secondaryButtonText,
            title = duplication.title,
            message = duplication.message,
            false
        )
    } else {
        ManyButtonsDialog(
            buttons = listOf(
                Pair(
                    duplication.mainButtonText.uppercase(),
                    selectExisting
                )
            ),
            dismissAction = {
                saveContactState.value = null
            },
            title = duplication.title,
            message = duplication.message
        )
    }
}

/**
 * Places a full-width button below the form with default spacing; the label defaults to the
 * add-contact text.
 */
@Composable
private fun SaveButton(
    modifier: Modifier = Modifier,
    onSaveAndApply: () -> Unit,
    isValidationSuccess: State<Boolean>,
    buttonText: String = stringResource(R.string.pickup_request_onsite_contact_enter_contact_add_button_label)
) {
    Column(
        modifier = modifier
            .padding(top = spacing.default)
            .fillMaxWidth(),
    ) {
        // Reading isValidationSuccess.value here makes the button recompose when validation
        // changes.
        UrButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = spacing.default,
                    end = spacing.default,
                    top = spacing.small
                )
                .align(Alignment.CenterHorizontally),
            text = buttonText,
            onClick = onSaveAndApply,
            enabled = isValidationSuccess.value
        )
    }

}

/**
 * The preview starts with a null save state, so the form is shown, and with validation false, so
 * the button is disabled. One ChainTextValidator serves all four fields, and every callback is a
 * no-op.
 */
@Preview(showBackground = true)
@Composable
fun OnsiteContactEnterInformationPreView() {
    val validator = ChainTextValidator()
    val isValidationSuccessEvent = remember { mutableStateOf(false) }
    val saveContactState = remember { mutableStateOf<SaveContactState?>(null) }

    OnsiteContactEnterInformationView(
        paddingValues = PaddingValues(spacing.none),
        firstNameValidator = validator,
        lastNameValidator = validator,
        phoneValidator = validator,
        emailValidator = validator,
        isValidationSuccessEvent = isValidationSuccessEvent,
        resetValidators = { },
        onSave = { _, _ -> },
        onApply = { },
        saveContactState = saveContactState,
        onCloseClicked = {},
        countryCode = "US"
    )
}
