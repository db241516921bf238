package com.elterel.unitedrentals.customviews.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.presenters.orders.FilterCategory
import com.elterel.unitedrentals.equipment.filters.BaseFilterSelectorViewModel
import com.elterel.unitedrentals.equipment.filters.DisplayFilterItem
import com.elterel.unitedrentals.equipment.filters.FiltersContainerView
import com.elterel.unitedrentals.equipment.filters.orderedby.OrderedByFilterSelectorViewModel
import com.elterel.unitedrentals.equipment.filters.orderedby.OrderedByListItem
import com.elterel.unitedrentals.equipment.filters.orderedby.OrderedByListItemView
import com.elterel.unitedrentals.equipment.filters.status.StatusFilterListItem
import com.elterel.unitedrentals.equipment.filters.status.StatusFilterSelectorViewModel
import com.elterel.unitedrentals.equipment.filters.status.StatusListItemView
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.androidx.compose.koinViewModel

// Shared filter container hosted by the filter screen destinations.
@Composable
private fun <T : DisplayFilterItem> FiltersContainerViewForComposable(
    model: BaseFilterSelectorViewModel<T>,
    headerTitleResId: Int,
    searchbarHintResId: Int,
    category: FilterCategory,
    tabName: String? = null,
    itemComposeView: @Composable (T, PaddingValues) -> Unit,
    controller: NavController,
) {
    // Keyed on Unit, so selections load once when this destination enters composition, not on
    // every recomposition.
    LaunchedEffect(key1 = Unit) {
        model.getFilterSelections(tabName)
    }
    val isTextSearchVisible = model.isTextSearchVisible
    val itemsCountState: State<Int?> = model.itemsCountEvent.observeAsState()
    val remarksState: State< String?> = model.remarksEvent.observeAsState()
    val isLoadingState: State<Boolean?> = model.isLoadingEvent().observeAsState()
    val isViewEquipmentButtonEnabledState: State<Boolean?> = model.isViewEquipmentButtonEnabledEvent().observeAsState()
    // Remembered so the typed search text survives recomposition of this screen.
    val searchtext =  remember { mutableStateOf("") }
    val textChangeFlow = remember { MutableStateFlow(true) }
    val snapshotList = model.displayFilterItemsSnapshotList

    // Remembered so the callback stays the same across recompositions and is rebuilt only when
    // model, category or controller change.
    val onViewEquipmentButtonClick: () -> Unit = remember(model, category, controller) {
        {
            // The model handles the click before the destination is popped, while this screen is
            // still on the back stack.
            model.handleViewEquipmentButtonClicked(category)
            controller.popBackStack()
        }
    }

    val onClearButtonClick = remember(model, category) {
        {
            model.clearSelections(category)
        }
    }

    val onCancelButtonClick: () -> Unit = remember(model, controller) {
        {
            // Cancel reaches the model before popping, so the model handles it while this screen
            // is still on the back stack.
            model.handleCancelClicked()
            controller.popBackStack()
        }
    }

    val onTextChange = remember(model) {
        { text: String ->
            model.filterByText(text)
        }
    }

    FiltersContainerView(
        headerTitleResId,
        searchbarHintResId,
        isTextSearchVisible,
        searchtext,
        textChangeFlow,
        itemsCountState,
        remarksState,
        isViewEquipmentButtonEnabledState,
        isLoadingState,
        onViewEquipmentButtonClick,
        onClearButtonClick,
        onCancelButtonClick,
        snapshotList,
        itemComposeView,
        onTextChange)
}
private fun NavGraphBuilder.gotoFilterStatusScreen(navController: NavHostController) {
    slideHorizontallyComposable(
        route = "filter_status",
        deepLinks = NavigationDeepLinksPatterns.Filters.status
    ) {
        val model: StatusFilterSelectorViewModel = koinViewModel()
        // Status passes 0 as the search hint resource and no tabName, so getFilterSelections
        // receives null here.
        FiltersContainerViewForComposable(model, R.string.status, searchbarHintResId = 0, category = FilterCategory.STATUS, itemComposeView = { statusListItem, padding ->
            val onItemSelectedClick = remember(model) {
                { item: StatusFilterListItem ->
                    model.onFilterSelected(item)
                }
            }
            StatusListItemView(
                statusListItem = statusListItem,
                padding = padding,
                onItemSelected = onItemSelectedClick,
            )
        }, controller = navController)
    }
}
fun NavGraphBuilder.gotoFilterOrderedBy(navController: NavController) {
    slideHorizontallyComposable(
        route = "filter_ordered_by/{tabName}",
        arguments = NavigationArgumentsPatterns.Filters.tabName,
        deepLinks = NavigationDeepLinksPatterns.Filters.orderedBy
    ) { navBackStackEntry ->
        val tabName = navBackStackEntry.arguments?.getString("tabName")
        val model: OrderedByFilterSelectorViewModel = koinViewModel()
        FiltersContainerViewForComposable(model, R.string.ordered_by_search_view_hint, R.string.ordered_by_search_view_hint_value, FilterCategory.ORDERED_BY, tabName, itemComposeView = { orderedByListItem, padding ->
            val onItemSelectedClick: (OrderedByListItem) -> Unit = remember(model, orderedByListItem) {
                {
                    // The lambda ignores its argument and always selects the row's own item, so it
                    // is keyed on orderedByListItem to rebuild when the row's item changes.
                    model.onFilterSelected(orderedByListItem)
                }
            }
            OrderedByListItemView(
                orderedByListItem = orderedByListItem,
                padding = padding,
                onItemSelected = onItemSelectedClick,
            )
        }, controller = navController)
    }
}
