/*
 * Renders the settings tab as a scaffold whose top bar, optional account search field, body and
 * bottom bar all follow the current view and page data exposed by a
 * SettingsNavigatorAndDataProvider. SettingsTabScreen observes the provider's LiveData, chooses
 * the title, action and navigation button (the pins page overrides them), and PageContent picks
 * the body view from the runtime type of the page data. The main settings list is built from small
 * private composables for section titles, buttons and account rows, and most of them report taps
 * through onLinkClicked with a SettingsLinkElement. The search query and the
 * employee-accounts-loaded flag live at screen level, so the search field in the top bar and the
 * accounts view in the body share them.
 */
package com.elterel.unitedrentals.settings.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.branchlocator.views.BranchesLocationsView
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.SearchQueryFieldView
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.eam.viewdata.PinsScreenViewData
import com.elterel.unitedrentals.eam.views.PinsView
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.settings.navigation.SettingsNavigatorAndDataProvider
import com.elterel.unitedrentals.settings.viewdata.AccountInfoViewData
import com.elterel.unitedrentals.settings.viewdata.BranchViewData
import com.elterel.unitedrentals.settings.viewdata.DeveloperOptionsViewData
import com.elterel.unitedrentals.settings.viewdata.ProfileInfoViewData
import com.elterel.unitedrentals.settings.viewdata.SettingsAccountsViewData
import com.elterel.unitedrentals.settings.viewdata.SettingsBranchLocatorViewData
import com.elterel.unitedrentals.settings.viewdata.SettingsLinkElement
import com.elterel.unitedrentals.settings.viewdata.SettingsTabScreenViewData
import com.elterel.unitedrentals.settings.viewdata.SettingsTabViewData
import com.elterel.unitedrentals.settings.viewdata.SupportViewData
import com.elterel.unitedrentals.ui.component.appbar.MainBottomBar
import com.elterel.unitedrentals.util.compose.AppBarActionInfo
import com.elterel.unitedrentals.util.compose.NavigationButtonType
import com.elterel.unitedrentals.util.ui.theme.body2Medium
import com.elterel.unitedrentals.util.ui.theme.overlineMedium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.textButtonStyleLarge
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun SettingsTabScreen(dataProvider: SettingsNavigatorAndDataProvider) {
    // Remembered once for the screen and handed both to the AlertSnackBar host and down to the
    // page views, so a page's messages appear in this scaffold's snackbar slot.
    val snackbarHostState = remember { SnackbarHostState() }
    // observeAsState turns the provider's LiveData into Compose State; each value is null until
    // its LiveData emits, which is why the fallbacks below are needed on the first frame.
    val currentView = dataProvider.currentView.observeAsState()
    val pageData = dataProvider.currentPageData.observeAsState()
    val isBackEnabled = dataProvider.isBackEnabled.observeAsState()

    // Declared var because the pins branch below replaces the title, action and button type; an
    // empty title and the back button cover the case where currentView has not emitted yet.
    var title = currentView.value?.title ?: ""
    var navigationButtonType = currentView.value?.navigationButtonType ?: NavigationButtonType.BACK
    // This and searchQuery are remembered at screen level, not inside the accounts branch. They
    // are keyed on whether the accounts page is shown, so they start fresh each time it is entered.
    val isAccountsPage = pageData.value is SettingsAccountsViewData
    // Entering the accounts page flips the key to true and leaving flips it to false, and each
    // flip creates a new state holding false here and an empty string for searchQuery.
    var employeeAccountsLoaded = remember(isAccountsPage) { mutableStateOf(false) }
    var searchQuery = remember(isAccountsPage) { mutableStateOf("") }
    // The provider computes this flag from the current page data; SettingsTopAppBar uses it only
    // to choose 0.dp or 4.dp of horizontal padding.
    var isFilHoleShadowNeeded = dataProvider.showNoShadowForSubView(pageData.value)
    var actionInfo = currentView.value?.actionInfo
    val keyboardController = LocalSoftwareKeyboardController.current

    // The pins screen provides its own title, action and navigation button
    if (pageData.value is PinsScreenViewData) {
        // This observer is created only while the pins page is shown, because Compose ties the
        // observed state to this call inside the if and drops it when the branch stops running.
        var pinViewInfo = (pageData.value as PinsScreenViewData).currentViewEvent.observeAsState()
        // The alternative title wins when it has a value, then the plain title, then an empty
        // string; for example, a null alternativeTitle with a title set shows that title.
        title = pinViewInfo.value?.alternativeTitle?.value ?: pinViewInfo.value?.title ?: ""
        isFilHoleShadowNeeded = true
        actionInfo = pinViewInfo.value?.actionInfo
        navigationButtonType = pinViewInfo.value?.navigationButtonType ?: NavigationButtonType.BACK
    }

    UrScaffold(
        topBar = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SettingsTopAppBar(
                    title = title,
                    navigationButtonType = navigationButtonType,
                    onNavigationClicked = { dataProvider.goBack() },
                    isNavigationEnabled = isBackEnabled,
                    actionInfo = actionInfo,
                    isFilHoleShadowNeeded = isFilHoleShadowNeeded
                )

                // The search field is placed in the topBar slot, so it stays fixed above the
                // scrolling body and appears only while the accounts page is current.
                if (pageData.value is SettingsAccountsViewData) {
                    val accountPageData = pageData.value as SettingsAccountsViewData
                    val focusRequester = FocusRequester()
                    val label = stringResource(R.string.search_for_an_account)
                    // This state is handed to SearchQueryFieldView as its searchQuery and starts
                    // empty; typed text reaches the screen-level searchQuery only through
                    // onSearchTextChange.
                    val hint = remember { mutableStateOf("") }
                    // Passed as shouldKeepFocus; it starts true and nothing in this screen changes
                    // it.
                    val hasIconsNeedsFlow = remember { MutableStateFlow(true) }
                    val keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Search
                    )

                    // Runs on the IME search action. An employee's query is sent only here and
                    // only when it is non-empty, and employeeAccountsLoaded then tells
                    // ShowSelectAccountView that a search has run. The keyboard is hidden in every
                    // case, even when nothing is sent.
                    val onSearch: () -> Unit = {
                        if (accountPageData.data.isUserUrEmployee && searchQuery.value.isNotEmpty()) {
                            accountPageData.data.onSearch(searchQuery.value)
                            employeeAccountsLoaded.value = true
                        }
                        keyboardController?.hide()
                    }

                    // Non-employees filter on each keystroke, including an empty string after
                    // clearing. For example, typing "ab" calls onSearch("a") and then
                    // onSearch("ab"); an employee typing the same makes no call until the search
                    // action sends "ab" once.
                    val onSearchTextChange = { query: String ->
                        searchQuery.value = query
                        if (!accountPageData.data.isUserUrEmployee) {
                            accountPageData.data.onSearch(query)
                        }
                    }

                    SearchQueryFieldView(
                        onDone = onSearch,
                        onChange = onSearchTextChange,
                        searchQuery = hint,
                        focusRequester = focusRequester,
                        searchHintText = label,
                        keyboardOptions = keyboardOptions,
                        shouldKeepFocus = hasIconsNeedsFlow,
                    )
                }
            }
        },
        bottomBar = {
            if (pageData.value == null || pageData.value!!.isNavigationVisible()) {
                // The bottom bar also shows when no page data has arrived yet; the !! is reached
                // only after the null check on the left of || has failed.
                MainBottomBar(MainTab.SETTINGS)
            }
        },
        snackbarHost = {
            AlertSnackBar(snackbarHostState)
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .background(themeColor.surface)
                .padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // PageContent receives the State object itself and reads its value, and its onBack
            // calls the same goBack as the top bar's navigation button.
            PageContent(
                pageData,
                snackbarHostState,
                employeeAccountsLoaded
            ) {
                dataProvider.goBack()
            }
        }
    }
}

