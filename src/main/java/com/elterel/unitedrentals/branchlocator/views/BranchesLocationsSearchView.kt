/*
 * Builds the branch locator's search UI in Compose: a top bar that is either an editable query
 * field with a cancel button or the chosen suggestion with back and cancel buttons, above a list
 * of suggestions or branches with loading, empty and no-results states. State is read from
 * BranchesSearchViewData and BranchLocatorSelectionListViewData, and user actions go back through
 * their callbacks or state holders, so these composables keep only local text, focus and scroll
 * state. Typed text is copied into the shared searchQuery, and a debounced effect keyed on it
 * calls onSearchChanged. The current SearchViewScreen picks both the top bar and the list, and the
 * Region picks the hint text.
 */
package com.elterel.unitedrentals.branchlocator.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.branchlocator.viewdata.BranchLocatorSelectionListViewData
import com.elterel.unitedrentals.branchlocator.viewdata.BranchMapMarkerItem
import com.elterel.unitedrentals.branchlocator.viewdata.BranchesSearchViewData
import com.elterel.unitedrentals.branchlocator.viewdata.SearchViewScreen
import com.elterel.unitedrentals.branchlocator.viewdata.SuggestionSearchListItem
import com.elterel.unitedrentals.branchlocator.viewdata.SuggestionType
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.SearchQueryFieldView
import com.elterel.unitedrentals.customviews.compose.SearchQueryFieldWithTextFieldValueView
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.customviews.compose.UrOutlinedButton
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.urshared.app.utils.subdivision.Region
import com.elterel.unitedrentals.urshared.app.utils.subdivision.UnitedStatesState
import com.elterel.unitedrentals.util.extensions.clearFocusOnTap
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce

// The branch search modal dialog: the query field (or the selected item) above the result list.
// One focus flag is shared by the field and the list, so a tap on the list releases the field.
@Composable
fun BranchesLocationsSearchModalDialog(
    data: BranchesSearchViewData,
    dataModal: BranchLocatorSelectionListViewData,
    region: Region,
) {
    // remember keeps one flow instance across recompositions, so the top bar and the content both
    // hold the same object. A flow created without remember would give each recomposition a new,
    // unlinked flag.
    val shouldKeepFocus = remember { MutableStateFlow(true) }
    UrScaffold(
        topBar = {
            SearchQueryFieldViewOnModal(
                searchData = data,
                requestFocus = true,
                shouldKeepFocus = shouldKeepFocus,
                region = region,
            )
        },
    ) {
        // The scaffold's content padding arrives as it and is applied by the content column, after
        // the focus-clearing modifier.
        branchesLocationsSearchModalDialogContent(shouldKeepFocus, dataModal, data, it)
    }
}

// Content of the branch search modal dialog: the result list, with focus cleared on tap
@Composable
private fun branchesLocationsSearchModalDialogContent(
    showModalState: MutableStateFlow<Boolean>,
    viewData: BranchLocatorSelectionListViewData,
    data: BranchesSearchViewData,
    it: PaddingValues,
) {
    // clearFocusOnTap comes before padding, so the tap area covers the whole column, including the
    // padded margin.
    Column(
        modifier = Modifier
            .clearFocusOnTap(showModalState)
            .padding(it),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Reading currentScreen.value here makes the content recompose when the screen changes,
        // switching between the suggestion list and the branch list.
        SearchListView(viewData, data.currentScreen.value)
    }
}

/**
 * Shown only on the SEARCH screen, when a suggestion lookup reports no results and nothing is
 * refreshing. The 100 dp bottom padding comes before fillMaxSize, so the centred block sits 50 dp
 * above the true middle.
 */
@Composable
private fun NoResultsFoundView() {
    Column(
        modifier = Modifier
            .padding(bottom = 100.dp)
            .fillMaxSize()
            .padding(spacing.default),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        PrometoTitle(
            text = stringResource(R.string.no_results_found),
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(spacing.default))

        UrText(
            text = stringResource(R.string.branch_locator_search_no_results_message),
            style = themeTypo.bodyLarge,
            textAlign = TextAlign.Center,
        )
    }
}

