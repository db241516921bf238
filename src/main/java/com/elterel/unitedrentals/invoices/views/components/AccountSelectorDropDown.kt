/*
 * Renders the account-selection screens: a compact header that shows the current account, a
 * full-screen list with pull-to-refresh and an error snackbar, and a variant that shows either
 * search results or recently used accounts. The data comes in as Compose `State` holders or plain
 * values, and each branch picks one of three things to draw: the list, a progress indicator or a
 * "no accounts" message. Every list goes through `AccountsListView`, which maps the raw entries to
 * `AccountListItem`, draws one row each and sends only unrestricted rows to `onSelect`. Restricted
 * rows open an access dialog instead. The top bar's search field either searches on every change
 * or only when the user submits.
 */
package com.elterel.unitedrentals.invoices.views.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.accounts.AccountListItem
import com.elterel.unitedrentals.accounts.mapToAccountListItem
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.SearchQueryFieldView
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.invoices.viewdata.AccountsViewData
import com.elterel.unitedrentals.invoices.views.liveData.AccountsLiveData
import com.elterel.unitedrentals.util.extensions.closeSnackBarOnTap
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Header button that shows the account name with a tinted triangle on one line and the account
 * number below it; the whole 36.dp column calls `onAccountClick`.
 */
@Composable
fun AccountSelectorDropDown(accountName: String, accountNumber: String, onAccountClick: () -> Unit) {
    Box(
        Modifier
            .padding(vertical = spacing.medium)
            .wrapContentSize(Alignment.TopStart)
            .background(color = themeColor.surfaceContainer),
        contentAlignment = Alignment.TopStart
    ) {
        // Because `clickable` sits on the fixed-height column rather than the outer box, only the
        // 36.dp text area reacts to taps, not the box's vertical padding.
        Column(
            modifier = Modifier
                .height(36.dp)
                .clickable { onAccountClick.invoke() },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .wrapContentSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically

            ) {
                UrText(
                    text = accountName,
                    color = themeColor.onSurface,
                    style = themeTypo.labelMedium.bolded()
                )
                Image(
                    painter = painterResource(id = R.drawable.triangle),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .width(10.dp),
                    colorFilter = ColorFilter.tint(color = themeColor.primary),
                )
            }
            // The number is prefixed literally, so an `accountNumber` of "123" shows as "#123".
            UrText(
                text = "#" + accountNumber,
                color = themeColor.onSurface,
                style = themeTypo.labelMedium
            )
        }
    }
}

/**
 * Full-screen selector that owns the snackbar host, starts the first load and places the list
 * content inside the scaffold's padding. The top bar is always built in non-employee mode here, so
 * its search field reports every text change through `onSearch`.
 */
@Composable
fun SelectAccountView(
    accountsLiveData: AccountsLiveData, onSelect: (AccountListItem) -> Unit, onLinkClicked: () -> Unit,
    onCloseClick: () -> Unit, onSearch: (String) -> Unit, loadData: (Boolean) -> Unit,
) {
    // One host is remembered across recompositions and shared by the error snackbar, the
    // scaffold's `AlertSnackBar` and the content's tap-to-close modifier, so all three act on the
    // same snackbar.
    val snackbarHostState = remember {
        SnackbarHostState()
    }
    // The error is read from the current accounts value on every recomposition and is null while
    // no value has been posted.
    var errorModel = accountsLiveData.accounts.value?.commonReportableError
    ShowErrorSnackBar(
        snackbarHostState = snackbarHostState,
        error = errorModel,
        onDismiss = { errorModel = null }
    )

    // The constant key makes this effect run once when the view enters composition, not on every
    // recomposition; this initial load passes false, while pull-to-refresh passes true.
    LaunchedEffect(key1 = "accounts") {
        loadData(false)
    }

    UrScaffold(
        modifier = Modifier
            .fillMaxSize(),
        topBar = {
            TopBarAccountSelector(onCloseClick, onSearch, isRentalEmployee = false, employeeAccountsLoaded = null)
        },
        snackbarHost = {
            AlertSnackBar(hostState = snackbarHostState)
        }
    )
    { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues)) {
            // Refresh is wrapped so the content only sees a no-argument callback, and every pull
            // calls `loadData(true)`.
            SelectAccountViewContent(
                snackbarHostState,
                accountsLiveData.isAccountsLoading,
                accountsLiveData.accounts,
                onSelect,
                onLinkClicked,
                { loadData(true) }
            )
        }
    }
}

