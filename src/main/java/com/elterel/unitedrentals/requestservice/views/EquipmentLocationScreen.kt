/*
 * Builds a Compose form for editing where equipment is located. The screen asks the injected view
 * model to initialize once from optional initial data and a Canadian flag. It then binds the view
 * model's own mutable address, city, state and zip states straight into the fields, so typing
 * writes into the view model without any copying. Only the state dropdown and the zip field get
 * the onValueChanged callback that runs the view model's onValidate. The save button follows
 * isSaveEnabled and passes getLocationData() to the caller's onSave.
 */
package com.elterel.unitedrentals.requestservice.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.OutlinedDropDownField
import com.elterel.unitedrentals.customviews.compose.OutlinedTextFieldValidator
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.customviews.compose.ZipTextField
import com.elterel.unitedrentals.requestservice.viewdata.EquipmentLocationData
import com.elterel.unitedrentals.requestservice.viewmodels.EquipmentLocationViewModel
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.validator.TextValidator
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.androidx.compose.koinViewModel

/**
 * The EquipmentLocation screen lets the user edit the equipment location.
 *
 * @param viewModel EquipmentLocation viewmodel
 * @param onClose close the screen and continue with the previous one
 * @param onSave save the information and pop the screen
 */
@Composable
fun EquipmentLocationScreen(
    viewModel: EquipmentLocationViewModel = koinViewModel(),
    onClose: () -> Unit,
    onSave: (EquipmentLocationData) -> Unit,
    isCanadian: Boolean,
    initialData: EquipmentLocationData? = null
) {
    // The key is Unit, so initialize runs once when the screen first enters composition. Later
    // changes to initialData or isCanadian do not run it again.
    LaunchedEffect(Unit) {
        viewModel.initialize(initialData, isCanadian)
    }
    // These hold the State objects rather than their values. Their .value is read further down,
    // inside the scaffold content, so new subdivision names or a new enabled flag from the view
    // model show up there.
    val saveButtonEnable = viewModel.isSaveEnabled
    val states = viewModel.subdivisionNames
    // Remembered for the screen's lifetime and handed to ZipTextField as currentlyIsFocused.
    // Nothing else in this file reads it.
    val currentlyIsTyping = remember { mutableStateOf(false) }
    val scrollState = rememberScrollState()
    UrScaffold(
        topBar = {
            UrTopAppBar(
                title = stringResource(R.string.service_request_edit_location_navigation_title),
                navigationIcon = Icons.Default.Close,
                onNavigationClick = onClose
            )
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
            ) {
                // weight(1f) gives the scrolling column all the height left after the save button,
                // so the button stays at the bottom while the fields scroll above it.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(scrollState)
                ) {
                    // Every field value is the view model's MutableState itself, and each
                    // validator comes from the view model. The three plain text fields are not
                    // given onValueChanged, so only the dropdown and zip paths call onValidate
                    // from here.
                    Location(
                        currentlyIsFocused = currentlyIsTyping,
                        address1 = viewModel.address1,
                        address2 = viewModel.address2,
                        city = viewModel.city,
                        zip = viewModel.zip,
                        state = viewModel.state,
                        states = states.value,
                        onValueChanged = { viewModel.onValidate() },
                        isCanadian = isCanadian,
                        zipValidator = viewModel.zipTextValidator(),
                        address1Validator = viewModel.address1Validator,
                        address2Validator = viewModel.address2Validator,
                        cityValidator = viewModel.cityValidator
                    )
                }
                // getLocationData() is called at tap time, so the data sent to onSave holds
                // whatever the fields contain at that moment.
                SaveButton(
                    enabled = saveButtonEnable.value,
                    onSave = { onSave(viewModel.getLocationData()) }
                )
            }
        }
    )
}