// Query field on the search screen, otherwise the selected item
@Composable
private fun SearchQueryFieldViewOnModal(
    searchData: BranchesSearchViewData,
    requestFocus: Boolean = false,
    shouldKeepFocus: MutableStateFlow<Boolean>,
    region: Region,
) {
    // Only SEARCH gets the editable field; LIST and any other screen value show the selected
    // suggestion instead.
    if (searchData.currentScreen.value == SearchViewScreen.SEARCH) {
        SearchQueryFieldViewWithCancel(
            searchData,
            requestFocus,
            shouldKeepFocus,
            region,
        )
    } else {
        SearchViewWithSelectedItem(
            searchData,
        )
    }
}

// Search field of the branch locator. Its text follows the selected suggestion, clearing
// it triggers the clear handler, and tapping the surface opens the search list.
@Composable
fun BranchesLocationsSearchQueryFieldView(searchData: BranchesSearchViewData, region: Region) {
    val focusRequester = remember { FocusRequester() }
    // Starts from the selected suggestion's text, or an empty string when nothing is selected.
    val queryState = remember {
        mutableStateOf(searchData.selectedSuggestionItem.value?.textToDisplay ?: "")
    }
    // Keyed on the selected suggestion, so each new selection overwrites whatever is in the field.
    // For example, choosing "Olathe, KS" sets the text to "Olathe, KS" even if the user had typed
    // something else.
    LaunchedEffect(searchData.selectedSuggestionItem.value) {
        queryState.value = searchData.selectedSuggestionItem.value?.textToDisplay ?: ""
    }
    val baseModifier = Modifier
        .background(color = themeColor.surfaceContainer)
        .fillMaxWidth()
        .clickable {
            // Tapping anywhere on the surrounding box hands control to the search list rather than
            // editing in place.
            searchData.openSearchListView()
        }
    Box(modifier = baseModifier, contentAlignment = Alignment.TopStart) {
        SearchQueryFieldView(
            onDone = {},
            searchQuery = queryState,
            searchHintText = stringResource(getSearchHintResource(region)),
            onChange = {
                if (it.isEmpty()) {
                    // Only a change to empty text is reported, by calling the clear handler; other
                    // edits stay in the local queryState and never reach searchData.
                    searchData.onSearchClear()
                }
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Search
            ),
            shouldKeepFocus = remember { MutableStateFlow(true) },
            focusRequester = focusRequester,
            padding = PaddingValues(end = spacing.nano)
        )
    }
}

/**
 * Shared by the query row and the selected-item row, so the top bar keeps the same height when the
 * screen switches between them.
 */
private val SEARCH_ROW_HEIGHT = 56.dp

@Composable
private fun SearchQueryFieldViewWithCancel(
    searchData: BranchesSearchViewData,
    requestFocus: Boolean = false,
    shouldKeepFocus: MutableStateFlow<Boolean>,
    region: Region
) {
    val focusRequester = remember { FocusRequester() }
    // The Unit key runs this once when the field enters composition. It asks for focus only when
    // requestFocus is true, which the modal always passes.
    LaunchedEffect(Unit) {
        if (requestFocus) {
            focusRequester.requestFocus()
        }
    }
    // Seeded once from searchQuery; later outside changes to searchQuery do not reset this local
    // TextFieldValue.
    val searchQueryState =
        remember { mutableStateOf(TextFieldValue(searchData.searchQuery.value)) }

    // Created again on every recomposition without remember; it only has to hold the current query
    // for the effect below.
    val searchTextFlow =
        MutableStateFlow(searchData.searchQuery.value)

    // Waits until typing pauses before reacting to the query
    LaunchedEffect(searchData.searchQuery.value) {
        // The StateFlow emits its current value once, and debounce holds it for 400 ms. Any change
        // to searchQuery.value cancels this effect before the delay ends and starts a new one.
        // Typing "o", "l", "a" 100 ms apart therefore triggers a single onSearchChanged, 400 ms
        // after the "a". The effect also runs on first composition, so one call follows 400 ms
        // after the field appears.
        searchTextFlow.debounce(400L).collect {
            searchData.onSearchChanged()
        }
    }

    Row(
        modifier = Modifier
            .background(themeColor.surfaceContainer)
            .fillMaxWidth()
            .height(SEARCH_ROW_HEIGHT)
            .padding(end = spacing.medium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier = Modifier.weight(1f)) {
            // onDone calls onSearchChanged at once, without waiting for the debounce delay.
            SearchQueryFieldWithTextFieldValueView(
                onDone = {
                    searchData.onSearchChanged()
                },
                onChange = {
                    searchData.searchQuery.value = searchQueryState.value.text
                },
                textFieldValue = searchQueryState,
                focusRequester = focusRequester,
                searchHintText = stringResource(id = getSearchHintResource(region)),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Search
                ),
                shouldKeepFocus = shouldKeepFocus,
                onIsFocused = {
                    searchQueryState.value.let {
                        // Empty text is left alone, because its caret can only be at 0. Only the
                        // selection changes in the copy; the text stays the same.
                        if (it.text.isNotEmpty()) {
                            /* Here we move the cursor to the end-of-text when the field
                             gets the focus */
                            searchQueryState.value = it.copy(
                                selection = TextRange(it.text.length)
                            )
                        }
                    }
                },
                padding = PaddingValues(top = spacing.micro)
            )
        }
        // The cancel button depends on isSearchViewVisible, unlike the selected-item row, which
        // always shows it.
        if (searchData.isSearchViewVisible.value) {
            UrTextButton(stringResource(id = R.string.cancel).uppercase(), {
                searchData.onSearchCancel()
            })
        }
    }
}