/**
 * Picks the body view from the runtime type of the page data and renders nothing for null or any
 * other type. Only the accounts view gets onBack and the shared employeeAccountsLoaded flag, while
 * the pins, profile, accounts and developer options views get the snackbar host.
 */
@Composable
private fun PageContent(
    pageData: androidx.compose.runtime.State<SettingsTabViewData?>,
    snackbarHostState: SnackbarHostState,
    employeeAccountsLoaded: androidx.compose.runtime.MutableState<Boolean>,
    onBack: () -> Unit
) {
    when (pageData.value) {
        is SettingsTabScreenViewData -> SettingsTabViewContent(data = pageData.value as SettingsTabScreenViewData)
        is PinsScreenViewData -> PinsView(
            args = pageData.value as PinsScreenViewData,
            snackbarHostState = snackbarHostState
        )

        is ProfileInfoViewData -> ProfileView(data = pageData.value as ProfileInfoViewData, snackbarHostState = snackbarHostState)
        is SettingsBranchLocatorViewData -> BranchesLocationsView((pageData.value as SettingsBranchLocatorViewData).data)
        is SupportViewData -> SupportView(data = pageData.value as SupportViewData)
        is SettingsAccountsViewData -> ShowSelectAccountView(
            data = pageData.value as SettingsAccountsViewData,
            snackbarHostState = snackbarHostState,
            employeeAccountsLoaded = employeeAccountsLoaded,
            onBack = onBack,
            currentTab = MainTab.SETTINGS
        )

        is DeveloperOptionsViewData -> DeveloperOptionsView(
            pageData.value as DeveloperOptionsViewData,
            snackbarHostState
        )
        is BranchViewData -> DeveloperOptionBranchView(pageData.value as BranchViewData)
        else -> {
        }
    }
}

