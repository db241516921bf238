/*
 * Composes an employee account search screen: a header with cancel, a search field with a submit
 * button, and the shared UI state rendered from the view model, whose link clicks are routed here.
 * Links carrying an account id end the flow through onAccountSelected, and links the view model
 * claims are left to it. Four filter links set a local selection that opens a bottom sheet with
 * the matching picker. Each picker writes its choice to the view model, runs a new search and
 * clears the selection to close the sheet. On entering composition, the shared deep-link router's
 * action handler is pointed at this view model.
 */
package com.elterel.unitedrentals.accounts.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.ui.shared.RenderSharedUiState
import com.elterel.unitedrentals.ui.shared.SharedDeepLinkRouter
import com.elterel.unitedrentals.ui.shared.UrSharedActionHandler
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.AccountSelectorDeepLink
import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.EmployeeAccountSelectorViewModel
import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.filter.CountryFilterItem
import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.filter.StateFilterItem
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import org.koin.compose.viewmodel.koinViewModel

/**
 * Which filter bottom sheet is open; a null selection in the screen means none is.
 */
private enum class EmployeeFilterSelection { COUNTRY, STATE, CITY, ZIPCODE }

/**
 * Account search for employees: the list, filters and favourites come from the shared view
 * model's view data; the country, state, city and zip pickers open here. A chosen account is
 * handed to onAccountSelected, which switches to it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EmployeeAccountSelectorScreen(
    navController: NavHostController,
    onClose: () -> Unit,
    onAccountSelected: (String) -> Unit,
    viewModel: EmployeeAccountSelectorViewModel = koinViewModel(),
    enableBackHandler: Boolean = true,
) {
    // Back presses close the screen only while enableBackHandler is true; otherwise this handler
    // does not intercept them.
    BackHandler(enabled = enableBackHandler) { onClose() }
    // Both flows are collected as Compose state, so each emission recomposes the screen with the
    // latest UI state and query text.
    val uiState by viewModel.uiState.collectAsState()
    val searchQuery by viewModel.searchQuery.collectAsState()
    // Held with remember, not rememberSaveable, so an open picker is lost when the activity is
    // recreated.
    var selection by remember { mutableStateOf<EmployeeFilterSelection?>(null) }

    // Keyed on the view model, so loadAccounts runs once per view model instance rather than on
    // every recomposition.
    LaunchedEffect(viewModel) { viewModel.loadAccounts() }

    // Order matters: an extracted account id wins before the view model sees the URL, and the view
    // model gets the URL before the suffix checks. Example: if extractAccountId returns null and
    // handleDeepLink returns false for a URL ending in /select_state, selection becomes STATE and
    // the state sheet shows on the next recomposition. A URL matching no case is passed to
    // SharedDeepLinkRouter.route with the nav controller.
    val onLink: (String) -> Unit = { url ->
        val accountId = AccountSelectorDeepLink.extractAccountId(url)
        when {
            accountId != null -> onAccountSelected(accountId)
            // A true result means the view model took the URL and nothing else happens; false
            // falls through to the picker suffix checks.
            viewModel.handleDeepLink(url) -> Unit
            url.endsWith("/select_country") -> selection = EmployeeFilterSelection.COUNTRY
            url.endsWith("/select_state") -> selection = EmployeeFilterSelection.STATE
            url.endsWith("/select_city") -> selection = EmployeeFilterSelection.CITY
            url.endsWith("/select_zipcode") -> selection = EmployeeFilterSelection.ZIPCODE
            else -> SharedDeepLinkRouter.route(navController, url)
        }
    }

    // Keyed on the view model, so the router's action handler is installed again for each new view
    // model instance; it forwards each action URL to handleDeepLink and returns its result.
    DisposableEffect(viewModel) {
        SharedDeepLinkRouter.setActionHandler(object : UrSharedActionHandler {
            override fun handleAction(url: String): Boolean = viewModel.handleDeepLink(url)
        })
        DeepLinkHandlerDisposer()
    }

    Column(modifier = Modifier.fillMaxSize()) {
        EmployeeAccountSelectorSelectionHeader(
            stringResource(R.string.employee_account_selector_view_title),
            stringResource(R.string.cancel),
            onClose
        )
        // The text field takes the remaining width through weight(1f), leaving the submit button
        // its natural width.
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            // Each keystroke only stores the query in the view model; on this screen, search is
            // called from the submit button and from the pickers.
            OutlinedTextField(
                value = searchQuery,
                onValueChange = { viewModel.updateSearchQuery(it) },
                modifier = Modifier.weight(1f),
                placeholder = ComposableSingletons.searchPlaceholder,
                leadingIcon = ComposableSingletons.searchIcon,
                singleLine = true,
            )
            // Each tap of submit calls onSearchBarTapped and then search, in that order.
            TextButton(onClick = { viewModel.onSearchBarTapped(); viewModel.search() }) {
                UrText(stringResource(R.string.submit))
            }
        }
        // Link clicks inside the rendered shared UI state go through onLink above.
        RenderSharedUiState(uiState = uiState, onClick = onLink)
    }

    // Clearing selection removes the sheet on the next recomposition. It is used both for the
    // sheet's own dismiss request and after each pick.
    val dismiss = { selection = null }
    // The sheets are composed after the Column, outside it, and at most one shows because
    // selection holds a single value.
    when (selection) {
        EmployeeFilterSelection.COUNTRY -> ModalBottomSheet(onDismissRequest = dismiss) {
            // The list starts empty and fills once getAvailableCountries returns, so the sheet
            // first renders no rows. The producer runs each time the country sheet enters
            // composition.
            val countries by produceState(emptyList<CountryFilterItem>(), viewModel) {
                value = viewModel.getAvailableCountries()
            }
            CountrySelectionContent(
                viewModel.getCurrentCountry(),
                onCountryClick = { viewModel.selectCountry(it); viewModel.search(); dismiss() },
                onClose = dismiss,
                countries,
            )
        }
        EmployeeFilterSelection.STATE -> ModalBottomSheet(onDismissRequest = dismiss) {
            // States are read directly on each recomposition of the sheet, with no empty first
            // frame as in the country picker.
            StateSelectionContent(
                viewModel.getCurrentState(),
                onStateClick = { viewModel.selectState(it); viewModel.search(); dismiss() },
                onClose = dismiss,
                viewModel.getAvailableStates(),
            )
        }
        EmployeeFilterSelection.CITY -> ModalBottomSheet(onDismissRequest = dismiss) {
            // The city picker gets no validity check here; CitySelectionContent passes trimmed
            // text.
            CitySelectionContent(
                viewModel.getCurrentCity(),
                onCityClick = { viewModel.updateCity(it); viewModel.search(); dismiss() },
                onClose = dismiss,
            )
        }
        EmployeeFilterSelection.ZIPCODE -> ModalBottomSheet(onDismissRequest = dismiss) {
            // isAvailable gates the apply button through isZipCodeValid for the field's current
            // text.
            ZipcodeSelectionContent(
                viewModel.getCurrentZipcode(),
                onZipcodeClick = { viewModel.updateZipcode(it); viewModel.search(); dismiss() },
                onClose = dismiss,
                isAvailable = { viewModel.isZipCodeValid(it) },
            )
        }
        null -> Unit
    }
}

/**
 * The title fills the row through weight(1f), pushing the cancel button to the end; the screen and
 * every picker sheet use this header.
 */