@Composable
private fun SearchViewWithSelectedItem(data: BranchesSearchViewData) {
    // Back arrow, selected text and cancel button. SpaceBetween together with the weighted middle
    // box pushes the cancel button to the end.
    Row(
        modifier = Modifier
            .background(themeColor.surfaceContainer)
            .fillMaxWidth()
            .height(SEARCH_ROW_HEIGHT)
            .padding(
                start = spacing.default,
                end = spacing.medium,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        UrIcon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            modifier = Modifier.clickable {
                // Back returns to the suggestion list through the data holder; the screen switch
                // itself comes from the holder's state.
                data.onBackSearchList()
            },
            contentDescription = "",
            tint = themeColor.primary
        )
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // Limited to one line with an ellipsis, so a long suggestion cannot push the cancel
            // button out of the row. With no selection, the text is empty.
            UrText(
                text = data.selectedSuggestionItem.value?.textToDisplay ?: "",
                modifier = Modifier.padding(start = spacing.default),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = themeTypo.bodyLarge
            )
        }
        UrTextButton(
            text = stringResource(R.string.cancel).uppercase(),
            onClick = {
                data.onSearchCancel()
            }
        )
    }
}

/*
 * Draws the search results list, its loading, empty and no-results states,
 * and a single tappable suggestion row.
 */
@Composable
private fun SearchListView(
    data: BranchLocatorSelectionListViewData,
    screen: SearchViewScreen,
) {
    // The spinner is drawn while refreshing. Both empty-state checks below require that no refresh
    // is running, so a load in progress never shows an empty message.
    if (data.isRefreshing.value) {
        Column(
            modifier = Modifier
                .padding(bottom = 100.dp)
                .fillMaxSize()
                .padding(spacing.default),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CustomProgressBar()
        }
    }
    // On the LIST screen with no branches, the empty message replaces the list, and return skips
    // building the LazyColumn.
    if (screen == SearchViewScreen.LIST && !data.isRefreshing.value && data.branchesData.hasNoData()) {
        EmptyListContent()
        return
    }
    // On the SEARCH screen, the no-results flag from the suggestion data replaces the list in the
    // same way.
    if (screen == SearchViewScreen.SEARCH && !data.isRefreshing.value && data.suggestionData.noResults.value) {
        NoResultsFoundView()
        return
    }
    // Remembered, so the scroll position survives recompositions, such as a refresh flag changing.
    val listState = rememberLazyListState()
    LazyColumn(
        modifier = Modifier
            .background(themeColor.surfaceContainer)
            .fillMaxSize(),
        state = listState,
    ) {
        // SEARCH lists suggestions; every other screen lists branches. The row index is not used.
        if (screen == SearchViewScreen.SEARCH) {
            itemsIndexed(data.suggestionData.elements) { _, item ->
                SuggestionListItemBox(item) { data.suggestionData.onClick(it) }
            }
        } else {
            itemsIndexed(data.branchesData.elements) { _, item ->
                BranchesSearchListItemBox(
                    item,
                    data.branchesData.onClick,
                    data.branchesData.onGetDirectionsClick,
                    data.branchesData.onCallClick
                )
            }
        }
    }
}

