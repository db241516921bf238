/*
 * Builds a full-screen filter picker in Compose. It has a top bar with cancel and clear actions
 * and an optional search field. Below that it shows either a progress indicator or a lazily drawn
 * list of filter rows, then an optional remarks line and an apply button labelled with a result
 * count. Callers own all the state and pass it in as State holders and a SnapshotStateList; the
 * view reads them and writes only searchQuery, which it sets to empty on clear. Each row is drawn
 * by a caller-supplied composable, which can use getFilterItemModifier for selection highlighting,
 * click handling and a test tag.
 */
package com.elterel.unitedrentals.equipment.filters

import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.SearchQueryFieldView
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.util.DoubleClickGuard
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Previews the list variant: the item list is empty, so only the remarks text and an enabled apply
 * button are shown.
 */
@Composable
@PreviewLightDark
fun FiltersContainerViewPreview() {
    FiltersContainerView(
        headerTitleResId = R.string.jobsite,
        searchbarHintResId = R.string.ordered_by_search_view_hint_value,
        isTextSearchBarVisible = true,
        searchQuery = remember {
            mutableStateOf("")
        },
        shouldKeepFocus = remember { MutableStateFlow(true) },
        resultsAmount = remember {
            // A count of 2 selects the quantity-2 plural form of apply_filters and is also passed
            // as its format argument.
            mutableIntStateOf(2)
        },
        remarksString = remember {
            mutableStateOf("SDASD")
        },
        isFilterButtonEnabled = remember {
            mutableStateOf(true)
        },
        isLoading = remember {
            mutableStateOf(false)
        },
        onApplyAction = {

        },
        onClearAction = {

        },
        onCancelAction = {

        },
        items = SnapshotStateList<ListFilterItem>(),
        itemComposeView = { item: ListFilterItem, padding ->
            FilterItemComposable(currentItem = item, padding) {

            }
        },
        onSearchQueryChanged = {

        }
    )
}

/**
 * Previews the loading variant: isLoading is true, so the progress bar takes the list's place, and
 * the apply button is disabled.
 */
@Composable
@PreviewLightDark
fun FiltersContainerLoadingViewPreview() {
    FiltersContainerView(
        headerTitleResId = R.string.jobsite,
        searchbarHintResId = R.string.ordered_by_search_view_hint_value,
        isTextSearchBarVisible = true,
        searchQuery = remember {
            mutableStateOf("")
        },
        shouldKeepFocus = remember { MutableStateFlow(true) },
        resultsAmount = remember {
            mutableIntStateOf(2)
        },
        remarksString = remember {
            mutableStateOf("SDASD")
        },
        isFilterButtonEnabled = remember {
            mutableStateOf(false)
        },
        isLoading = remember {
            mutableStateOf(true)
        },
        onApplyAction = {

        },
        onClearAction = {

        },
        onCancelAction = {

        },
        items = SnapshotStateList<ListFilterItem>(),
        itemComposeView = { item: ListFilterItem, padding ->
            FilterItemComposable(currentItem = item, padding) {

            }
        },
        onSearchQueryChanged = {

        }
    )
}

/**
 * The nullable State parameters are read defensively: a null isLoading or isFilterButtonEnabled
 * counts as false, and a null resultsAmount counts as 0. Any T works as long as itemComposeView
 * can draw it.
 */
