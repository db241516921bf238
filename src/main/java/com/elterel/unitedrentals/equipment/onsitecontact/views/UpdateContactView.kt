/*
 * Shows an edit screen for an existing on-site contact, in a scaffold with a close button in the
 * top bar and a snackbar host as the bottom bar. The form itself is
 * OnsiteContactEnterInformationView, fed by the validators, save callback, save state and country
 * code that the view data holds. The system back press and the close icon both call onClose. A
 * save Error in saveItemState is copied into local state and shown as a snackbar. Dismissing the
 * snackbar clears both the local error and the shared save state.
 */
package com.elterel.unitedrentals.equipment.onsitecontact.views

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.OnsiteContactEnterViewData
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.SaveContactState
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.util.extensions.capitalizeAllWord

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce

@Composable
fun UpdateContactView(
    updateContactModel: OnsiteContactEnterViewData,
    contact: OnSiteContactPersonDisplayModel,
    onClose: () -> Unit,
    onApply: (contact: OnSiteContactPersonDisplayModel) -> Unit,
) {
    val snackbarHostState: SnackbarHostState = remember { SnackbarHostState() }
    // Starts at false. Nothing here emits another value, so the focus effect below sees false
    // only.
    val shouldKeepFocus = remember { MutableStateFlow<Boolean>(false) }
    val focusManager = LocalFocusManager.current
    // Stays false until the LiveData emits its first value.
    val validationSuccess = updateContactModel.isValidationSuccess.observeAsState(initial = false)

    BackHandler {
        onClose()
    }

    // Keyed on a remembered flow, so the effect starts once and keeps collecting for as long as
    // the view stays in composition.
    LaunchedEffect(shouldKeepFocus) {
        // Debounce passes on a value only after it has held for 100 ms. With the initial false,
        // focus is therefore cleared about 100 ms after the first composition.
        @OptIn(FlowPreview::class)
        shouldKeepFocus.debounce(100L).collect { shouldKeepFocus ->
            if (!shouldKeepFocus) {
                focusManager.clearFocus()
            }
        }
    }

    // Retrieve error from saveItem, if any.
    val saveContactErrorState = remember {
        mutableStateOf<ReportableErrorViewData?>(null)
    }
    // The value read here is the effect key, so the effect runs again whenever composition sees a
    // different save state.
    val saveItemState = updateContactModel.saveItemState.value
    LaunchedEffect(saveItemState) {
        // Only Error states are copied. Other states leave any earlier error in place until it is
        // dismissed.
        if (updateContactModel.saveItemState.value is SaveContactState.Error) {
            saveContactErrorState.value = (updateContactModel.saveItemState.value as SaveContactState.Error).error
        }
    }

    // Resetting the shared state to null on dismiss means a later Error is a new key value, which
    // runs the effect again.
    ShowErrorSnackBar(
        snackbarHostState = snackbarHostState,
        error = saveContactErrorState.value,
        onDismiss = {
            saveContactErrorState.value = null
            updateContactModel.saveItemState.value = null
        }
    )

    // The scaffold's content padding is passed on so the form is laid out clear of the top bar and
    // the snackbar.
    UrScaffold(
        topBar = {
            UrTopAppBar(
                title = stringResource(id = R.string.pickup_request_onsite_contact_enter_contact_edit_navigation_title).capitalizeAllWord(),
                navigationIcon = Icons.Default.Close,
                onNavigationClick = {
                    onClose()
                },
                shadow = 4.dp
            )
        },
        bottomBar = { AlertSnackBar(hostState = snackbarHostState) },
        content = {
            OnsiteContactEnterInformationView(
                paddingValues = it,
                firstNameValidator = updateContactModel.firstNameValidator,
                lastNameValidator = updateContactModel.lastNameValidator,
                phoneValidator = updateContactModel.phoneValidator,
                emailValidator = updateContactModel.emailValidator,
                isValidationSuccessEvent = validationSuccess,
                resetValidators = { updateContactModel.resetValidators() },
                onSave = updateContactModel.onContactUpdate,
                onApply = onApply,
                onCloseClicked = onClose,
                saveContactState = updateContactModel.saveItemState,
                existingContact = contact,
                countryCode = updateContactModel.countryCode,
            )
        }
    )
}
