package com.elterel.unitedrentals.branchlocator.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.branchlocator.viewdata.BranchesSearchViewData
import com.elterel.unitedrentals.branchlocator.viewdata.SearchViewScreen
import com.elterel.unitedrentals.branchlocator.viewdata.SuggestionSearchListItem
import com.elterel.unitedrentals.branchlocator.viewdata.SuggestionType
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.urshared.app.utils.subdivision.Region
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
private fun EmptyListContent() {
    // The bottom padding comes before fillMaxSize, so the column fills the space above it and its
    // centred content sits 50dp above the true centre. With 100dp, half goes to each side of the
    // shift. Moving that padding after fillMaxSize would change the offset.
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
    return when(region) {
        // Only EUROPE and NZD get the placeholder without a state. Every other region, including
        // any added later, falls through to the default that has one.
        Region.EUROPE, Region.NZD -> R.string.branch_locator_search_placeholder_no_state
        else -> R.string.branch_locator_search_placeholder
    }
}
@Preview
@Composable
fun BranchesLocationsSearchQueryFieldViewPreview() {
    // This preview shows an empty query on the SEARCH screen. All callbacks are no-ops, so nothing
    // in it reacts to input.
    BranchesLocationsSearchQueryFieldView(
        data = BranchesSearchViewData(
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
    // This preview shows a chosen city suggestion on the LIST screen, to check how the field looks
    // when a suggestion is selected.
    BranchesLocationsSearchQueryFieldView(
        data = BranchesSearchViewData(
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
