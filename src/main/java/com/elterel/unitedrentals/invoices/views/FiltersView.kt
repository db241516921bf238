package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.FilterableInvoice
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceFilterType
import com.elterel.unitedrentals.urshared.ui.filter.invoice.TabFilterOptions
import com.elterel.unitedrentals.util.ui.theme.themeColor
import org.threeten.bp.LocalDate

/**
 * Fixed lower bound, unlike the closed-invoice bound, which moves with today's date.
 */
private val OpenInvoicesDateFilterMinDate = LocalDate.of(1990, 1, 1)

// Closed invoices can only be filtered back to twelve months before today
private fun closedInvoicesDateFilterMinDate(): LocalDate = LocalDate.now().minusMonths(12)

@Composable
internal fun FiltersModal(
	tabOptions: TabFilterOptions,
	pendingFiltersState: PendingFiltersState,
	onSaveButtonClicked: (
		updatedFilters: List<FilterableInvoice>,
	) -> Unit,
	onBackButtonClicked: () -> Unit,
	isClosedInvoices: Boolean,
	onJobsitesClicked: () -> Unit,
	onOrderedByClicked: () -> Unit,
	onPurchaseOrderClicked: () -> Unit,
) {
	if (isClosedInvoices) {
		ClosedInvoicesFiltersModal(
			tabOptions,
			pendingFiltersState,
			onSaveButtonClicked = onSaveButtonClicked,
			onBackButtonClicked,
			onJobsitesClicked,
			onOrderedByClicked,
			onPurchaseOrderClicked,
		)
	} else {
		OpenInvoicesFiltersModal(
			tabOptions,
			pendingFiltersState,
			onSaveButtonClicked = onSaveButtonClicked,
			onBackButtonClicked,
			onJobsitesClicked,
			onOrderedByClicked,
			onPurchaseOrderClicked,
		)
	}
}

/**
 * A modal that displays the open invoices filters view
 *
 * @param tabOptions All options used to populate the view
 * @param pendingFiltersState The current holder of the filter information
 * @param onSaveButtonClicked called when the save button is pressed
 * @param onBackButtonClicked called when back button has been pressed on the modal view
 */
@Composable
internal fun OpenInvoicesFiltersModal(
	tabOptions: TabFilterOptions,
	pendingFiltersState: PendingFiltersState,
	onSaveButtonClicked: (
		updatedFilters: List<FilterableInvoice>,
	) -> Unit,
	onBackButtonClicked: () -> Unit,
	onJobsitesClicked: () -> Unit,
	onOrderedByClicked: () -> Unit,
	onPurchaseOrderClicked: () -> Unit,
) {
	val focusManager = LocalFocusManager.current
	Column(
		modifier = Modifier
			.background(themeColor.surface),
	) {
		// Ends with Unit so that the lambda has the type () -> Unit, whatever onSaveButtonClicked
		// returns.
		val onSaveClicked = {
			focusManager.clearFocus()
			val result = mutableListOf<FilterableInvoice>().apply {
				// The saved list starts with a copy of the invoice filters, then gets one extra
				// filter for each of the jobsite, ordered-by and purchase-order selections. An
				// empty selection adds nothing.
				addAll(pendingFiltersState.invoiceFilters.value)
				if (pendingFiltersState.jobsite.value.isNotEmpty()) {
					add(FilterableInvoice.Factory.createForJobsite(pendingFiltersState.jobsite.value))
				}
				if (pendingFiltersState.orderedBy.value.isNotEmpty()) {
					add(FilterableInvoice.Factory.createForOrderedBy(pendingFiltersState.orderedBy.value))
				}
				if (pendingFiltersState.purchaseOrder.value.isNotEmpty()) {
					add(FilterableInvoice.Factory.createForPurchaseOrder(pendingFiltersState.purchaseOrder.value))
				}
			}
			onSaveButtonClicked(result)
			Unit
		}

		val onResetClicked = {
			onResetFilters(focusManager, pendingFiltersState)
		}

		// Checks the same four sources that onSaveClicked reads, so it is false only when saving
		// would produce an empty list.
		val hasActiveFilters = pendingFiltersState.invoiceFilters.value.isNotEmpty() ||
			pendingFiltersState.jobsite.value.isNotEmpty() ||
			pendingFiltersState.orderedBy.value.isNotEmpty() ||
			pendingFiltersState.purchaseOrder.value.isNotEmpty()

		FilterViewHeader(
			onSaveClicked,
			onBackButtonClicked,
			onResetClicked,
			hasActiveFilters,
		)

		OpenFiltersView(
			tabOptions,
			pendingFiltersState,
			onJobsitesClicked,
			onOrderedByClicked,
			onPurchaseOrderClicked,
		)
	}
}

private fun onResetFilters(
	focusManager: FocusManager,
	pendingFiltersState: PendingFiltersState,
) {
	focusManager.clearFocus()
	// Every source is set to an empty list, so hasActiveFilters becomes false and saving
	// afterwards yields an empty list.
	pendingFiltersState.invoiceFilters.value = listOf()
	pendingFiltersState.jobsite.value = listOf()
	pendingFiltersState.orderedBy.value = listOf()
	pendingFiltersState.purchaseOrder.value = listOf()
}

/*
 * A list of filters. A filter can only be added once. If the filter already exists, then the current filter will be
 * updated with the new value
 */
private fun List<FilterableInvoice>.updateFilter(
	filter: FilterableInvoice,
): MutableList<FilterableInvoice> {
	// Only the first filter of the same type is replaced. The receiver is never changed. For
	// example, [X1, Y] updated with X2 gives [X2, Y], and a new type Z is appended to give [X1, Y,
	// Z].
	val index = indexOfFirst { it.type() == filter.type() }

	val mutableList = this.toMutableList()
	if (index >= 0) {
		mutableList[index] = filter
	} else {
		mutableList.add(filter)
	}

	return mutableList
}

private fun List<FilterableInvoice>.removeByType(
	type: InvoiceFilterType,
): List<FilterableInvoice> {
	// Drops every filter of this type and returns a new list.
	return this.filterNot { it.type() == type }
}

/**
 * Both libraries number months 1 to 12, so monthValue passes straight through.
 */
private fun LocalDate.toKotlinxLocalDate() = kotlinx.datetime.LocalDate(
	year,
	monthValue,
	dayOfMonth,
)
