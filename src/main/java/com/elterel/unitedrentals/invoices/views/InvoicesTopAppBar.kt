/*
 * Builds the invoices screen's top app bar in Jetpack Compose. It picks one of two bars from the
 * selection state and tab. One is a selection bar with a count title, share and pay actions, and a
 * close button. The other is the main bar, with an account dropdown and a call button that opens a
 * confirmation dialog. Both bars put the same search field under the bar. That field mirrors the
 * list view model's search query and sends edits back through the native view model's
 * debounceClicks. Dialog visibility lives in the caller-owned contactInvoicesSpecialistState, so
 * the caller's MutableState both opens and closes the dialog.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.accounts.AccountListItem
import com.elterel.unitedrentals.customviews.compose.InvoiceTopBarPayIcon
import com.elterel.unitedrentals.customviews.compose.SearchQueryFieldView
import com.elterel.unitedrentals.customviews.compose.TopBarShareIcon
import com.elterel.unitedrentals.customviews.compose.UrIconButton
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.invoices.NativeInvoicesViewModel
import com.elterel.unitedrentals.invoices.views.components.AccountSelectorDropDown
import com.elterel.unitedrentals.invoices.views.components.YesNoDialog
import com.elterel.unitedrentals.urshared.ui.invoices.InvoiceSelectionState
import com.elterel.unitedrentals.urshared.ui.invoices.InvoiceTab
import com.elterel.unitedrentals.urshared.ui.invoices.InvoicesListViewModel
import com.elterel.unitedrentals.urshared.ui.invoices.PayButtonState
import com.elterel.unitedrentals.util.DoubleClickGuard
import com.elterel.unitedrentals.util.FilterInputCharacters
import com.elterel.unitedrentals.util.extensions.closeSnackBarOnTap
import com.elterel.unitedrentals.util.ui.theme.spacing
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Routes to one of two bars. currentAccount, contactInvoicesSpecialistState and
 * navigateToAccountSelector reach only the main bar. invoicesSelectionState, payButtonState,
 * onMultiplePayClicked and onSelectionModeClose reach only the selection bar. If selection is
 * enabled on any tab other than Open, the main bar is shown instead.
 */
@Composable
fun InvoicesTopAppBar(
    hasLinkedAccountState: State<Boolean>,
    snackbarHostState: SnackbarHostState,
    arePdfsForSharingLoading: State<Boolean>,
    invoicesListViewmodel: InvoicesListViewModel,
    nativeInvoicesViewModel: NativeInvoicesViewModel,
    currentAccount: MutableState<AccountListItem>,
    isSearchEnabled: Boolean,
    focusManager: FocusManager,
    focusRequester: FocusRequester,
    areInvoicesLoading: Boolean,
    shouldKeepFocus: MutableStateFlow<Boolean>,
    onMultiplePayClicked: () -> Unit,
    contactInvoicesSpecialistState: MutableState<Boolean>,
    payButtonState: PayButtonState,
    invoicesSelectionState: InvoiceSelectionState,
    navigateToAccountSelector: () -> Unit = {},
    onSelectionModeClose: () -> Unit,
    selectedTab: InvoiceTab
) {
    // only show multi-selection app bar in Open tab
    val showMultiSelectionAppBar =
        invoicesSelectionState.isEnabled && selectedTab === InvoiceTab.Open

    if (showMultiSelectionAppBar) {
        // Arguments are passed by position, so they must stay in the callee's parameter order.
        // Reordering same-typed parameters, such as isSearchEnabled and areInvoicesLoading (both
        // Boolean), would still compile but bind the wrong values.
        InvoicesMultiSelectionTopAppBar(
            hasLinkedAccountState,
            snackbarHostState,
            arePdfsForSharingLoading,
            invoicesListViewmodel,
            nativeInvoicesViewModel,
            isSearchEnabled,
            focusManager,
            focusRequester,
            areInvoicesLoading,
            shouldKeepFocus,
            invoicesSelectionState,
            payButtonState,
            onMultiplePayClicked,
            onSelectionModeClose = onSelectionModeClose,
        )
    } else {
        InvoicesMainTopAppBar(
            hasLinkedAccountState = hasLinkedAccountState,
            snackbarHostState = snackbarHostState,
            arePdfsForSharingLoading = arePdfsForSharingLoading,
            invoicesListViewmodel = invoicesListViewmodel,
            nativeInvoicesViewModel = nativeInvoicesViewModel,
            currentAccount = currentAccount,
            isSearchEnabled = isSearchEnabled,
            focusManager = focusManager,
            focusRequester = focusRequester,
            areInvoicesLoading = areInvoicesLoading,
            shouldKeepFocus = shouldKeepFocus,
            contactInvoicesSpecialistState = contactInvoicesSpecialistState,
            navigateToAccountSelector = navigateToAccountSelector,
        )
    }
}