/**
 * Maps CLOSE to the close icon and every other button type to the back arrow. An action button
 * with its name uppercased is shown only when actionInfo is non-null, and its enabled state is
 * read from isActionEnabled.value while composing.
 */
@Composable
fun SettingsTopAppBar(
    title: String,
    navigationButtonType: NavigationButtonType,
    onNavigationClicked: () -> Unit,
    isNavigationEnabled: androidx.compose.runtime.State<Boolean?>,
    actionInfo: AppBarActionInfo? = null,
    isFilHoleShadowNeeded: Boolean
) {
    val navigationIcon =
        if (navigationButtonType == NavigationButtonType.CLOSE) Icons.Default.Close else Icons.AutoMirrored.Filled.ArrowBack

    // Passing null disables the navigation click; this happens when the flag is false and also
    // when it is still null because the LiveData has not emitted.
    val navigationClick = if (isNavigationEnabled.value == true) onNavigationClicked else null
    // For example, the pins page forces the flag true and gets 0.dp; other pages use whatever the
    // provider returns.
    val horizontalPadding = if (isFilHoleShadowNeeded) 0.dp else 4.dp

    UrTopAppBar(
        modifier = Modifier.padding(horizontal = horizontalPadding),
        title = title,
        actions = {
            if (actionInfo != null) {
                UrTextButton(
                    text = actionInfo.actionName.uppercase(),
                    onClick = { actionInfo.onActionClicked() },
                    enabled = actionInfo.isActionEnabled.value,
                )
            }
        },
        navigationIcon = navigationIcon,
        onNavigationClick = navigationClick
    )
}

/**
 * Shows only a progress bar while isLoading is true; null or false shows the scrolling list. The
 * sections appear in this order: profile, account, EAM, branches, support, legal, developer
 * options and then the app version.
 */
@Composable
fun SettingsTabViewContent(data: SettingsTabScreenViewData) {
    val isLoading = data.isLoading.observeAsState()
    val onLinkClicked = data.onLinkClicked
    val accountInfo = data.accountInfo.observeAsState()
    val isEamAvailable = data.isEamAvailable.observeAsState()

    if (isLoading.value == true) {
        CustomProgressBar()
    } else {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxSize()
                .padding(top = spacing.micro),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SettingsSectionTitle(stringResource(R.string.profile_title))
            // profileInfo is a StateFlow collected as state, and its current string becomes the
            // button label itself.
            SettingsButton(buttonLabel = data.profileInfo.collectAsState().value) { onLinkClicked(SettingsLinkElement.PROFILE) }

            SettingsSectionTitle(stringResource(R.string.settings_selected_account_header))
            // SettingsAccount shows the link prompt when the info is null or noAccount is true,
            // which is exactly the case where the add-user button below is left out.
            SettingsAccount(accountInfo) { onLinkClicked(SettingsLinkElement.ACCOUNT) }
            // A user can be added only to a linked account.
            if (accountInfo.value?.noAccount == false) {
                SettingsButton(buttonLabel = stringResource(R.string.add_user_confirmation_submit_button)) { onLinkClicked(SettingsLinkElement.ADD_USER_TO_ACCOUNT) }
            }

            // The State is passed rather than its value, so the availability check runs inside the
            // section.
            SettingsEamSection(isEamAvailable) { onLinkClicked(SettingsLinkElement.EAM) }
            SettingsBranchLocatorSection { onLinkClicked(SettingsLinkElement.BRANCH_LOCATOR) }

            SettingsSectionTitle(stringResource(R.string.settings_header_support))
            SettingsButton(buttonLabel = stringResource(R.string.settings_support_need_help)) { onLinkClicked(SettingsLinkElement.SUPPORT) }

            SettingsSectionTitle(stringResource(R.string.settings_header_legal))
            // hasTwoButtons shrinks the bottom padding to nano so the privacy policy and terms of
            // use buttons sit together as a pair.
            SettingsButton(
                buttonLabel = stringResource(R.string.legal_privacy_policy),
                hasTwoButtons = true
            ) { onLinkClicked(SettingsLinkElement.PRIVACY_POLICY) }

            SettingsButton(buttonLabel = stringResource(R.string.legal_terms_of_use)) { onLinkClicked(SettingsLinkElement.TERMS_AND_CONDITIONS) }

            // Unlike the LiveData fields, this visibility is a plain Boolean fixed in the view
            // data object, so it changes only when new data is passed.
            DeveloperOptionsSection(data.isDeveloperOptionsSectionVisible, onLinkClicked)

            SettingsAppVersion(data.appVersion)
        }
    }
}

