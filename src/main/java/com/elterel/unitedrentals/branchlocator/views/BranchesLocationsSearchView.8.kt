package com.elterel.unitedrentals.branchlocator.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.LatLng
import com.elterel.unitedrentals.branchlocator.viewdata.BranchMapMarkerItem
import com.elterel.unitedrentals.branchlocator.viewdata.BranchesSearchViewData
import com.elterel.unitedrentals.branchlocator.viewdata.SearchViewScreen
import com.elterel.unitedrentals.branchlocator.viewdata.SuggestionSearchListItem
import com.elterel.unitedrentals.branchlocator.viewdata.SuggestionType
import com.elterel.unitedrentals.urshared.app.utils.subdivision.Region
import com.elterel.unitedrentals.urshared.app.utils.subdivision.UnitedStatesState
import kotlinx.coroutines.flow.MutableStateFlow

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
    // The city line is overlong so the preview shows how the item lays out text that cannot fit on
    // one line. The empty lambdas leave every action a no-op.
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
    // Each state is wrapped in remember so it survives recomposition of the preview rather than
    // being rebuilt on every pass.
    val d = BranchesSearchViewData(
        remember { mutableStateOf("Olathe, KS, USA") },
        remember { mutableStateOf(true) },
        remember { mutableStateOf(SearchViewScreen.LIST) },
        {}, {}, {}, {},
        remember { mutableStateOf(SuggestionSearchListItem("Olathe, KS", SuggestionType.CITY)) },
        {}, MutableLiveData(null)
    )
    // The flow is remembered for the same reason, so the field keeps one instance across
    // recompositions.
    SearchQueryFieldViewWithCancel(d, false, remember { MutableStateFlow(false) }, Region.NORTH_AMERICA)
}