/**
 * The title is the size of selectedIds as text, so three selected invoices show "3". The Close
 * navigation icon hands control back through onSelectionModeClose.
 */
@Composable
private fun InvoicesMultiSelectionTopAppBar(
    hasLinkedAccountState: State<Boolean>,
    snackbarHostState: SnackbarHostState,
    arePdfsForSharingLoading: State<Boolean>,
    invoicesListViewmodel: InvoicesListViewModel,
    nativeInvoicesViewModel: NativeInvoicesViewModel,
    isSearchEnabled: Boolean,
    focusManager: FocusManager,
    focusRequester: FocusRequester,
    areInvoicesLoading: Boolean,
    shouldKeepFocus: MutableStateFlow<Boolean>,
    invoicesSelectionState: InvoiceSelectionState,
    payButtonState: PayButtonState,
    onMultiplePayClicked: () -> Unit,
    onSelectionModeClose: () -> Unit
) {
    // Without a linked account nothing is composed, so neither the bar nor the search field
    // appears.
    if (hasLinkedAccountState.value) {
        UrTopAppBar(
            modifier = Modifier.closeSnackBarOnTap(snackbarHostState),
            title = invoicesSelectionState.selectedIds.size.toString(),
            actions = {
                TopAppBarSelectionActions(
                    nativeInvoicesViewModel = nativeInvoicesViewModel,
                    invoicesSelectionState = invoicesSelectionState,
                    payButtonState = payButtonState,
                    onMultiplePayClicked = onMultiplePayClicked,
                    arePdfsForSharingLoading = arePdfsForSharingLoading.value == true,
                )
            },
            onNavigationClick = {
                onSelectionModeClose()
            },
            navigationIcon = Icons.Default.Close,
            additionalContent = {
                SearchQueryField(
                    isSearchEnabled = isSearchEnabled,
                    focusManager = focusManager,
                    nativeInvoicesViewModel = nativeInvoicesViewModel,
                    invoicesListViewmodel = invoicesListViewmodel,
                    focusRequester = focusRequester,
                    arePdfsForSharingLoading = arePdfsForSharingLoading,
                    areInvoicesLoading = areInvoicesLoading,
                    shouldKeepFocus = shouldKeepFocus,
                )
            }
        )
    }
}

/**
 * Keeps a local MutableState for the text field, seeded once from the list view model's
 * searchQuery flow. Edits go up to the view model, and flow changes come back down into the local
 * state.
 */
@Composable
private fun SearchQueryField(
    isSearchEnabled: Boolean,
    focusManager: FocusManager,
    nativeInvoicesViewModel: NativeInvoicesViewModel,
    invoicesListViewmodel: InvoicesListViewModel,
    focusRequester: FocusRequester,
    arePdfsForSharingLoading: State<Boolean>,
    areInvoicesLoading: Boolean,
    shouldKeepFocus: MutableStateFlow<Boolean>,
) {
    val searchQueryState = invoicesListViewmodel.searchQuery.collectAsState()
    // remember keeps this state across recompositions, so the local text is not reset to the flow
    // value on each recomposition.
    val searchQuery = remember {
        mutableStateOf(searchQueryState.value)
    }
    // The effect relaunches whenever the flow value changes. If the view model sets the query, for
    // example clearing it to "", the field is overwritten to match. The inequality check skips
    // writes when the two already agree.
    LaunchedEffect(searchQueryState.value) {
        if (searchQueryState.value != searchQuery.value) {
            searchQuery.value = searchQueryState.value
        }
    }

    // When search is disabled the field is not composed. The state and effect above are still set
    // up.
    if (isSearchEnabled) {
        SearchQueryFieldView(
            onDone = { focusManager.clearFocus() },
            onChange = { newQuery ->
                nativeInvoicesViewModel.debounceClicks {
                    // Each edit goes through debounceClicks before reaching onSearchQueryChanged.
                    invoicesListViewmodel.onSearchQueryChanged(newQuery)
                }
            },
            searchQuery = searchQuery,
            focusRequester = focusRequester,
            enabled = (arePdfsForSharingLoading.value != true && !areInvoicesLoading),
            searchHintText = stringResource(R.string.invoice_search),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            ),
            shouldKeepFocus = shouldKeepFocus,
            onIsFocused = { nativeInvoicesViewModel.cancelDownloadingPdfs() },
            padding = PaddingValues(horizontal = spacing.default),
            filterInputCharacters = FilterInputCharacters.NONE
        )
    }
}