@Composable
private fun Location(
    currentlyIsFocused: MutableState<Boolean>,
    address1: MutableState<String>,
    address2: MutableState<String>,
    city: MutableState<String>,
    zip: MutableState<String>,
    state: MutableState<String>,
    onValueChanged: () -> Unit,
    states: List<String>,
    isCanadian: Boolean,
    zipValidator: TextValidator,
    address1Validator: TextValidator,
    address2Validator: TextValidator,
    cityValidator: TextValidator
) {
    Column(Modifier.padding(spacing.default)) {
        // Shared by all three text fields
        val showError = remember { MutableStateFlow(false) }
        // Length caps are 30 characters for both address lines and 20 for the city. Each field
        // gets the same showError flow as shouldKeepFocus, so a value set by one field is seen by
        // the other two.
        OutlinedTextFieldValidator(
            textValue = address1,
            fieldLabel = stringResource(R.string.street_address_1),
            textValidator = address1Validator,
            maxLength = 30,
            shouldKeepFocus = showError,
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Next
            )
        )

        OutlinedTextFieldValidator(
            textValue = address2,
            fieldLabel = stringResource(R.string.pickup_request_street_address_optional_field_placeholder),
            textValidator = address2Validator,
            maxLength = 30,
            shouldKeepFocus = showError,
            keyboardOptions = KeyboardOptions(
                imeAction = androidx.compose.ui.text.input.ImeAction.Next
            )
        )

        OutlinedTextFieldValidator(
            textValue = city,
            fieldLabel = stringResource(R.string.city),
            textValidator = cityValidator,
            maxLength = 20,
            shouldKeepFocus = showError,
            keyboardOptions = KeyboardOptions(
                imeAction = androidx.compose.ui.text.input.ImeAction.Next
            )
        )

        // The state/province value comes only from picking an item in the list. There is no
        // free-text entry for it here.
        ServiceRequestDropDown(
            state = state,
            states = states,
            onValueChanged = onValueChanged
        )

        // The zip field is last in the form, so it uses ImeAction.Done where the earlier fields
        // use Next. isCanadian is passed through so the field can use the matching postal format.
        ZipTextField(
            isCanadian = isCanadian,
            zipCode = zip,
            textValidator = zipValidator,
            label = stringResource(R.string.zip_code),
            currentlyIsFocused = currentlyIsFocused,
            keyboardOptions = KeyboardOptions(
                imeAction = androidx.compose.ui.text.input.ImeAction.Done
            ),
            onValueChanged = onValueChanged
        )
    }
}

/**
 * Shows the state/province picker. Tapping the anchored field toggles the menu, and tapping a name
 * writes it into state and closes the menu.
 */
@Composable
private fun ServiceRequestDropDown(
    state: MutableState<String>,
    states: List<String>,
    onValueChanged: () -> Unit
) {
    // Open or closed state that lives only inside this composable. It is toggled by the box and
    // reset by dismissing the menu or picking an item.
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = !expanded }
    ) {
        Box {
            // menuAnchor links this field to ExposedDropdownMenuBox, so tapping it fires
            // onExpandedChange and flips expanded.
            OutlinedDropDownField(
                text = state,
                label = stringResource(R.string.state_province),
                isExpanded = expanded,
                modifier = Modifier
                    .padding(
                        vertical = spacing.small
                    )
                    .menuAnchor()
                    .fillMaxWidth(),
                onValueChanged = onValueChanged
            )
        }

        Box {
            // A plain DropdownMenu that shares the same expanded flag. onDismissRequest closes it,
            // for example when the user taps outside it.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = {
                    expanded = false
                },
                modifier = Modifier.background(themeColor.surface)
            ) {

                Column {
                    // One clickable row is drawn for each name in order. An empty list opens a
                    // menu with no rows.
                    states.forEach { name ->
                        UrText(
                            name,
                            modifier = Modifier
                                .clickable {
                                    // The item click sets state.value directly and does not call
                                    // onValueChanged itself.
                                    state.value = name
                                    expanded = false
                                }
                                .padding(spacing.medium)
                                .fillMaxWidth()
                        )
                    }
                }
            }
        }
    }
}

/**
 * A full-width bar on the surface color that holds a centered save button. The button ignores taps
 * while enabled is false.
 */
@Composable
private fun SaveButton(
    enabled: Boolean,
    onSave: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(themeColor.surface),
        contentAlignment = Alignment.Center
    ) {
        UrButton(
            stringResource(R.string.save),
            onClick = onSave,
            modifier = Modifier
                .fillMaxWidth()
                .padding(spacing.default),
            enabled = enabled
        )
    }
}

/**
 * Called with only the required arguments, so the view model comes from the default
 * koinViewModel().
 */
@Preview(showBackground = true)
@Composable
private fun EquipmentLocationScreenPreview() {
    EquipmentLocationScreen(
        onClose = {},
        onSave = {},
        isCanadian = false,
        initialData = null
    )
}