@Composable
fun <T : DisplayFilterItem> FiltersContainerView(@StringRes headerTitleResId: Int,
                                                 @StringRes searchbarHintResId: Int,
                                                 isTextSearchBarVisible: Boolean,
                                                 searchQuery: MutableState<String>,
                                                 shouldKeepFocus: MutableStateFlow<Boolean>,
                                                 resultsAmount: State<Int?>,
                                                 remarksString: State<String?>,
                                                 isFilterButtonEnabled: State<Boolean?>,
                                                 isLoading: State<Boolean?>,
                                                 onApplyAction: () -> Unit,
                                                 onClearAction: () -> Unit,
                                                 onCancelAction: () -> Unit,
                                                 items: SnapshotStateList<T>,
                                                 itemComposeView: @Composable (T, PaddingValues) -> Unit,
                                                 onSearchQueryChanged: (String) -> Unit) {
    // Captured once in composition so the clear and done callbacks can dismiss the keyboard later.
    val manager = LocalFocusManager.current
    // remember without keys keeps the first SnapshotStateList instance for the life of this
    // composable. Changes inside that list still recompose the rows, but a different list passed
    // on a later call is not picked up.
    val filtersList = remember { items }
    // System back does the same as the close icon: it only calls onCancelAction.
    BackHandler {
        onCancelAction.invoke()
    }
    UrScaffold(topBar = {
        Column(modifier = Modifier.shadow(elevation = 2.dp)) {

            // the top bar itself
            CancelTitleClearTopAppBar(titleResId = headerTitleResId, onCancelAction) {
                // resets the search text and hides the keyboard
                searchQuery.value = ""
                // The query is reset and focus dropped before onClearAction runs, so the caller's
                // handler sees an empty searchQuery.
                manager.clearFocus()
                onClearAction()
            }

            // The FocusRequester is remembered inside this branch, so it exists only while the
            // search bar is shown.
            if (isTextSearchBarVisible) {
                // the search  text bar
                val focusRequester = remember {
                    FocusRequester()
                }
                // Done only dismisses the keyboard. Each text change is forwarded to
                // onSearchQueryChanged, and shouldKeepFocus is passed through unchanged.
                SearchQueryFieldView(onDone = {
                    // hides the keyboard
                    manager.clearFocus()
                }, onChange = {
                    // the actual search call
                    onSearchQueryChanged.invoke(it)
                }, searchQuery = searchQuery, focusRequester = focusRequester,
                    searchHintText = stringResource(id = searchbarHintResId), shouldKeepFocus = shouldKeepFocus)
            }
        }})
    {
        // the content of the screen
        Column(modifier = Modifier
            .padding(it)
            .padding(bottom = getSpacing().default)
            .fillMaxSize()) {

            // Loading and list are exclusive, and both take weight 1f, so the remarks and button
            // stay pinned to the bottom either way.
            if (isLoading.value == true) {
                // box where the progress bar can fly in
                Box(modifier = Modifier.fillMaxSize().weight(1f)) {
                    CustomProgressBar()
                }
            } else {
                // the list
                LazyColumn(modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)) {

                    // No key is given, so rows are identified by position. Reordering filtersList
                    // recomposes rows by index rather than moving them.
                    itemsIndexed(filtersList) { index: Int, item: T ->
                        itemComposeView.invoke(item, PaddingValues(horizontal = getSpacing().default,
                            vertical = getSpacing().medium))
                        // Dividers go only between rows. With 3 items, indices 0 and 1 get one and
                        // index 2 does not; a single item gets none.
                        if(index < filtersList.size - 1) {
                            UrHorizontalDivider(Modifier.padding(start = getSpacing().default), widthFraction = 0.5f)
                        }
                    }
                }
            }

            //text area
            if (!remarksString.value.isNullOrEmpty()) {
                // The !! relies on the isNullOrEmpty check just above, which rules out null before
                // this line reads the value again.
                UrText(text = remarksString.value!!, modifier = Modifier
                    .padding(horizontal = getSpacing().default,
                        vertical = getSpacing().small)
                    .fillMaxWidth(), color = getThemeColor().outline,
                    textAlign = TextAlign.Center, style = getThemeTypo().bodyMedium)
            }

            // button
            UrHorizontalDivider(Modifier.padding(bottom = getSpacing().default), widthFraction = 1f)

            // Fixed 48dp height, centred horizontally in the column.
            Box(modifier = Modifier
                .height(48.dp)
                .align(Alignment.CenterHorizontally)) {

                // The same fallback count feeds both the plural selection and the displayed
                // number; a null count renders the quantity-0 form. The button is enabled only
                // when the state holds exactly true.
                UrButton(
                    text = pluralStringResource(R.plurals.apply_filters, resultsAmount.value ?: 0, resultsAmount.value ?: 0),
                    onClick = onApplyAction,
                    modifier = Modifier.width(width = dimensionResource(R.dimen.btn_medium_width)),
                    enabled = isFilterButtonEnabled.value == true
                )
            }
        }
    }
}

/**
 * The close icon calls onCancelAction directly. The upper-cased clear button first goes through
 * DoubleClickGuard.preventDoubleClick, which then calls onClearAction.
 */
@Composable
fun CancelTitleClearTopAppBar(@StringRes titleResId: Int, onCancelAction: () -> Unit, onClearAction: () -> Unit) {
    UrTopAppBar(
        title = stringResource(id = titleResId),
        actions = {
            UrTextButton(
                text = stringResource(R.string.clear).uppercase(),
                onClick = {
                    DoubleClickGuard.preventDoubleClick { onClearAction.invoke() }
                }
            )
        },
        onNavigationClick = onCancelAction,
        navigationIcon = Icons.Default.Close
    )
}

/**
 * composed lets the modifier read theme values inside composition. Modifier order matters here.
 * The micro vertical padding is outside the background, so gaps between rows stay unhighlighted.
 * clickable comes after the background but before paddingValue, so the whole highlighted area,
 * padding included, responds to taps. Selected items get primaryContainer; others stay
 * transparent.
 */
fun <T : DisplayFilterItem> Modifier.getFilterItemModifier(currentItem: T, testTag: String, paddingValue: PaddingValues, onClick: (T) -> Unit) = composed {
    fillMaxWidth()
        .padding(vertical = getSpacing().micro)
        .background(
            color = if (currentItem.isSelected)
                getThemeColor().primaryContainer
            else
                Color.Transparent,
        )
        .clickable { onClick(currentItem) }
        .padding(paddingValue)
        .height(IntrinsicSize.Min)
        .semantics {
            // Exposes testTag as a resource id in the semantics tree, so UI Automator-based tests
            // can find rows by it.
            testTagsAsResourceId = true
        }
        .testTag(testTag)
}