/**
 * Body of the selector: a pull-to-refreshable area sized from the available height, with the
 * link-account section below it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SelectAccountViewContent(
    snackbarHostState: SnackbarHostState,
    isLoading: State<Boolean?>, data: State<AccountsViewData?>, onSelect: (AccountListItem) -> Unit,
    onLinkClicked: () -> Unit,
    onRefresh: () -> Unit
) {
    // A null loading value counts as not refreshing, because only an exact `true` turns the
    // indicator on.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isLoading.value == true,
        onRefresh = onRefresh
    )
    BoxWithConstraints() {
        // Reserves 100.dp below the list area for the link section; with a `maxHeight` of 700.dp
        // the list box gets 600.dp.
        val containerHeightDp = maxHeight - 100.dp
        Column(
            modifier = Modifier
                .fillMaxSize()
                .closeSnackBarOnTap(snackbarHostState)
                .background(color = themeColor.surface)
                .pullRefresh(pullRefreshState),
            verticalArrangement = Arrangement.SpaceAround,
            horizontalAlignment = Alignment.Start
        ) {

            Box(
                modifier = Modifier
                    .height(containerHeightDp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {

                // A non-empty `Success` list wins even while loading, so old rows stay visible
                // during a refresh. With no usable list and not loading, the empty message shows.
                // While loading with no list, neither branch matches and only the indicator is
                // drawn.
                when {
                    data.value is AccountsViewData.Success &&
                            (data.value as AccountsViewData.Success).list.isNotEmpty() -> {
                        AccountsListView(data.value as AccountsViewData.Success, onSelect)
                    }

                    // Reached for an empty `Success`, for any other `AccountsViewData` subtype and
                    // for null data, as long as loading is not exactly `true`.
                    isLoading.value != true -> {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp), contentAlignment = Alignment.Center
                        ) {
                            UrText(
                                text = stringResource(id = R.string.no_accounts_found),
                                color = themeColor.onSurface,
                                style = themeTypo.bodyMedium
                            )
                        }
                    }
                }
                // It is declared after the content in the same `Box`, so it draws on top of the
                // list, centred at the top.
                PullRefreshIndicator(
                    refreshing = isLoading.value == true,
                    state = pullRefreshState,
                    modifier = Modifier.align(Alignment.TopCenter),

                    )
            }
            // Placed outside the fixed-height box, so the link prompt stays visible whatever the
            // list state.
            LinkAccountView(onLinkClicked)
        }
    }
}

/**
 * Shows the restricted-access dialog only while the flag is true; dismissing it calls
 * `onDismissed`, which is where the caller clears the flag.
 */
@Composable
private fun ShowRestrictedAccessDialog(
    showedErrorMessage: Boolean,
    onDismissed: () -> Unit
) {
    if (showedErrorMessage) {
        MessageDialog(
            onDismiss = onDismissed,
            title = stringResource(id = R.string.access_restricted),
            message = stringResource(id = R.string.digital_access_is_restricted)
        )
    }
}

/**
 * Top app bar with a close icon wired to `onCloseClick`; its extra content is one of the two
 * search fields.
 */
@Composable
private fun TopBarAccountSelector(
    onCloseClick: () -> Unit,
    onSearch: (String) -> Unit,
    isRentalEmployee: Boolean,
    employeeAccountsLoaded: MutableState<Boolean>?
) {
    //app bar
    val title = stringResource(id = R.string.employee_account_selector_view_title)
    UrTopAppBar(
        title = title,
        onNavigationClick = onCloseClick,
        navigationIcon = Icons.Default.Close,
        additionalContent = {
            if (isRentalEmployee && employeeAccountsLoaded != null) {
                // The employee field needs both the employee flag and a non-null state to write
                // into; otherwise the non-employee field is used.
                SearchQueryFieldViewUrEmployee(employeeAccountsLoaded, onSearch)
            } else {
                SearchQueryFieldViewNonEmployee(onSearch)
            }
        }
    )
}

/**
 * Search field that forwards each text change straight to `onSearch`; pressing the search action
 * only clears focus.
 */
