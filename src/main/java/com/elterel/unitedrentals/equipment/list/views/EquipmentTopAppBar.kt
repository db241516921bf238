/*
 * Composes the equipment list's top bar from state and callbacks supplied by the caller, keeping
 * no state of its own. Values arrive through State, MutableState and MutableStateFlow holders, and
 * user actions leave through the lambda parameters. Nothing is drawn until an account is selected.
 * The title row places the account selector at the start and a group of icon buttons at the end,
 * and the search field goes in the additional content slot only when it is visible.
 */
package com.elterel.unitedrentals.equipment.list.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.accounts.AccountListItem
import com.elterel.unitedrentals.customviews.compose.SearchQueryFieldView
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.customviews.compose.UrIconButton
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.invoices.views.components.AccountSelectorDropDown
import com.elterel.unitedrentals.util.extensions.closeSnackBarOnTap
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Top bar for the equipment list. The account selector and action icons fill the title, and the
 * optional search field sits under the bar.
 */
@Composable
fun EquipmentTopAppBar(
    snackbarHostState: SnackbarHostState,
    currentAccount: State<AccountListItem?>,
    isSearchEnabled: Boolean,
    isSearchVisible: Boolean,
    focusManager: FocusManager,
    focusRequester: FocusRequester,
    shouldKeepFocus: MutableStateFlow<Boolean>,
    searchQuery: MutableState<String>,
    onSearchQueryChanged: (String) -> Unit,
    onAccountsClicked: () -> Unit,
    isOcrPopupVisible: State<Boolean>,
    onOcrPopupDismiss: () -> Unit,
    onOcrClicked: () -> Unit,
    isOcrEnabled: Boolean,
    isDigitalKeyScannerVisible: Boolean = false,
    isDigitalKeyScannerEnabled: Boolean = true,
    onDigitalKeyScannerClicked: () -> Unit = {},
) {
    // Reading currentAccount.value here ties this composition to that State, so the bar appears or
    // vanishes as the account changes; while it is null nothing is emitted, not even the search
    // field.
    if (currentAccount.value != null) {
        UrTopAppBar(
            modifier = Modifier.fillMaxWidth().closeSnackBarOnTap(snackbarHostState),
            title = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = spacing.micro),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The non-null assertions depend on the outer null check; name and number are
                    // passed positionally, and the lambda only forwards to onAccountsClicked.
                    AccountSelectorDropDown(
                        currentAccount.value!!.accountName,
                        currentAccount.value!!.accountNumber,
                        { onAccountsClicked() }
                    )
                    // Under the outer SpaceBetween arrangement this inner row is pushed to the
                    // end, keeping the icon buttons together, with the scanner button first when
                    // it is shown.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // By default the scanner button is hidden but enabled, so callers that
                        // omit these arguments get only the OCR button.
                        if (isDigitalKeyScannerVisible) {
                            DigitalKeyScannerIconButton(
                                isEnabled = isDigitalKeyScannerEnabled,
                                onClick = onDigitalKeyScannerClicked
                            )
                        }
                        // The OCR button is always present; whether it is enabled and whether its
                        // popup shows are both decided by the caller, and the popup flag is passed
                        // as State rather than as a plain Boolean.
                        OcrIconButton(
                            isPopupVisible = isOcrPopupVisible,
                            isEnabled = isOcrEnabled,
                            onOcrPopupDismiss = onOcrPopupDismiss,
                            onClick = onOcrClicked
                        )
                    }
                }
            },
            additionalContent = {
                if (isSearchVisible) {
                    // The bottom padding separates the field from the content under the bar.
                    Box(
                        modifier = Modifier.padding(bottom = spacing.small),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The field can be visible yet disabled through isSearchEnabled; the Done
                        // action only clears focus, while text changes are reported through
                        // onSearchQueryChanged.
                        SearchQueryFieldView(
                            onDone = { focusManager.clearFocus() },
                            onChange = onSearchQueryChanged,
                            searchQuery = searchQuery,
                            focusRequester = focusRequester,
                            enabled = isSearchEnabled,
                            searchHintText = stringResource(R.string.search_equipment_name_or_id),
                            shouldKeepFocus = shouldKeepFocus
                        )
                    }
                }
            }
        )
    }
}

/**
 * Shared by the title row when the scanner is visible; it takes plain values and keeps no state.
 */
@Composable
private fun DigitalKeyScannerIconButton(
    isEnabled: Boolean,
    onClick: () -> Unit
) {
    // The same isEnabled flag goes to both the button and its icon, so the icon's look follows
    // whether clicks are accepted.
    UrIconButton(
        onClick = onClick,
        enabled = isEnabled
    ) {
        // The content description comes from a string resource.
        UrIcon(
            painter = painterResource(R.drawable.ic_bluetooth_scan),
            contentDescription = stringResource(R.string.digital_key_scanner_content_description),
            tint = themeColor.primary,
            enabled = isEnabled
        )
    }
}