/**
 * Emits nothing at all when the flag is false, so neither the header nor the button takes any
 * space.
 */
@Composable
private fun DeveloperOptionsSection(
    isDeveloperOptionsSectionVisible: Boolean,
    onLinkClicked: (SettingsLinkElement) -> Unit
) {
    if (isDeveloperOptionsSectionVisible) {
        SettingsSectionTitle(stringResource(R.string.settings_developer_options_header_label))
        SettingsButton(buttonLabel = stringResource(R.string.settings_developer_options_body_label)) { onLinkClicked(SettingsLinkElement.DEVELOPER_OPTIONS) }
    }
}

@Composable
fun SettingsEamSection(
    isAvailable: androidx.compose.runtime.State<Boolean?>,
    onLinkClicked: (SettingsLinkElement) -> Unit
) {
    // The section is hidden only when availability is exactly false; a null value from a LiveData
    // that has not emitted still shows it.
    if (isAvailable.value == false) {
        return
    }

    SettingsSectionTitle(stringResource(R.string.settings_header_eam))
    SettingsButton(buttonLabel = stringResource(R.string.settings_eam_title_text)) { onLinkClicked(SettingsLinkElement.EAM) }
}

/**
 * Always shown, with no availability check, unlike the EAM section.
 */
@Composable
fun SettingsBranchLocatorSection(onLinkClicked: (SettingsLinkElement) -> Unit) {
    SettingsSectionTitle(stringResource(R.string.branches))
    SettingsButton(buttonLabel = stringResource(R.string.settings_branch_locator_title_text)) {
        onLinkClicked(
            SettingsLinkElement.BRANCH_LOCATOR
        )
    }
}

@Composable
fun SettingsAppVersion(appVersion: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(spacing.default),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        UrText(
            text = stringResource(R.string.settings_app_version_label, appVersion),
            color = themeColor.onSurface,
            textStyle = themeTypo.labelMedium
        )
    }
}

/**
 * A full-width row with default side padding and a small gap above, so every section header lines
 * up with the buttons under it.
 */
@Composable
private fun SettingsSectionTitle(sectionTitle: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = spacing.default,
                top = spacing.small,
                end = spacing.default,
                bottom = spacing.nano
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        PrometoTitle(sectionTitle)
    }
}

/**
 * A full-width, start-aligned large text button; the bottom padding is small by default, or nano
 * when hasTwoButtons marks it as the first of a pair.
 */
@Composable
private fun SettingsButton(
    buttonLabel: String,
    hasTwoButtons: Boolean = false,
    onClick: () -> Unit
) {
    val paddingBottom = if (hasTwoButtons) spacing.nano else spacing.small
    UrTextButton(
        text = buttonLabel,
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = paddingBottom),
        onClick = onClick,
        textStyle = textButtonStyleLarge,
        fillMaxWidth = true,
        textAlign = TextAlign.Start
    )
}