@Composable
fun EmployeeAccountSelectorSelectionHeader(title: String, cancelText: String, onCancel: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        UrText(title, modifier = Modifier.weight(1f).padding(8.dp))
        TextButton(onClick = onCancel) { UrText(cancelText) }
    }
}

/**
 * A full-width clickable row whose trailing check icon, tinted with the theme primary and without
 * a content description, is drawn only when isSelected.
 */
@Composable
fun FilterSelectionItem(text: String, isSelected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        UrText(text, modifier = Modifier.weight(1f))
        if (isSelected) Icon(Icons.Default.Check, null, tint = getThemeColor().primary)
    }
}

/**
 * Lists countries lazily, one item per index. The key lookup, the content-type lookup and the row
 * content are all built from the same countries list, so an index names the same country in each.
 * The click callback accepts a null country.
 */
@Composable
fun CountrySelectionContent(
    selectedCountry: CountryFilterItem?,
    onCountryClick: (CountryFilterItem?) -> Unit,
    onClose: () -> Unit,
    countries: List<CountryFilterItem>,
) {
    Column {
        EmployeeAccountSelectorSelectionHeader(stringResource(R.string.country), stringResource(R.string.cancel), onClose)
        // The theme's outlineVariant colour is read once here and handed to every row's content.
        val content = CountryListItemContent(countries, selectedCountry, onCountryClick, getThemeColor().outlineVariant)
        LazyColumn {
            // The key lookup is given each country's code, so a row's identity follows its country
            // rather than its index.
            items(
                countries.size,
                key = CountryItemKeyLookup({ it.code }, countries),
                contentType = CountryItemContentTypeLookup(CountryItemsNullKey, countries)
            ) { index -> with(content) { Content(index) } }
        }
    }
}

