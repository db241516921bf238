package com.elterel.unitedrentals.branchlocator.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.branchlocator.viewdata.BranchLocatorSelectionListViewData
import com.elterel.unitedrentals.branchlocator.viewdata.SearchViewScreen
import com.elterel.unitedrentals.branchlocator.viewdata.SuggestionSearchListItem
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/*
 * Draws the search results list, its loading, empty and no-results states,
 * and a single tappable suggestion row.
 */
@Composable
private fun SearchListView(
    data: BranchLocatorSelectionListViewData,
    screen: SearchViewScreen,
) {
    // No return here: while refreshing, the list below is still composed, and both empty-state
    // checks are skipped.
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
    // Empty and no-results views are shown only once refreshing has finished.
    if (screen == SearchViewScreen.LIST && !data.isRefreshing.value && data.branchesData.hasNoData()) {
        EmptyListContent()
        return
    }
    if (screen == SearchViewScreen.SEARCH && !data.isRefreshing.value && data.suggestionData.noResults.value) {
        NoResultsFoundView()
        return
    }
    // This is remembered only when the list is reached, so showing an empty state drops it and
    // scrolling restarts at the top.
    val listState = rememberLazyListState()
    LazyColumn(
        modifier = Modifier
            .background(themeColor.surfaceContainer)
            .fillMaxSize(),
        state = listState,
    ) {
        // Only SEARCH shows suggestions; every other screen shows branches.
        if (screen == SearchViewScreen.SEARCH) {
            itemsIndexed(data.suggestionData.elements) { _, item ->
                SuggestionListItemBox(item) { data.onSuggestionSelected(it) }
            }
        } else {
            itemsIndexed(data.branchesData.elements) { _, item ->
                BranchListItemBox(item, data)
            }
        }
    }
}

@Composable
private fun SuggestionListItemBox(
    item: SuggestionSearchListItem,
    onClick: (SuggestionSearchListItem) -> Unit,
) {
    // The click covers the nano bottom gap too; the background starts after it, so the gap shows
    // the list's surfaceContainer color between rows.
    Box(modifier = Modifier
        .clickable { onClick(item) }
        .padding(bottom = spacing.nano)
        .background(themeColor.background)
        .padding(horizontal = spacing.default, vertical = spacing.medium)
        .fillMaxWidth()
    ) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            UrText(
                text = item.textToDisplay,
                textStyle = themeTypo.bodyLarge,
            )
            UrIcon(Icons.AutoMirrored.Filled.ArrowRight, "", tint = themeColor.primary)
        }
    }
}
