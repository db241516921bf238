package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.FilterableInvoice
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceFilterType
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceStatusFilter
import com.elterel.unitedrentals.urshared.ui.filter.invoice.TabFilterOptions
import com.elterel.unitedrentals.util.extensions.clearFocusOnScroll
import com.elterel.unitedrentals.util.extensions.clearFocusOnTap
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import org.threeten.bp.LocalDate

/**
 * Earliest date offered by the open invoices date filter.
 */
private val OpenInvoicesDateFilterMinDate = LocalDate.of(1990, 1, 1)

@Composable
fun OpenFiltersView(
    tabOptions: TabFilterOptions,
    pendingFiltersState: PendingFiltersState,
    onJobsitesClicked: () -> Unit,
    onOrderedByClicked: () -> Unit,
    onPurchaseOrderClicked: () -> Unit
) {
    val focusManager = LocalFocusManager.current
    val scrollState = rememberScrollState()
    val keepFocusOnTap = remember { mutableStateOf(false) }
    // Remembered so the LaunchedEffect keyed on this flow starts once rather than on every
    // recomposition.
    val shouldKeepFocus = remember { MutableStateFlow(false) }

    // Debounced so that quick focus hand-overs between fields don't drop the focus
    LaunchedEffect(shouldKeepFocus) {
        // A later value arriving within 100 ms cancels a pending clear, so focus is cleared only
        // when false is the last value for 100 ms.
        shouldKeepFocus.debounce(100).collectLatest { keepFocus ->
            if (!keepFocus) {
                focusManager.clearFocus()
            }
        }
    }

    // Only the first status filter is read; without one the selection is empty.
    val statusFilter = pendingFiltersState.invoiceFilters.value
        .filterIsInstance<InvoiceStatusFilter>()
        .firstOrNull()
    val statuses = statusFilter?.let { filter ->
        filter.statuses
    } ?: listOf()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(getThemeColor().surface)
            .clearFocusOnScroll(focusManager, keepFocusOnTap)
            .clearFocusOnTap(shouldKeepFocus)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        tabOptions.statusItems.let { items ->
            StatusSection(
                items = items,
                statuses = statuses,
                onStatusClicked = remember(statuses, pendingFiltersState, tabOptions) {
                    { status: InvoiceStatus ->
                        val updatedStatuses = if (statuses.contains(status)) {
                            // statuses is the list captured when this lambda was remembered; it is
                            // a remember key, so each toggle starts from the current selection.
                            statuses.minus(status)
                        } else {
                            statuses.plus(status)
                        }

                        // An empty selection drops the status filter entirely instead of keeping
                        // one with no statuses.
                        val invoiceFilters = if (updatedStatuses.isEmpty()) {
                            pendingFiltersState.invoiceFilters.value.removeByType(InvoiceFilterType.STATUS)
                        } else {
                            pendingFiltersState.invoiceFilters.value
                                .updateFilter(
                                    filter = InvoiceStatusFilter(
                                        statuses = updatedStatuses
                                            .sortedWith(
                                                comparator = compareByDescending<InvoiceStatus> { item ->
                                                    tabOptions.statusItems.indexOfFirst { it.value == item }
                                                }.thenBy { it.toString() }
                                            )
                                    )
                                )
                        }

                        pendingFiltersState.invoiceFilters.value = invoiceFilters
                    }
                }
            )
        }

        FiltersHorizontalDivider(PaddingValues(bottom = 6.dp))

        CommonContentFiltersView(
            tabOptions,
            pendingFiltersState,
            OpenInvoicesDateFilterMinDate,
            onJobsitesClicked,
            onOrderedByClicked,
            onPurchaseOrderClicked,
            keepFocusOnTap,
            shouldKeepFocus
        )
    }
}

@Composable
fun ClosedInvoicesFiltersModal(
    tabOptions: TabFilterOptions,
    pendingFiltersState: PendingFiltersState,
    onSaveButtonClicked: (List<FilterableInvoice>) -> Unit,
    onBackButtonClicked: () -> Unit,
    onJobsitesClicked: () -> Unit,
    onOrderedByClicked: () -> Unit,
    onPurchaseOrderClicked: () -> Unit
) {
    val focusManager = LocalFocusManager.current

    // Closing commits the pending filters through onSaveButtonClicked.
    val onCloseClicked = remember(focusManager, pendingFiltersState, onSaveButtonClicked) {
        {
            onSaveButtonClicked(pendingFiltersState.invoiceFilters.value)
            focusManager.clearFocus()
        }
    }

    val onResetClicked: () -> Unit = remember(focusManager, pendingFiltersState) {
        {
            onResetFilters(focusManager, pendingFiltersState)
        }
    }

    // Any of the four pending sources counts, so the header reflects filters held outside
    // invoiceFilters as well.
    val hasFilters = pendingFiltersState.invoiceFilters.value.isNotEmpty() ||
        pendingFiltersState.jobsite.value.isNotEmpty() ||
        pendingFiltersState.orderedBy.value.isNotEmpty() ||
        pendingFiltersState.purchaseOrder.value.isNotEmpty()

    FilterViewHeader(
        onClose = onCloseClicked,
        onReset = onResetClicked,
        onBack = onBackButtonClicked,
        hasFilters = hasFilters
    )

    ClosedFiltersView(
        tabOptions,
        pendingFiltersState,
        onJobsitesClicked,
        onOrderedByClicked,
        onPurchaseOrderClicked
    )
}
