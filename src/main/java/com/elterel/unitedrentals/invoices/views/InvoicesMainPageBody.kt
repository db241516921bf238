/*
 * Lays out the invoices screen body: a column with the theme's surface background holds a padded
 * box, and inside it the main invoice content. The class takes screen state, the view model and
 * navigation hooks at construction. Its invoke builds an InvoicesViewCallbacks set that sends each
 * user action either to InvoicesViewModel or to the side drawer. The filter and sorting actions
 * set the drawer's content before opening it in the given coroutine scope, so the drawer opens on
 * the right panel. A tap on an item does something different when multi-selection is showing.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.DrawerState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.accounts.AccountListItem
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.InvoicesViewModel
import com.elterel.unitedrentals.invoices.filters.InvoiceFilter
import com.elterel.unitedrentals.invoices.navigation.NavigationViewModel
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesViewCallbacks
import com.elterel.unitedrentals.invoices.views.liveData.InvoicesLiveData
import com.elterel.unitedrentals.util.extensions.closeSnackBarOnTap
import com.elterel.unitedrentals.util.ui.theme.themeColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The State parameters are read inside invoke rather than copied at construction, so each
 * recomposition sees their current values, such as the multi-selection flag and the list-empty
 * flag.
 */
internal class InvoicesMainPageBody(
    private val snackbarHostState: SnackbarHostState,
    private val viewModel: InvoicesViewModel,
    private val pagerState: PagerState,
    private val accessGranted: MutableState<Boolean>,
    private val showMultiSelection: State<Boolean>,
    private val onItemClicked: (item: InvoiceListItem) -> Unit,
    private val drawerContentState: MutableState<DrawerContent>,
    private val coroutineScope: CoroutineScope,
    private val drawerState: DrawerState,
    private val orderedByPrefix: String,
    private val unknownValueString: String,
    private val navigationViewModel: NavigationViewModel,
    private val invoicesLiveData: InvoicesLiveData,
    private val isRawListEmpty: State<Boolean?>,
    private val arePdfsForSharingLoading: State<Boolean?>,
    private val hasLinkedAccountState: State<Boolean>,
    private val currentAccount: MutableState<AccountListItem?>
) {

    /**
     * This makes an instance callable like a composable that takes the scaffold's padding. The
     * padding goes on the inner Box, not on the Column, so the surface background also fills the
     * padded area.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        Column(
            modifier = Modifier.background(themeColor.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The box receives the snackbar host state through closeSnackBarOnTap and wraps all of
            // the main content.
            Box(
                modifier = Modifier
                    .padding(padding)
                    .closeSnackBarOnTap(snackbarHostState),
                contentAlignment = Alignment.TopStart
            ) {
                // A new callbacks object is built on every recomposition. isLoading counts a null
                // loading state as not loading. removeFilter takes the InvoiceFilter from the
                // second element of filterPageData's pair, removes the tapped entry from it with
                // the ordered-by prefix and the unknown-value string, then stores and applies the
                // result.
                MainContent(
                    viewModel = viewModel,
                    pagerState = pagerState,
                    isAccessGranted = accessGranted,
                    callbacks = InvoicesViewCallbacks(
                        onItemClicked = {
                            if (showMultiSelection.value) {
                                // While multi-selection is showing, a tap goes straight to
                                // selectItem without debouncing and does not open the item.
                                viewModel.selectItem(it)
                            } else {
                                // Outside multi-selection, the tap handler runs through
                                // debounceClicks on the view model.
                                viewModel.debounceClicks { onItemClicked(it) }
                            }
                        },
                        onAddPayments = { viewModel.toggleIsMultiSelectionTurnedOn() },
                        onFiltersButtonClicked = {
                            viewModel.callFilteringOptionsClickedEvent(pagerState.currentPage == 0)
                            drawerContentState.value = DrawerContent.Filters
                            coroutineScope.launch { drawerState.open() }
                        },
                        onOptionSelected = { viewModel.setSavedSelection() },
                        removeFilter = {
                            val updatedFilterData = ((viewModel.filterPageData.value as Pair<*, *>)
                                .second as InvoiceFilter)
                                .removeFilter(it, orderedByPrefix, unknownValueString)

                            viewModel.storeAndApplyFilterData(updatedFilterData)
                        },
                        onClearFilters = { viewModel.onClearAllFilters(true) },
                        onClearAll = { viewModel.onClearAllFilters(false) },
                        onSortingOptionsClicked = {
                            viewModel.callSortingOptionsClickedEvent(pagerState.currentPage == 0)
                            drawerContentState.value = DrawerContent.Sorting
                            coroutineScope.launch { drawerState.open() }
                        },
                        cancelSelectingPayments = { viewModel.toggleIsMultiSelectionTurnedOn() },
                        startSelectingItem = {
                            if (!showMultiSelection.value && it.isPaymentAvailable) {
                                // The guard makes sure multi-selection is off, so this toggle
                                // always turns it on. It only fires for items whose
                                // isPaymentAvailable is true.
                                viewModel.toggleIsMultiSelectionTurnedOn()
                                // The item that started the selection is selected straight away,
                                // so it becomes the first item in the new selection.
                                viewModel.selectItem(it)
                            }
                        },
                        onGoToLinkAccountClicked = { navigationViewModel.destination("accounts") }
                    ),
                    isMultiSelectionOn = showMultiSelection.value,
                    invoicesLiveData = invoicesLiveData,
                    // An unknown (null) list state counts as empty
                    hasInvoices = isRawListEmpty.value == false,
                    isLoading = arePdfsForSharingLoading.value == true,
                    hasLinkedAccountState = hasLinkedAccountState,
                    currentAccount = currentAccount
                )
            }
        }
    }

}