@Composable
fun InvoicesMainTopAppBar(
    hasLinkedAccountState: State<Boolean>,
    snackbarHostState: SnackbarHostState,
    arePdfsForSharingLoading: State<Boolean>,
    invoicesListViewmodel: InvoicesListViewModel,
    nativeInvoicesViewModel: NativeInvoicesViewModel,
    currentAccount: MutableState<AccountListItem>,
    isSearchEnabled: Boolean,
    focusManager: FocusManager,
    focusRequester: FocusRequester,
    areInvoicesLoading: Boolean,
    shouldKeepFocus: MutableStateFlow<Boolean>,
    contactInvoicesSpecialistState: MutableState<Boolean>,
    navigateToAccountSelector: () -> Unit = {}
) {
    val searchQuery = invoicesListViewmodel.searchQuery.collectAsState()
    val searchText = remember { mutableStateOf(searchQuery.value) }
    LaunchedEffect(searchQuery.value) {
        if (searchQuery.value.isEmpty()) {
            searchText.value = searchQuery.value
        }
    }
    // Holds the credit office phone number shown in the call dialog text. It starts empty until
    // the effect below fills it.
    val phoneNumber = remember {
        mutableStateOf("")
    }
    // The effect is keyed on the number itself. On first composition the value is "", so the
    // number is fetched. Once a non-empty number is stored, the effect relaunches once more, sees
    // a non-empty value and does nothing. If the fetch returns "", the key does not change, so no
    // further fetch is triggered.
    LaunchedEffect(phoneNumber.value) {
        if (phoneNumber.value.isEmpty()) {
            phoneNumber.value = nativeInvoicesViewModel.getCreditOfficePhoneNumber()
        }
    }
    // Same gate as the selection bar: with no linked account, no bar or search field is composed.
    if (hasLinkedAccountState.value) {
        // The title shows the current account's name and number. Tapping the dropdown goes to
        // navigateToAccountSelector.
        UrTopAppBar(
            modifier = Modifier.closeSnackBarOnTap(snackbarHostState),
            title = {
                AccountSelectorDropDown(
                    currentAccount.value.accountName,
                    currentAccount.value.accountNumber,
                    navigateToAccountSelector,
                )
            },
            actions = {
                TopAppBarMainActions(
                    callInvoicesSpecialist = { nativeInvoicesViewModel.callInvoicesSpecialist() },
                    contactInvoicesSpecialistState = contactInvoicesSpecialistState,
                    creditOfficePhoneNumber = phoneNumber.value,
                )
            },
            additionalContent = {
                SearchQueryField(
                    isSearchEnabled = isSearchEnabled,
                    focusManager = focusManager,
                    nativeInvoicesViewModel = nativeInvoicesViewModel,
                    invoicesListViewmodel = invoicesListViewmodel,
                    focusRequester = focusRequester,
                    arePdfsForSharingLoading = arePdfsForSharingLoading,
                    areInvoicesLoading = areInvoicesLoading,
                    shouldKeepFocus = shouldKeepFocus,
                )
            }
        )
    }
}

/**
 * Turns view model flows and selection state into plain flags for the stateless overload below.
 * Share shows only with view-PDF permission, and pay shows only when payment is not blocked. While
 * PDFs for sharing are loading, both pay and share are disabled. For example, with two invoices
 * selected, payButtonState enabled and no PDF loading, both are enabled. With zero selected, share
 * is disabled, and pay follows only payButtonState.
 */