@Composable
private fun SettingsAccount(
    accountInfo: androidx.compose.runtime.State<AccountInfoViewData?>,
    onLinkClicked: () -> Unit
) {
    // `!= false` is true both for null account info and for noAccount being null or true. For
    // example, before accountInfo emits the link prompt is shown, and only noAccount == false
    // shows the account row, with any null field shown as "".
    if (accountInfo.value?.noAccount != false) {
        SettingsNoLinkedAccountButton(onLinkClicked = onLinkClicked)
    } else {
        SettingsAccountButton(
            accountName = accountInfo.value?.name ?: "",
            accountLocation = accountInfo.value?.location ?: "",
            accountNumber = accountInfo.value?.number ?: "",
            onLinkClicked = onLinkClicked
        )
    }
}

/**
 * The whole row is clickable, so a tap anywhere, including on the switch account label, calls
 * onLinkClicked. The account number is appended straight after the resource string, with no
 * separator added here.
 */
@Composable
private fun SettingsAccountButton(
    accountName: String,
    accountLocation: String,
    accountNumber: String,
    onLinkClicked: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onLinkClicked)
            .padding(
                start = spacing.default,
                top = spacing.micro,
                end = spacing.default,
                bottom = spacing.default
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            UrText(
                text = stringResource(R.string.account_number) + accountNumber,
                color = themeColor.onSurface,
                textStyle = themeTypo.labelMedium
            )

            Row(
                modifier = Modifier
                    .padding(vertical = spacing.nano)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1f lets a long account name take the remaining width and wrap, so it
                // cannot push the switch label off the row.
                UrText(
                    text = accountName,
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = spacing.small),
                    color = themeColor.primary,
                    textStyle = themeTypo.bodyLarge
                )

                // Uppercased and given 1.5 sp letter spacing so the label looks like a button,
                // though it is plain text inside the clickable row.
                UrText(
                    text = stringResource(R.string.switch_account).uppercase(),
                    color = themeColor.primary,
                    textStyle = body2Medium.copy(letterSpacing = 1.5.sp)
                )
            }

            UrText(
                text = accountLocation.uppercase(),
                textStyle = overlineMedium
            )
        }
    }
}

/**
 * Uses the same padding and row-wide click as the account row, so the section keeps the same
 * layout whether or not an account is linked.
 */
@Composable
private fun SettingsNoLinkedAccountButton(onLinkClicked: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onLinkClicked)
            .padding(
                start = spacing.default,
                top = spacing.micro,
                end = spacing.default,
                bottom = spacing.default
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            UrText(
                text = stringResource(R.string.settings_no_accounts_title),
                color = themeColor.onSurface,
                textStyle = themeTypo.labelMedium
            )

            UrText(
                text = stringResource(R.string.link_a_rental_account),
                modifier = Modifier.padding(vertical = spacing.nano),
                color = themeColor.primary,
                textStyle = themeTypo.bodyLarge,
            )
        }
    }
}

@Composable
fun SettingsTabViewContentPreview() {
    // The isLoading SingleLiveEvent is given no value, so the check reads null and the full list
    // renders with the sample profile, account, EAM and developer options values.
    SettingsTabViewContent(
        SettingsTabScreenViewData(
            isLoading = SingleLiveEvent(),
            profileInfo = MutableStateFlow("Alex Sample"),
            accountInfo = MutableLiveData(
                AccountInfoViewData(
                    "Example Corp",
                    "123456789",
                    "Kraków"
                )
            ),
            isEamAvailable = MutableLiveData(true),
            onLinkClicked = {},
            appVersion = "3.2.1",
            isDeveloperOptionsSectionVisible = true,
            isEndYearCampaignVisible = mutableStateOf(false),
            onEndYearCampaignClicked = {},
            isEmployee = mutableStateOf(false),
        )
    )
}

/**
 * Draws a full-width strip that fades vertically from black at the given alpha to transparent. The
 * caller's modifier is applied first, followed by the width, height and gradient background, and
 * the defaults are 0.1 alpha over spacing.micro.
 */
@Composable
fun BottomShadow(
    modifier: Modifier = Modifier,
    alpha: Float = 0.1f,
    height: Dp = spacing.micro
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .background(
                brush = Brush.verticalGradient(
                    listOf(
                        Color.Black.copy(alpha = alpha),
                        Color.Transparent
                    )
                )
            )
    )
}
