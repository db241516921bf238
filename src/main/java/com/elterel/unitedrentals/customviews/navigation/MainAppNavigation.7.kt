package com.elterel.unitedrentals.customviews.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.presenters.orders.FilterCategory
import com.elterel.unitedrentals.equipment.filters.contractid.ContractIdFilterSelectorViewModel
import com.elterel.unitedrentals.equipment.filters.jobsites.JobsiteFilterSelectorViewModel
import com.elterel.unitedrentals.equipment.filters.jobsites.JobsiteListItemView
import com.elterel.unitedrentals.equipment.filters.purchaseorder.PurchaseOrderFilterSelectorViewModel
import com.elterel.unitedrentals.equipment.filters.purchaseorder.PurchaseOrderListItemView
import com.elterel.unitedrentals.equipment.filters.rentals.RentalCounterListItemView
import org.koin.compose.viewmodel.koinViewModel

// region filters
private fun NavGraphBuilder.gotoFilterContract(navController: NavController) =
    slideHorizontallyComposable(
        route = "filter_contract", deepLinks = NavigationDeepLinksPatterns.Filters.contract
    ) {
        // Inside a navigation destination, koinViewModel scopes to this back stack entry, so
        // selections live as long as the entry does.
        val contractIdFilterSelectorViewModel =
            koinViewModel<ContractIdFilterSelectorViewModel>()

        // No tabNameId is passed here, unlike the tabbed filters, because this route has no tab
        // argument.
        FiltersContainerViewForComposable(
            filterSelectorViewModel = contractIdFilterSelectorViewModel,
            titleHeader = R.string.contract_id,
            searchBarHint = R.string.contract_id,
            filterCategory = FilterCategory.CONTRACT_ID,
            searchFilterItemView = { contractIdListItems, paddingValue ->
                RentalCounterListItemView(
                    rentalSelectorListItem = contractIdListItems,
                    paddingValue = paddingValue,
                    contractIdFilterSelectorViewModel.searchQuery
                ) { contractIdFilterSelectorViewModel.onFilterSelected(contractIdListItems) }
            },
            navController = navController
        )

    }

/**
 * Navigating here requires a tab name segment, for example "filter_po/someTab"; a bare "filter_po"
 * does not match this route.
 */
fun NavGraphBuilder.gotoFilterPurchaseOrder(navController: NavController) =
    slideHorizontallyComposable(
        route = "filter_po/{tabName}",
        NavigationArgumentsPatterns.Filters.tabName,
        NavigationDeepLinksPatterns.Filters.purchaseOrder

    ) { backStackEntry ->
        val purchaseOrderFilterSelectorViewModel =
            koinViewModel<PurchaseOrderFilterSelectorViewModel>()
        // The key must match the "{tabName}" placeholder in the route. The value is null when the
        // entry carries no arguments or no such key, and that null is passed on as-is.
        val tabId = backStackEntry.arguments?.getString("tabName")

        FiltersContainerViewForComposable(
            filterSelectorViewModel = purchaseOrderFilterSelectorViewModel,
            titleHeader = R.string.purchase_order,
            searchBarHint = R.string.purchase_order,
            filterCategory = FilterCategory.PURCHASE_ORDER,
            tabNameId = tabId,
            searchFilterItemView = { poListItem, paddingValue ->
                PurchaseOrderListItemView(
                    purchaseOrderSelectorListItem = poListItem, paddingValue = paddingValue
                ) { purchaseOrderFilterSelectorViewModel.onFilterSelected(poListItem) }
            },
            navController = navController
        )

    }

fun NavGraphBuilder.gotoFilterJobsite(navController: NavController) =
    slideHorizontallyComposable(
        route = "filter_jobsite/{tabName}",
        NavigationArgumentsPatterns.Filters.tabName,
        NavigationDeepLinksPatterns.Filters.jobsite
    ) { backStackEntry ->
        val jobsiteFilterSelectorViewModel =
            koinViewModel<JobsiteFilterSelectorViewModel>()
        // Same lookup as the purchase-order screen; the key must match the "{tabName}" segment of
        // this route.
        val tabId = backStackEntry.arguments?.getString("tabName")

        FiltersContainerViewForComposable(
            filterSelectorViewModel = jobsiteFilterSelectorViewModel, titleHeader = R.string.jobsite,
            searchBarHint = R.string.equipment_filters_jobsite_search_placeholder,
            filterCategory = FilterCategory.JOBSITE,
            tabNameId = tabId,
            searchFilterItemView = { jobsiteListItem, paddingValue ->
                JobsiteListItemView(
                    jobsiteListItem = jobsiteListItem, paddingValue = paddingValue
                ) { jobsiteFilterSelectorViewModel.onFilterSelected(jobsiteListItem) }
            },
            navController = navController
        )

    }

private fun NavGraphBuilder.gotoFilterEquipmentName(navController: NavController) =
    slideHorizontallyComposable(
        route = "filter_name",
        deepLinks = NavigationDeepLinksPatterns.Filters.equipment
    ) {
        val equipmentIdFilterSelectorViewModel =
            koinViewModel<EquipmentNameFilterSelectorViewModel>()
        // Equipment names use the type-listing view rather than the shared search container.
        TypeListingFilterView(
            navController,
            equipmentIdFilterSelectorViewModel,
            FilterCategory.EQUIPMENT_NAME
        )
    }