@Composable
private fun SuggestionListItemBox(
    item: SuggestionSearchListItem,
    onClick: (SuggestionSearchListItem) -> Unit,
) {
    // Modifier order matters here. clickable is outermost, so the whole row, including the gap,
    // takes taps. The nano bottom padding sits outside the background, so it leaves a strip where
    // the list's surfaceContainer shows through as a divider between rows.
    Box(modifier = Modifier
        .clickable { onClick(item) }
        .padding(bottom = spacing.nano)
        .background(themeColor.background)
        .padding(horizontal = spacing.default, vertical = spacing.medium)
        .fillMaxWidth()
    ) {
        // Text on the left and a chevron on the right, with SpaceBetween separating them across
        // the full width.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            UrText(
                text = item.textToDisplay,
                textStyle = themeTypo.bodyLarge,
            )
            UrIcon(Icons.AutoMirrored.Filled.ArrowRight, "", tint = themeColor.primary)
        }
    }
}

// One branch entry in the search results list, with its address, city,
// action buttons and distance.
@Composable
private fun BranchesSearchListItemBox(
    item: BranchMapMarkerItem,
    onClick: (data: BranchMapMarkerItem) -> Unit,
    onGetDirectionsClicked: (item: BranchMapMarkerItem) -> Unit,
    onCallClicked: (item: BranchMapMarkerItem) -> Unit,
) {
    // Same layering as the suggestion row: a full-row tap target, a nano gap below acting as a
    // divider, then background and inner padding.
    Box(
        modifier =
        Modifier
            .clickable { onClick(item) }
            .padding(bottom = spacing.nano)
            .background(themeColor.background)
            .padding(horizontal = spacing.default, vertical = spacing.medium)
            .fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text and buttons all the width left over after the distance and
            // chevron group, which keeps its natural size.
            Column(
                modifier =
                Modifier
                    .padding(end = spacing.medium)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Business type
                UrText(
                    item.businessType,
                    style = themeTypo.bodyLarge)
                // Branch Address without City and State
                UrText(text = item.address.uppercase(),
                    color = themeColor.outline,
                    style = themeTypo.bodyMedium)
                // Branch City and State
                UrText(text = item.cityState.uppercase(),
                    color = themeColor.outline,
                    style = themeTypo.bodyMedium)
                Spacer(modifier = Modifier.height(spacing.small))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Get directions is always shown; each button passes this item to its own
                    // callback, separate from the row's onClick.
                    UrOutlinedButton(
                        text = stringResource(R.string.get_directions),
                        onClick = {
                            onGetDirectionsClicked.invoke(item)
                        },
                        modifier = Modifier.height(34.dp),
                        shape = RoundedCornerShape(40.dp),
                        contentPadding = PaddingValues(spacing.medium, spacing.nano),
                        leadingIcon = painterResource(R.drawable.directions),
                        textStyle = themeTypo.bodyMedium,
                    )
                    // The call button and its leading spacer appear together only for a non-empty
                    // phone, so no stray gap is left when there is no phone.
                    if (item.formattedPhone.isNotEmpty()) {
                        Spacer(modifier = Modifier.width(spacing.small))
                        UrOutlinedButton(
                            text = stringResource(R.string.call),
                            onClick = {
                                onCallClicked.invoke(item)
                            },
                            modifier = Modifier.height(34.dp),
                            shape = RoundedCornerShape(40.dp),
                            contentPadding = PaddingValues(spacing.medium, spacing.nano),
                            leadingIcon = painterResource(R.drawable.ic_baseline_phone_24),
                            textStyle = themeTypo.bodyMedium,
                        )
                    }
                }
            }
            Row(
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Distance is shown only when it is present. The elvis below only satisfies the
                // type, because State.value cannot be smart cast after the null check.
                if (item.distance.value != null) {
                    UrText(text = item.distance.value ?: "",
                        color = themeColor.outline,
                        style = themeTypo.bodyMedium)
                }
                UrIcon(Icons.AutoMirrored.Filled.ArrowRight, "", tint = themeColor.primary)
            }
        }
    }
}