@Composable
private fun SearchQueryFieldViewNonEmployee(
    onSearch: (String) -> Unit
) {
    val focusManager = LocalFocusManager.current
    val textFieldFocusRequester = remember { FocusRequester() }
    // Using `onSearch` as `onChange` means each keystroke triggers a search with the full current
    // text.
    SearchQueryFieldView(
        onDone = {
            focusManager.clearFocus()
        },
        onChange = onSearch,

        searchHintText = stringResource(id = R.string.employee_account_selector_view_search_placeholder),
        searchQuery = remember { mutableStateOf("") },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Search
        ),
        focusRequester = textFieldFocusRequester,
        shouldKeepFocus = remember { MutableStateFlow(true) }

    )
}

/**
 * Search field that collects text locally and searches only when the IME action fires, then marks
 * `employeeAccountsLoaded` so the caller can switch from recents to results.
 */
@Composable
private fun SearchQueryFieldViewUrEmployee(
    employeeAccountsLoaded: MutableState<Boolean>,
    onSearch: (String) -> Unit
) {
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val searchFieldValue = remember { mutableStateOf("") }
    val textFieldFocusRequester = remember { FocusRequester() }
    SearchQueryFieldView(
        onDone = {
            // Submits the typed query only when the field is not empty
            if (searchFieldValue.value.isNotEmpty()) {
                onSearch(searchFieldValue.value)
                // Set only after a non-empty query has been sent; an empty submit leaves the flag
                // as it was and just hides the keyboard below.
                employeeAccountsLoaded.value = true
            }
            softwareKeyboardController?.hide()
        },
        onChange = {
            searchFieldValue.value = it
        },

        searchHintText = stringResource(id = R.string.employee_account_selector_view_search_placeholder),
        searchQuery = remember { mutableStateOf("") },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Search
        ),
        focusRequester = textFieldFocusRequester,
        shouldKeepFocus = remember { MutableStateFlow(true) }
    )
}

/**
 * Employee variant of the body. When `employeeAccountsLoaded` is true it shows search results,
 * with a progress bar, the list or an empty message. Otherwise it shows the recently used
 * accounts.
 */
@Composable
fun SelectAccountForUrEmployeeViewContent(
    isLoading: Boolean?,
    data: AccountsViewData?, onSelect: (AccountListItem) -> Unit,
    lastUsedAccounts: State<AccountsViewData?>,
    employeeAccountsLoaded: Boolean
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = themeColor.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        if (employeeAccountsLoaded) {
            Box(
                modifier = Modifier
                    .fillMaxSize(),

                contentAlignment = Alignment.TopStart
            ) {
                when {
                    // Loading is checked first here, so unlike the pull-to-refresh body the
                    // results are replaced by a spinner while a search runs.
                    isLoading == true -> {
                        CustomProgressBar()
                    }

                    data is AccountsViewData.Success && data.list.isNotEmpty() -> {
                        AccountsListView(data, onSelect)
                    }

                    else -> {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(spacing.default), contentAlignment = Alignment.Center
                        ) {
                            UrText(
                                text = stringResource(id = R.string.no_accounts_found),
                                color = themeColor.onSurface,
                                style = themeTypo.bodyMedium
                            )
                        }
                    }
                }
            }
        } else {
            // The state is read once into a local so the smart cast in the `is` check can apply to
            // the value that is passed on.
            val lastUsedAccountsData = lastUsedAccounts.value
            // Any state other than `Success`, including null, draws nothing in this branch and no
            // empty message either.
            if (lastUsedAccountsData is AccountsViewData.Success) {
                LastUsedAccountsView(lastUsedAccountsData, onSelect)
            }
        }
    }
}

/**
 * Preview with an empty list, so it shows only the "recently used" title and an empty list.
 */
@Composable
@Preview(showBackground = true)
private fun LastUsedAccountsViewPreview() {
    val successData = AccountsViewData.Success(listOf())
    LastUsedAccountsView(success = successData, onSelect = {})
}

/**
 * Recently used section: a title with horizontal padding followed by the shared account list.
 */
@Composable
private fun LastUsedAccountsView(
    success: AccountsViewData.Success,
    onSelect: (AccountListItem) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment =

        Alignment.Start,
    ) {
        PrometoTitle(text = stringResource(R.string.recently_used), modifier = Modifier.padding(horizontal = 16.dp))
        AccountsListView(success, onSelect)
    }
}

