package com.elterel.unitedrentals.branchlocator.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.branchlocator.viewdata.BranchLocatorSelectionListViewData
import com.elterel.unitedrentals.branchlocator.viewdata.BranchesSearchViewData
import com.elterel.unitedrentals.branchlocator.viewdata.SearchViewScreen
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.urshared.app.utils.subdivision.Region
import com.elterel.unitedrentals.util.extensions.clearFocusOnTap
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import kotlinx.coroutines.flow.MutableStateFlow

// Content of the branch search modal dialog: the result list, with focus cleared on tap
@Composable
private fun branchesLocationsSearchModalDialogContent(
    showModalState: MutableStateFlow<Boolean>,
    viewData: BranchLocatorSelectionListViewData,
    data: BranchesSearchViewData,
    it: PaddingValues,
) {
    // clearFocusOnTap comes before padding(it), so taps on the padded area also clear focus.
    Column(
        modifier = Modifier
            .clearFocusOnTap(showModalState)
            .padding(it),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The screen value is read here, during composition, and handed to the list as a plain
        // value.
        SearchListView(viewData, data.currentScreen.value)
    }
}

@Composable
private fun NoResultsFoundView() {
    // The bottom padding is applied before fillMaxSize, so the column fills the space above a
    // 100.dp gap and its centered content sits above the true center. The inner spacing.default
    // padding then insets the content on every side.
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
    // Only the SEARCH screen shows the editable field. Every other screen value falls through to
    // the selected-item view.
    if (searchData.currentScreen.value == SearchViewScreen.SEARCH) {
        // requestFocus defaults to false, so the field takes focus only when the caller asks.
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
