/*
 * Draws the edit step of adding a user and drives it in two passes through one Next button. While
 * no checked email matches the field, Next calls checkEmail. Once the state carries
 * AddUserViewParams whose user email matches the field, the detail fields appear, prefilled from
 * those params. When the email is checked, Next runs the injected validators and, if they pass,
 * saves a UserInfo and calls navigate. The validation view model keeps the field validators and
 * their results, and these are reset when the step leaves composition.
 */
package com.elterel.unitedrentals.settings.addusertoaccount.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.OutlinedTextFieldValidator
import com.elterel.unitedrentals.customviews.compose.PhoneTextFieldValidator
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.settings.addusertoaccount.viewmodels.AddUserToAccountValidationViewModel
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.AddUserToAccountViewModel
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.ui.AddUserViewParams
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.ui.UserInfo
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.compose.koinInject

/**
 * Edit step of adding a user: the email is checked first; a new user then gets the name and phone
 * fields, while an existing user is shown with the stored details. Next saves the details and goes
 * to the submit step.
 */
@Composable
fun AddUserToAccountView(
    paddingValues: PaddingValues,
    navigate: () -> Unit,
    viewModel: AddUserToAccountViewModel,
) {
    // Injected from Koin rather than passed in; it supplies the validators and the country code
    // that the fields use.
    val validation = koinInject<AddUserToAccountValidationViewModel>()
    val state = viewModel.uiState.collectAsState()
    val focusManager = LocalFocusManager.current
    // Remembered, so the same flag, starting false, is passed to all five fields across
    // recompositions.
    val keepFocus = remember { MutableStateFlow(false) }

    // Entering the step restores the saved details, or starts the flow when there are none.
    LaunchedEffect(Unit) { viewModel.initEditUserScreen() }
    // Leaving the step clears focus and the validators' results.
    DisposableEffect(Unit) { FirstStepDisposableResult(focusManager) { validation.resetValidators() } }

    // The as? cast gives null for any other params type, which leaves the prefilled values empty
    // and isChecked false.
    val params = state.value.contentParams as? AddUserViewParams
    // Not keyed to params, so the typed email survives when new params arrive. The detail fields
    // below are keyed to params and take the stored values again each time params change.
    val email = remember { mutableStateOf(params?.userInfo?.email.orEmpty()) }
    // Fills the email once the params bring one, but never overwrites text the user has already
    // typed.
    LaunchedEffect(params?.userInfo?.email) { if (email.value.isBlank()) params?.userInfo?.email?.let { email.value = it } }
    val firstName = remember(params) { mutableStateOf(params?.userInfo?.firstName.orEmpty()) }
    val lastName = remember(params) { mutableStateOf(params?.userInfo?.lastName.orEmpty()) }
    val phone = remember(params) { mutableStateOf(params?.userInfo?.phone.orEmpty()) }
    val officePhone = remember(params) { mutableStateOf(params?.userInfo?.officePhone.orEmpty()) }
    // The details are shown only for the email that was checked; editing the email asks again.
    val isChecked = params != null && params.userInfo.email.equals(email.value.trim(), true)
    // Example: a stored email "X" and a typed " x " match after the trim and the case-insensitive
    // compare, so isChecked holds. An existing user's fields are then shown but disabled.
    val isExistingUser = isChecked && params?.isExistingUserFound == true

    Column(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(spacing.default),
    ) {
        UrText(
            text = stringResource(R.string.add_user_email_info),
            style = themeTypo.bodyMedium,
            color = themeColor.onSurface,
        )
        OutlinedTextFieldValidator(
            textValue = email,
            fieldLabel = stringResource(R.string.email),
            textValidator = validation.emailValidator,
            shouldKeepFocus = keepFocus,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
        )
        // The detail fields exist only while isChecked. Changing the email away from the checked
        // one hides them, but their values stay remembered above.
        if (isChecked) {
            UrText(
                text = stringResource(
                    if (isExistingUser) R.string.add_user_existing_user_warning else R.string.add_user_new_user_info
                ),
                modifier = Modifier.padding(vertical = spacing.small),
                style = themeTypo.bodyMedium,
                color = themeColor.onSurface,
            )
            OutlinedTextFieldValidator(
                textValue = firstName,
                fieldLabel = stringResource(R.string.first_name),
                textValidator = validation.nameValidator,
                shouldKeepFocus = keepFocus,
                singleLine = true,
                enabled = !isExistingUser,
            )
            OutlinedTextFieldValidator(
                textValue = lastName,
                fieldLabel = stringResource(R.string.last_name),
                textValidator = validation.lastNameValidator,
                shouldKeepFocus = keepFocus,
                singleLine = true,
                enabled = !isExistingUser,
            )
            PhoneTextFieldValidator(
                textValue = phone,
                fieldLabel = stringResource(R.string.add_user_mobile_placeholder),
                textValidator = validation.phoneNumberValidator,
                shouldKeepFocus = keepFocus,
                enabled = !isExistingUser,
                countryCode = validation.countryCode,
            )
            // Uses phoneNumberNullableValidator rather than the mobile field's validator; both
            // phone fields take the country code from the validation view model.
            PhoneTextFieldValidator(
                textValue = officePhone,
                fieldLabel = stringResource(R.string.add_user_office_placeholder),
                textValidator = validation.phoneNumberNullableValidator,
                shouldKeepFocus = keepFocus,
                enabled = !isExistingUser,
                countryCode = validation.countryCode,
            )
        }
        // Next is disabled while loading or while the email is blank, so checkEmail never receives
        // an empty or whitespace-only field.
        UrButton(
            text = stringResource(R.string.next),
            onClick = {
                focusManager.clearFocus()
                if (!isChecked) {
                    // The field text is sent untrimmed here, while the match above and the saved
                    // UserInfo use the trimmed text.
                    viewModel.checkEmail(email.value)
                } else if (validation.checkIfValidated(isExistingUser)) {
                    // Reached only when checkIfValidated(isExistingUser) returns true. The phones
                    // are saved as typed, while the email and names are trimmed.
                    viewModel.saveUserInfo(
                        UserInfo(
                            email = email.value.trim(),
                            firstName = firstName.value.trim(),
                            lastName = lastName.value.trim(),
                            phone = phone.value,
                            officePhone = officePhone.value,
                        )
                    )
                    // Called in the same click right after saveUserInfo returns, without waiting
                    // on any view-model state.
                    navigate()
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = spacing.default),
            enabled = !state.value.isLoading() && email.value.isNotBlank(),
        )
    }

    // This is the same loading flag the Next button checks before it is enabled.
    if (state.value.isLoading()) {
        CustomProgressBar()
    }
}
