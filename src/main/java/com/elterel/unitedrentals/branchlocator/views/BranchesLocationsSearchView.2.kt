package com.elterel.unitedrentals.branchlocator.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.elterel.unitedrentals.branchlocator.viewdata.BranchesSearchViewData
import com.elterel.unitedrentals.customviews.compose.SearchQueryFieldView
import com.elterel.unitedrentals.urshared.app.utils.subdivision.Region
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import kotlinx.coroutines.flow.MutableStateFlow

// Search field of the branch locator. Its text follows the selected suggestion, clearing
// it triggers the clear handler, and tapping the surface opens the search list.
@Composable
fun BranchesLocationsSearchQueryFieldView(searchData: BranchesSearchViewData, region: Region) {
    // Remembered so recompositions reuse one requester.
    val focusRequester = remember { FocusRequester() }
    // Seeded from the current selection so the first frame already shows its text before the
    // effect runs.
    val queryState = remember {
        mutableStateOf(searchData.selectedSuggestionItem.value?.textToDisplay ?: "")
    }
    // The remember initializer runs only once, so this effect re-syncs the text whenever the
    // selected suggestion changes; a null selection empties the field.
    LaunchedEffect(searchData.selectedSuggestionItem.value) {
        queryState.value = searchData.selectedSuggestionItem.value?.textToDisplay ?: ""
    }
    val baseModifier = Modifier
        .background(color = themeColor.surfaceContainer)
        .fillMaxWidth()
        .clickable {
            // The whole surface, not just the text, opens the search list.
            searchData.openSearchListView()
        }
    Box(modifier = baseModifier, contentAlignment = Alignment.TopStart) {
        SearchQueryFieldView(
            onSearch = {},
            queryState = queryState,
            hint = stringResource(getSearchHintResource(region)),
            onQueryChanged = {
                if (it.isEmpty()) {
                    // Only an emptied field reaches the search data; other edits stay local to the
                    // field.
                    searchData.onSearchClear()
                }
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Search
            ),
            disableKeyDetection = remember { MutableStateFlow(true) },
            focusRequester = focusRequester,
            requestFocus = false,
            padding = PaddingValues(end = spacing.nano),
            isFocusable = true,
            onCancel = {}
        )
    }
}
