package com.elterel.unitedrentals.branchlocator.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.branchlocator.viewdata.BranchesSearchViewData
import com.elterel.unitedrentals.customviews.compose.SearchQueryFieldWithTextFieldValueView
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.urshared.app.utils.subdivision.Region
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce

private val SEARCH_ROW_HEIGHT = 56.dp

@Composable
private fun SearchQueryFieldViewWithCancel(
    searchData: BranchesSearchViewData,
    requestFocus: Boolean = false,
    shouldKeepFocus: MutableStateFlow<Boolean>,
    region: Region
) {
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, so focus is requested once on entering composition, not on recomposition.
    LaunchedEffect(Unit) {
        if (requestFocus) {
            focusRequester.requestFocus()
        }
    }
    // remember keeps the cursor and selection across recompositions. searchQuery is read only on
    // first composition.
    val searchQueryState =
        remember { mutableStateOf(TextFieldValue(searchData.searchQuery.value)) }

    val searchTextFlow =
        MutableStateFlow(searchData.searchQuery.value)

    // Waits until typing pauses before reacting to the query
    LaunchedEffect(searchData.searchQuery.value) {
        // Keyed on the query value, so each edit restarts the effect and cancels the pending wait;
        // onSearchChanged runs only once the query has stayed unchanged for 400 ms. It also runs
        // once, 400 ms after first composition.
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
        // weight(1f) gives the field the width left over by the cancel button.
        Box(modifier = Modifier.weight(1f)) {
            // The keyboard Search action calls onSearchChanged at once, skipping the debounce.
            // Edits only copy the text into searchQuery, which restarts the debounced effect.
            SearchQueryFieldWithTextFieldValueView(
                onSearch = {
                    searchData.onSearchChanged()
                },
                onSearchBarChanged = {
                    searchData.searchQuery.value = searchQueryState.value.text
                },
                searchQueryState = searchQueryState,
                focusRequester = focusRequester,
                hint = stringResource(id = getSearchHintResource(region)),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Search
                ),
                isKeyboardShouldMaintainFocus = shouldKeepFocus,
                isReSearch = true,
                onFocusChanged = {
                    searchQueryState.value.let {
                        // An empty field has no cursor position to move. For "abc" the cursor goes
                        // to index 3.
                        if (it.text.isNotEmpty()) {
                            /* Here we move the cursor to the end-of-text when the field
                             gets the focus */
                            searchQueryState.value = it.copy(
                                selection = TextRange(it.text.length)
                            )
                        }
                    }
                },
                paddingValues = PaddingValues(top = spacing.micro)
            )
        }
        // The cancel button is composed only while isSearchViewVisible is true.
        if (searchData.isSearchViewVisible.value) {
            UrTextButton(stringResource(id = R.string.cancel).uppercase(), {
                searchData.onSearchCancel()
            })
        }
    }
}