/**
 * The same lazy list as the country picker, for states; its click callback takes a non-null state.
 */
@Composable
private fun StateSelectionContent(
    selectedState: StateFilterItem?,
    onStateClick: (StateFilterItem) -> Unit,
    onClose: () -> Unit,
    states: List<StateFilterItem>,
) {
    Column {
        EmployeeAccountSelectorSelectionHeader(stringResource(R.string.state), stringResource(R.string.cancel), onClose)
        val content = StateListItemContent(states, selectedState, onStateClick, getThemeColor().outlineVariant)
        LazyColumn {
            items(
                states.size,
                key = StateItemKeyLookup({ it.country.name + it.code }, states),
                contentType = StateItemContentTypeLookup(StateItemsNullKey, states)
            ) { index -> with(content) { Content(index) } }
        }
    }
}

/**
 * A free-text city field with an apply button that sends the entered text.
 */
@Composable
fun CitySelectionContent(city: String, onCityClick: (String) -> Unit, onClose: () -> Unit) {
    // Keyed on city, so the field resets whenever a different city is passed in; otherwise edits
    // stay local until the button is pressed.
    var text by remember(city) { mutableStateOf(city) }
    Column(modifier = Modifier.padding(bottom = 16.dp)) {
        EmployeeAccountSelectorSelectionHeader(stringResource(R.string.city), stringResource(R.string.cancel), onClose)
        OutlinedTextField(
            value = text,
            onValueChange = { text = it },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            label = ComposableSingletons.cityLabel,
            trailingIcon = ComposableSingletons.citySearchIcon,
            singleLine = true,
        )
        // Surrounding spaces are trimmed before the callback, so "  Austin " is sent as "Austin",
        // and an empty field sends an empty string.
        Button(
            onClick = { onCityClick(text.trim()) },
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            content = ComposableSingletons.cityButtonText,
        )
    }
}

/**
 * A free-text zip code field whose apply button is enabled by the caller's isAvailable check.
 */
@Composable
fun ZipcodeSelectionContent(
    zipcode: String,
    onZipcodeClick: (String) -> Unit,
    onClose: () -> Unit,
    isAvailable: (String) -> Boolean,
) {
    // Keyed on zipcode, so the field resets to a newly passed zip code and keeps local edits
    // otherwise.
    var text by remember(zipcode) { mutableStateOf(zipcode) }
    Column(modifier = Modifier.padding(bottom = 16.dp)) {
        EmployeeAccountSelectorSelectionHeader(stringResource(R.string.zip_code), stringResource(R.string.cancel), onClose)
        OutlinedTextField(
            value = text,
            onValueChange = { text = it },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            label = ComposableSingletons.zipCodeLabel,
            trailingIcon = ComposableSingletons.zipCodeSearchIcon,
            singleLine = true,
        )
        // Unlike the city, the zip code is sent untrimmed. The button is enabled only while
        // isAvailable returns true for the current text, which is checked again on each edit
        // because the edit recomposes this function.
        Button(
            onClick = { onZipcodeClick(text) },
            enabled = isAvailable(text),
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            content = ComposableSingletons.zipCodeButtonText,
        )
    }
}