/**
 * Centred prompt and button for linking another account; the button calls `onLinkClicked`.
 */
@Composable
private fun LinkAccountView(onLinkClicked: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        UrText(
            text = stringResource(id = R.string.onboarding_accounts_link_different_account_label),
            modifier = Modifier.fillMaxWidth(),
            color = themeColor.onSurface,
            style = themeTypo.bodyMedium,

            textAlign = TextAlign.Center
        )
        UrTextButton(
            stringResource(id = R.string.link_rental_account_link_another_rental_account),
            onClick = {
                onLinkClicked.invoke()
            },
            textStyle = themeTypo.bodyLarge
        )
    }
}

/**
 * Lazy list of accounts with dividers between rows. It owns the restricted-access dialog state, so
 * each list instance has its own dialog.
 */
@Composable
private fun AccountsListView(
    success: AccountsViewData.Success,
    onSelect: (AccountListItem) -> Unit
) {
    // The dialog state starts closed, and the dismiss lambda sets it back to false so the dialog
    // disappears.
    val isRestrictedAccountsAlertDialogOpenState = remember { mutableStateOf(false) }
    ShowRestrictedAccessDialog(isRestrictedAccountsAlertDialogOpenState.value) {
        isRestrictedAccountsAlertDialogOpenState.value = false
    }
    LazyColumn {
        // The entries are mapped inside the lazy builder, one `AccountListItem` per entry, so the
        // list has the same size as `success.list`.
        val accountsListItems = success.list.map {
            it.mapToAccountListItem()
        }

        itemsIndexed(accountsListItems) { index, item ->
            // Restricted accounts open the access dialog instead of being selected
            AccountListItemView(item) { selectedItem ->
                if (selectedItem.isRestricted) {
                    isRestrictedAccountsAlertDialogOpenState.value = true
                } else {
                    onSelect(selectedItem)
                }
            }
            // Dividers go only between rows: with 3 accounts `lastIndex` is 2, so dividers follow
            // rows 0 and 1 but not row 2.
            if (index < success.list.lastIndex) {
                HorizontalDivider()
            }
        }
    }
}

/**
 * One account row showing the number, the bold name and the location, with a trailing lock or
 * check icon. A tap passes the item to `onClick`.
 */
@Composable
private fun AccountListItemView(
    item: AccountListItem,
    onClick: (AccountListItem) -> Unit
) {
    // The default account gets the primary container colour; other rows stay transparent.
    val backgroundColor = if (item.isDefaultAccount) themeColor.primaryContainer else Color.Transparent
    // `IntrinsicSize.Min` gives the row the height of its tallest child, so the `fillMaxHeight`
    // icon columns can centre the icon against the three lines of text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(item) }
            .background(color = backgroundColor)
            .padding(vertical = spacing.medium)
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
            // The label resource and the number are joined directly, with no separator added in
            // code; a restricted row draws all three texts in the outline colour.
            UrText(
                text = stringResource(id = R.string.account_number) + item.accountNumber,
                style = themeTypo.labelMedium,
                color = if (item.isRestricted) themeColor.outline else themeColor.onSurface
            )
            UrText(
                text = item.accountName,
                modifier = Modifier.padding(top = 4.dp, bottom = 8.dp),
                style = themeTypo.bodyLarge,
                color = if (item.isRestricted) themeColor.outline else themeColor.onSurface,
                fontWeight = FontWeight.Bold
            )
            UrText(
                text = item.accountLocation,
                style = themeTypo.bodyMedium,
                color = if (item.isRestricted) themeColor.outline else themeColor.onSurface
            )
        }
        // The lock icon takes precedence, so an account that is both restricted and default shows
        // the lock and not the check, although it keeps the default background.
        if (item.isRestricted) {
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(end = 16.dp),
                verticalArrangement = Arrangement.Center
            ) {
                Image(painter = painterResource(id = R.drawable.lock), contentDescription = "")
            }
        } else if (item.isDefaultAccount) {
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(end = 16.dp),
                verticalArrangement = Arrangement.Center
            ) {
                Image(painter = painterResource(id = R.drawable.ic_check), contentDescription = "")
            }
        }
    }
}