@Composable
fun TopAppBarSelectionActions(
    nativeInvoicesViewModel: NativeInvoicesViewModel,
    invoicesSelectionState: InvoiceSelectionState,
    payButtonState: PayButtonState,
    onMultiplePayClicked: () -> Unit,
    arePdfsForSharingLoading: Boolean
) {
    val hasViewPdfPermission = nativeInvoicesViewModel.hasViewPdfPermission
        .collectAsState()

    val isPaymentBlocked = nativeInvoicesViewModel.isPaymentBlocked.collectAsState()

    TopAppBarSelectionActions(
        onPay = onMultiplePayClicked,
        onShare = {
            DoubleClickGuard.preventDoubleClick {
                // toList builds a new list, so the ids selected at tap time are passed on. Later
                // selection changes do not alter it. The call is wrapped in
                // DoubleClickGuard.preventDoubleClick.
                nativeInvoicesViewModel.onShareMultiPdfsClicked(
                    invoicesSelectionState.selectedIds.toList()
                )
            }
        },
        payEnabled = payButtonState.isEnabled && !arePdfsForSharingLoading,
        shareEnabled = invoicesSelectionState.selectedIds.isNotEmpty() && !arePdfsForSharingLoading,
        shareVisible = hasViewPdfPermission.value,
        isPayButtonVisible = !isPaymentBlocked.value
    )
}

/**
 * Lays out the selection actions in a row, share first and then pay.
 */
@Composable
fun TopAppBarSelectionActions(
    onPay: () -> Unit,
    onShare: () -> Unit,
    payEnabled: Boolean,
    shareEnabled: Boolean,
    shareVisible: Boolean,
    isPayButtonVisible: Boolean
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Without view permission the share icon is not composed at all. The pay icon is always
        // composed and receives its visibility as a flag.
        if (shareVisible) {
            TopBarShareIcon(
                shareEnabled = shareEnabled,
                onShare = onShare
            )
        }
        InvoiceTopBarPayIcon(
            payVisible = isPayButtonVisible,
            payEnabled = payEnabled,
            onPay = onPay
        )
    }
}

/**
 * The call button only sets the shared flag to true. ShowMakeCallDialog, composed beside it, reads
 * that same flag to decide whether the dialog appears.
 */
@Composable
private fun TopAppBarMainActions(
    callInvoicesSpecialist: () -> Unit,
    contactInvoicesSpecialistState: MutableState<Boolean>,
    creditOfficePhoneNumber: String
) {
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            UrIconButton(
                onClick = { contactInvoicesSpecialistState.value = true },
                modifier = Modifier
                    .padding(end = 16.dp)
                    .size(20.dp),
                content = {
                    Icon(
                        painterResource(id = R.drawable.ic_call),
                        contentDescription = null,
                    )
                }
            )
            ShowMakeCallDialog(
                callInvoicesSpecialist = callInvoicesSpecialist,
                contactInvoicesSpecialistState = contactInvoicesSpecialistState,
                creditOfficePhoneNumber = creditOfficePhoneNumber
            )
        }
    }
}

/**
 * Composes the dialog only while the flag is true. Each of the three actions sets it back to
 * false, which removes the dialog on the next recomposition. The first action places the call
 * before closing the dialog. The phone number is formatted into the call button text, so if it is
 * still "" when the dialog opens, the text is formatted with an empty number.
 */
@Composable
private fun ShowMakeCallDialog(
    callInvoicesSpecialist: () -> Unit,
    contactInvoicesSpecialistState: MutableState<Boolean>,
    creditOfficePhoneNumber: String
) {
    if (contactInvoicesSpecialistState.value) {

        val needHelpTitle = stringResource(id = R.string.need_help)
        val collectorInfoMessage = stringResource(id = R.string.invoice_list_collector_info_message)
        val collectorInfoCall =
            stringResource(id = R.string.invoice_list_collector_info_call, creditOfficePhoneNumber)
        val dismissText = stringResource(id = R.string.dismiss)
        YesNoDialog(
            firstAction = {
                callInvoicesSpecialist()
                contactInvoicesSpecialistState.value = false
            },
            secondAction = {
                contactInvoicesSpecialistState.value = false
            },
            dismissAction = {
                contactInvoicesSpecialistState.value = false
            },
            firstText = collectorInfoCall,
            secondText = dismissText,
            title = needHelpTitle,
            message = collectorInfoMessage
        )
    }
}