@Composable
private fun EmptyListContent() {
    // Same layout as the no-results view: the bottom padding comes before fillMaxSize, lifting the
    // centred text 50 dp above the middle.
    Column(
        modifier = Modifier
            .padding(bottom = 100.dp)
            .fillMaxSize()
            .padding(spacing.default),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        PrometoTitle(
            text = stringResource(id = R.string.no_branches_in_area_title),
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(spacing.default))
        UrText(
            text = stringResource(id = R.string.branch_locator_no_branches_message),
            textAlign = TextAlign.Center,
            style = themeTypo.bodyLarge
        )
    }
}

/**
 * Provides the resource id for the search query field placeholder
 *
 * @param region - the user's current region
 *
 * @returns resource id for the search query field placeholder
 */
private fun getSearchHintResource(region: Region): Int {
    // EUROPE and NZD use the hint without a state; every other Region value, NORTH_AMERICA
    // included, uses the default hint.
    return when(region) {
        Region.EUROPE, Region.NZD -> R.string.branch_locator_search_placeholder_no_state
        else -> R.string.branch_locator_search_placeholder
    }
}
@Preview
@Composable
fun BranchesLocationsSearchQueryFieldViewPreview() {
    // The preview uses fixed state and no-op callbacks, so taps and text edits change nothing
    // outside the field.
    BranchesLocationsSearchQueryFieldView(
        searchData = BranchesSearchViewData(
            remember { mutableStateOf("") },
            remember { mutableStateOf(true) },
            remember { mutableStateOf(SearchViewScreen.SEARCH) },
            { },
            { },
            { },
            { },
            remember { mutableStateOf(null) },
            { },
            MutableLiveData(null)
        ),
        region = Region.NORTH_AMERICA
    )
}

@Preview
@Composable
fun BranchesLocationsSearchQueryFieldViewSelectedPreview() {
    // Passes a non-empty selected suggestion, so the LaunchedEffect fills the field with its
    // textToDisplay.
    BranchesLocationsSearchQueryFieldView(
        searchData = BranchesSearchViewData(
            remember { mutableStateOf("Olathe, KS, USA") },
            remember { mutableStateOf(true) },
            remember { mutableStateOf(SearchViewScreen.LIST) },
            { },
            { },
            { },
            { },
            remember { mutableStateOf(SuggestionSearchListItem("Olathe, KS", SuggestionType.CITY)) },
            { },
            MutableLiveData(null)
        ),
        region = Region.NORTH_AMERICA
    )
}

@Preview(showBackground = true)
@Composable
fun SuggestionsListItemBoxPreview() {
    SuggestionListItemBox(
        SuggestionSearchListItem("Olathe, KS", SuggestionType.CITY),
        {})
}

@Preview
@Composable
fun BranchesSearchListItemBoxPreview() {
    // Passes a non-null distance state and a non-empty phone-like string, so the preview renders
    // with its optional parts present.
    BranchesSearchListItemBox(
        BranchMapMarkerItem(
            LatLng(0.0, 0.0),
            "Equipment & tool rentals",
            "123 Sample St",
            "Olathe, KS 12345-6789-6789-6789-6789-6789123456789 6789-6789-6789",
            UnitedStatesState.Kansas,
            "G10",
            "2223334444",
            "7am - 5pm",
            "Closed",
            "Closed",
            "US",
            remember { mutableStateOf(true) },
            remember { mutableStateOf("12.34567") }
        ),
        {}, {}, {}
    )
}

@Preview(showBackground = true)
@Composable
fun SearchQueryFieldViewWithCancelPreview() {
    // Everything is remembered so the preview state survives recomposition; all callbacks are
    // no-ops.
    val searchData = BranchesSearchViewData(
        remember { mutableStateOf("Olathe, KS, USA") },
        remember { mutableStateOf(true) },
        remember { mutableStateOf(SearchViewScreen.LIST) },
        {}, {}, {}, {},
        remember { mutableStateOf(SuggestionSearchListItem("Olathe, KS", SuggestionType.CITY)) },
        {}, MutableLiveData(null)
    )
    // requestFocus is false, so no focus request runs. The debounced effect still fires its no-op
    // callback once after 400 ms.
    SearchQueryFieldViewWithCancel(searchData, false, remember { MutableStateFlow(false) }, Region.NORTH_AMERICA)
}
