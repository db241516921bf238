/*
 * Builds the invoice filter modal, in an open-invoices or closed-invoices variant, with a header
 * (back, reset, save) and a scrollable body of filter sections. Every section reads from and
 * writes to one shared PendingFiltersState. Status, type, date and balance choices are kept as
 * typed FilterableInvoice entries in invoiceFilters, one per type, through updateFilter and
 * removeByType. Jobsite, ordered-by and purchase-order choices stay as plain lists until save,
 * when they are turned into filters and appended. Focus is driven by a MutableStateFlow that is
 * debounced for 100 ms and clears focus unless a field has just asked to keep it.
 */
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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceStatusFilter
import com.elterel.unitedrentals.util.extensions.clearFocusOnScroll
import com.elterel.unitedrentals.util.extensions.clearFocusOnTap
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrIconButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import androidx.compose.runtime.MutableState
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.infrastructure.time.toLocalDateThreeTen
import com.elterel.unitedrentals.invoices.filters.FiltersPresentationTextData
import com.elterel.unitedrentals.invoices.filters.TextPresentationColor
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceBalanceRangeFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceDateRangeFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceTypeFilter
import com.elterel.unitedrentals.util.extensions.removeDecimalPart
import java.math.BigDecimal
import androidx.compose.ui.text.font.FontWeight
import com.elterel.unitedrentals.urshared.transactions.entity.ItemsFilter
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import com.elterel.unitedrentals.customviews.compose.UrFilterChip
import com.elterel.unitedrentals.data.util.capitalizing
import com.elterel.unitedrentals.ui.component.DatePickerDialogView
import com.elterel.unitedrentals.util.toLocalDateFromUTC
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.zIndex
import com.elterel.unitedrentals.customviews.compose.UrOutlinedTextField
import com.elterel.unitedrentals.customviews.compose.UrSpacer
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormatConfig
import com.elterel.unitedrentals.util.LocaleAwareDateFormatter
import kotlinx.coroutines.flow.collect
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.automirrored.filled.ArrowRight
import androidx.compose.ui.focus.FocusDirection
import com.elterel.unitedrentals.invoices.formatter.NumberToCurrencyVisualFormatter
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo

/**
 * Earliest date offered for open invoices. It reaches CommonContentFiltersView as minDate, where
 * it bounds the from picker, and also the to picker while no from date is chosen.
 */
private val OpenInvoicesDateFilterMinDate = LocalDate.of(1990, 1, 1)

// Closed invoices can only be filtered back to twelve months before today
private fun closedInvoicesDateFilterMinDate(): LocalDate = LocalDate.now().minusMonths(12)

// Draws the balance fields above the neighbouring sections.
private const val SECTIONS_Z_INDEX = 1f

// An amount being typed: digits with at most one decimal point and two decimals; empty is valid.
private fun String.isValidCurrency() = matches(Regex("^\\d*(\\.\\d{0,2})?$"))

/**
 * Routes to the closed or open variant and passes the same state and callbacks to both. Either
 * way, a save reports one combined List<FilterableInvoice>. The closed variant has no status
 * section, and its dates are bounded to the past twelve months.
 */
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
	// Captured here so that both the save and reset handlers drop keyboard focus before they read
	// or clear the pending state.
	val focusManager = LocalFocusManager.current
	Column(
		modifier = Modifier
			.background(themeColor.surface),
	) {
		// Builds the result in a fixed order: the existing invoice filters first, then one filter
		// each for jobsite, ordered-by and purchase order, each added only when its list is
		// non-empty. Example: a status filter and a date filter, plus three jobsites and no
		// ordered-by or PO, give three entries, the last being the jobsite filter.
		val onSaveClicked = {
			focusManager.clearFocus()
			val result = mutableListOf<FilterableInvoice>().apply {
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

		// Reset empties all four selections at once. Afterwards hasActiveFilters is false, so the
		// header's reset button turns disabled.
		val onResetClicked = {
			onResetFilters(focusManager, pendingFiltersState)
		}

		// True when any of the four pending lists holds something. It only enables the reset
		// button; save stays available either way.
		val hasActiveFilters = pendingFiltersState.invoiceFilters.value.isNotEmpty() ||
			pendingFiltersState.jobsite.value.isNotEmpty() ||
			pendingFiltersState.orderedBy.value.isNotEmpty() ||
			pendingFiltersState.purchaseOrder.value.isNotEmpty()

		// The positional arguments match FilterViewHeader's parameter order: save, back, reset,
		// enabled flag.
		FilterViewHeader(
			onSaveClicked,
			onBackButtonClicked,
			onResetClicked,
			hasActiveFilters,
		)

		// The open body adds the status section on top of the sections shared with closed
		// invoices.
		OpenFiltersView(
			tabOptions,
			pendingFiltersState,
			onJobsitesClicked,
			onOrderedByClicked,
			onPurchaseOrderClicked,
		)
	}
}

/**
 * Shared by both modals. Focus is cleared first, then each list is replaced with an empty one,
 * which recomposes every section into its unselected state.
 */
private fun onResetFilters(
	focusManager: FocusManager,
	pendingFiltersState: PendingFiltersState,
) {
	focusManager.clearFocus()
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
	// Only the first entry with the same type is considered. Example: [Status, DateRange] updated
	// with a new DateRange gives [Status, newDateRange] in the same slot, while a BalanceRange
	// filter is appended at the end.
	val index = indexOfFirst { it.type() == filter.type() }

	// Works on a copy, so the receiver is left untouched. Callers assign the result back to the
	// state, and that assignment is what triggers recomposition.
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
	// Removes every entry of that type. An emptied selection therefore leaves no filter behind,
	// rather than a filter holding an empty list.
	return this.filterNot { it.type() == type }
}

/**
 * Copies year, month and day from the ThreeTen date used by the pickers into the kotlinx.datetime
 * date that InvoiceDateRangeFilter stores.
 */
private fun LocalDate.toKotlinxLocalDate() = kotlinx.datetime.LocalDate(
	year,
	monthValue,
	dayOfMonth,
)

@Composable
fun OpenFiltersView(
    tabOptions: TabFilterOptions,
    pendingFiltersState: PendingFiltersState,
    onJobsitesClicked: () -> Unit,
    onOrderedByClicked: () -> Unit,
    onPurchaseOrderClicked: () -> Unit
) {
    // Holds focus state for the view. It is passed to clearFocusOnScroll here and to the balance
    // fields as currentlyIsFocused, so both share one flag.
    val focusManager = LocalFocusManager.current
    val scrollState = rememberScrollState()
    val keepFocusOnTap = remember { mutableStateOf(false) }
    // A flow rather than Compose state so that it can be debounced. It is remembered so the
    // LaunchedEffect keyed on it is not restarted on recomposition.
    val shouldKeepFocus = remember { MutableStateFlow(false) }

    // Debounced so that quick focus hand-overs between fields don't drop the focus
    LaunchedEffect(shouldKeepFocus) {
        // Example: a field sets true, then a blur sets false 40 ms later; only false outlasts the
        // 100 ms window, so focus is cleared. The reverse order ends on true and clears nothing.
        // Because a StateFlow skips equal values, writing false while it is already false starts
        // no new wait.
        shouldKeepFocus.debounce(100).collectLatest { keepFocus ->
            if (!keepFocus) {
                focusManager.clearFocus()
            }
        }
    }

    // updateFilter keeps at most one status filter, so firstOrNull is enough. When there is none,
    // the selection is the empty list.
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
        // The click handler is remembered on the current selection, the state and the options, so
        // each rebuilt lambda toggles against the statuses shown on screen.
        tabOptions.statusItems.let { items ->
            StatusSection(
                list = items,
                selectedStatuses = statuses,
                onItemClick = remember(statuses, pendingFiltersState, tabOptions) {
                    { status: InvoiceStatus ->
                        val updatedStatuses = if (statuses.contains(status)) {
                            statuses.minus(status)
                        } else {
                            statuses.plus(status)
                        }

                        // Toggle example: with [Unpaid] selected, tapping Unpaid gives [] and
                        // removes the status filter; tapping PartiallyPaid gives [Unpaid,
                        // PartiallyPaid].
                        val invoiceFilters = if (updatedStatuses.isEmpty()) {
                            pendingFiltersState.invoiceFilters.value.removeByType(InvoiceFilterType.STATUS)
                        } else {
                            // Sorts by each status's index in statusItems, highest index first,
                            // then by name. A status whose name matches no item id gets index -1
                            // and sorts last. Example: with items Unpaid then PartiallyPaid and
                            // both selected, the stored order is PartiallyPaid, Unpaid.
                            pendingFiltersState.invoiceFilters.value
                                .updateFilter(
                                    filter = InvoiceStatusFilter(
                                        statuses = updatedStatuses
                                            .sortedWith(
                                                comparator = compareByDescending<InvoiceStatus> { item ->
                                                    tabOptions.statusItems.indexOfFirst { it.id == item.name }
                                                }.thenBy { it.toString() }
                                            )
                                    )
                                )
                        }

                        // Assigning a new list, rather than mutating the old one, is what makes
                        // the chips recompose with the new selection.
                        pendingFiltersState.invoiceFilters.value = invoiceFilters
                    }
                }
            )
        }

        FiltersHorizontalDivider(PaddingValues(bottom = 6.dp))

        // Open invoices pass the fixed minimum date. keepFocusOnTap becomes the balance fields'
        // currentlyIsFocused flag.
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

/**
 * Has the same save contract as the open modal but no wrapping Column or surface background, and
 * its body has no status section. The save and reset lambdas are remembered on their inputs so the
 * header receives stable callbacks.
 */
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

    // Named for closing but wired as the header's save action. It clears focus, merges the pending
    // selections and passes them on.
    val onCloseClicked = remember(focusManager, pendingFiltersState, onSaveButtonClicked) {
        {
            applyClosedInvoiceFilters(focusManager, onSaveButtonClicked, pendingFiltersState)
        }
    }

    val onResetClicked: () -> Unit = remember(focusManager, pendingFiltersState) {
        {
            onResetFilters(focusManager, pendingFiltersState)
        }
    }

    // Same check as in the open modal: any non-empty pending list enables reset.
    val hasFilters = pendingFiltersState.invoiceFilters.value.isNotEmpty() ||
        pendingFiltersState.jobsite.value.isNotEmpty() ||
        pendingFiltersState.orderedBy.value.isNotEmpty() ||
        pendingFiltersState.purchaseOrder.value.isNotEmpty()

    FilterViewHeader(
        onSaveButtonClicked = onCloseClicked,
        onResetButtonClicked = onResetClicked,
        onBackButtonClicked = onBackButtonClicked,
        isResetEnabled = hasFilters
    )

    ClosedFiltersView(
        tabOptions,
        pendingFiltersState,
        onJobsitesClicked,
        onOrderedByClicked,
        onPurchaseOrderClicked
    )
}

// Combines the pending invoice, jobsite, ordered-by and purchase order selections into one filter list.
private fun applyClosedInvoiceFilters(
    focusManager: FocusManager,
    onSaveButtonClicked: (List<FilterableInvoice>) -> Unit,
    pendingFiltersState: PendingFiltersState
) {
    // Focus is dropped before the state is read, the same first step as in the open modal's save.
    focusManager.clearFocus()

    // Same order as the open modal: invoice filters first, then jobsite, ordered-by and
    // purchase-order filters, for non-empty lists only. An entirely empty state yields an empty
    // list, which is still passed to onSaveButtonClicked.
    val invoiceFilters = buildList {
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

    onSaveButtonClicked.invoke(invoiceFilters)
}

@Preview
@Composable
fun FilterViewHeaderPreview() {
    // Draws the header with reset disabled over a white strip, so the card's elevation shadow is
    // visible in the preview.
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        FilterViewHeader({ }, {}, {}, isResetEnabled = false)
        Box(modifier = Modifier
            .background(Color.White)
            .fillMaxWidth()
            .height(20.dp))
    }

}

/**
 * Elevated, square-cornered bar holding back, title, reset and save. Reset and save each take
 * weight 1 of the remaining width and align their text to the end. Only reset can be disabled;
 * save is always enabled, so an empty filter list can be saved.
 */
@Composable
fun FilterViewHeader(
    onSaveButtonClicked: () -> Unit,
    onBackButtonClicked: () -> Unit,
    onResetButtonClicked: () -> Unit,
    isResetEnabled: Boolean
) {
    Card(
        modifier = Modifier
            .padding(bottom = spacing.small),
        shape = RoundedCornerShape(0.dp),
        elevation = CardDefaults.cardElevation(4.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(themeColor.surface),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back control shows the back label as bold text rather than an icon.
            UrIconButton(
                onClick = { onBackButtonClicked() },
                modifier = Modifier.padding(horizontal = spacing.small)
            ) {
                UrText(
                    text = stringResource(id = R.string.back_label),
                    style = bolded(themeTypo.headlineSmall),
                )
            }

            UrText(
                text = stringResource(id = R.string.filter),
                style = bolded(themeTypo.headlineSmall),
                modifier = Modifier.padding(end = spacing.micro),
                textAlign = TextAlign.Center
            )
            // The label is uppercased in code, so the string resource can stay in normal case.
            // Reset is the only control that obeys isResetEnabled.
            UrTextButton(
                text = stringResource(id = R.string.invoices_filtering_reset_button_label).uppercase(),
                onClick = onResetButtonClicked,
                modifier = Modifier
                    .padding(vertical = spacing.small)
                    .weight(1f),
                enabled = isResetEnabled,
                contentPadding = PaddingValues(
                    start = spacing.default,
                    top = spacing.medium,
                    bottom = spacing.medium
                ),
                fillMaxWidth = true,
                textAlign = TextAlign.End,
            )
            UrTextButton(
                text = stringResource(id = R.string.save).uppercase(),
                onClick = onSaveButtonClicked,
                modifier = Modifier
                    .padding(vertical = spacing.small)
                    .padding(end = spacing.medium)
                    .weight(1f),
                fillMaxWidth = true,
                textAlign = TextAlign.End
            )
        }
    }
}

/**
 * Sections shared by both variants, in this order: type, date, balance, jobsite, purchase order,
 * ordered-by. Each filter callback derives a new invoiceFilters list from the current one and
 * assigns it back. The jobsite, PO and ordered-by sections only show a summary and call out when
 * tapped.
 */
@Composable
private fun CommonContentFiltersView(
    options: TabFilterOptions,
    state: PendingFiltersState,
    minDate: LocalDate,
    onJobsitesClicked: () -> Unit,
    onOrderedByClicked: () -> Unit,
    onPurchaseOrderClicked: () -> Unit,
    currentlyIsFocused: MutableState<Boolean>,
    shouldKeepFocus: MutableStateFlow<Boolean>,
) {

    // Each typed filter is looked up by class and is null when absent. The callbacks below build
    // on these values as read at this composition.
    val dateRangeFilter = state.invoiceFilters.value
        .filterIsInstance<InvoiceDateRangeFilter>()
        .firstOrNull()

    val balanceRangeFilter = state.invoiceFilters.value
        .filterIsInstance<InvoiceBalanceRangeFilter>()
        .firstOrNull()

    val typeFilter: InvoiceTypeFilter? = state.invoiceFilters.value
        .filterIsInstance<InvoiceTypeFilter>()
        .firstOrNull()

    val selectedTypes: List<String> = typeFilter?.invoiceTypes ?: listOf()


    val selectedJobsites = state.jobsite.value
    val selectedOrderedBy = state.orderedBy.value
    val selectedPOs = state.purchaseOrder.value
    // Summary rule for the three list sections. Example: three jobsites show "3 " followed by the
    // selected label, tagged PRIMARY. An empty list shows that section's placeholder, tagged
    // ON_SECONDARY.
    val secondaryText = stringResource(id = R.string.selected_label)
    val jobsitePresentationData = if (selectedJobsites.isNotEmpty()) {
        FiltersPresentationTextData(
            text = "${selectedJobsites.size} $secondaryText",
            color = TextPresentationColor.PRIMARY
        )
    } else {
        FiltersPresentationTextData(
            text = stringResource(id = R.string.invoices_filtering_field_jobsite_placeholder),
            color = TextPresentationColor.ON_SECONDARY
        )
    }

    val orderedByPresentationData = if (selectedOrderedBy.isNotEmpty()) {
        FiltersPresentationTextData(
            text = "${selectedOrderedBy.size} $secondaryText",
            color = TextPresentationColor.PRIMARY
        )
    } else {
        FiltersPresentationTextData(
            text = stringResource(id = R.string.invoices_filtering_field_ordered_by_placeholder),
            color = TextPresentationColor.ON_SECONDARY
        )
    }

    val purchaseOrderPresentationData = if (selectedPOs.isNotEmpty()) {
        FiltersPresentationTextData(
            text = "${selectedPOs.size} $secondaryText",
            color = TextPresentationColor.PRIMARY
        )
    } else {
        FiltersPresentationTextData(
            text = stringResource(id = R.string.invoices_filtering_field_po_placeholder),
            color = TextPresentationColor.ON_SECONDARY
        )
    }
    // Remembered, so the date upper bound stays at the day of first composition for as long as
    // this body stays composed.
    val currentDate = remember { LocalDate.now() }


    InvoiceTypeSection(
        list = options.typeItems,
        selectedTypes = selectedTypes
    ) { type ->

        val invoiceTypes: List<String> =
            if (selectedTypes.contains(type)) selectedTypes - type else selectedTypes + type

        // An emptied type selection removes the filter entirely, and the early return skips the
        // update below.
        if (invoiceTypes.isEmpty()) {
            state.invoiceFilters.value = state.invoiceFilters.value.removeByType(
                InvoiceFilterType.INVOICE_TYPE
            )
            return@InvoiceTypeSection
        }

        // Puts the tab's default type first, then sorts alphabetically. Example: with defaultId
        // "B" and a selection of C, A, B, the stored order is B, A, C.
        state.invoiceFilters.value = state.invoiceFilters.value.updateFilter(
            InvoiceTypeFilter(
                invoiceTypes = invoiceTypes.sortedWith(
                    compareByDescending<String> { it == options.defaultId }.thenBy { it }
                )
            )
        )
    }
    FiltersHorizontalDivider(PaddingValues(bottom = 6.dp))

    // Receives stored kotlinx dates converted back to ThreeTen. Each callback rebuilds the range
    // with the other end taken from dateRangeFilter as read at this composition.
    InvoiceDateSection(
        minDate,
        maxValue = currentDate,
        fromDate = dateRangeFilter?.from?.let { it.toLocalDateThreeTen() },
        toDate = dateRangeFilter?.to?.let { it.toLocalDateThreeTen() },
        onFromSelected = { fromDate ->
            val from = fromDate?.let { it.toKotlinxLocalDate() }

            state.invoiceFilters.value = if (dateRangeFilter?.to == null && from == null) {
                // Clearing the from date while no to date is stored removes the whole date filter.
                // Otherwise the filter is rebuilt with the new from and the existing to, and
                // either end may be null.
                state.invoiceFilters.value.removeByType(
                    InvoiceFilterType.DATE_RANGE
                )
            } else {
                state.invoiceFilters.value.updateFilter(
                    InvoiceDateRangeFilter(
                        from = from,
                        to = dateRangeFilter?.to
                    )
                )
            }
        },
        onToSelected = { toDate ->
            val to = toDate?.let { it.toKotlinxLocalDate() }

            state.invoiceFilters.value = if (dateRangeFilter?.from == null && to == null) {
                // Mirror of the from case: clearing the to date with no from date stored removes
                // the filter.
                state.invoiceFilters.value.removeByType(
                    InvoiceFilterType.DATE_RANGE
                )
            } else {
                state.invoiceFilters.value.updateFilter(
                    InvoiceDateRangeFilter(
                        from = dateRangeFilter?.from,
                        to = to
                    )
                )
            }
        },
        shouldKeepFocus = shouldKeepFocus
    )
    FiltersHorizontalDivider()

    // Routing the Double through BigDecimal.toPlainString keeps a value such as 1.0E7 from
    // appearing in exponent form; it becomes "10000000". A missing bound shows as an empty string.
    val selectedMaximumBalance = balanceRangeFilter?.max.let {
        it?.let { BigDecimal(it.toString()).toPlainString().removeDecimalPart() } ?: ""
    }
    val selectedMinimumBalance = balanceRangeFilter?.min.let {
        it?.let { BigDecimal(it.toString()).toPlainString().removeDecimalPart() } ?: ""
    }

    BalanceSection(
        currentMinValue = selectedMinimumBalance,
        currentMaxValue = selectedMaximumBalance,
        onMinChanged = { value ->
            val min = value.toDoubleOrNull()
            val max = balanceRangeFilter?.max

            state.invoiceFilters.value = if (min == null && max == null) {
                state.invoiceFilters.value.removeByType(
                    InvoiceFilterType.BALANCE_RANGE
                )
            } else {

                state.invoiceFilters.value.updateFilter(
                    InvoiceBalanceRangeFilter(
                        min = min,
                        max = max
                    )
                )
            }
        },
        onMaxChanged = { value ->
            val max = value.toDoubleOrNull()
            val min = balanceRangeFilter?.min

            state.invoiceFilters.value = if (min == null && max == null) {
                state.invoiceFilters.value.removeByType(
                    InvoiceFilterType.BALANCE_RANGE
                )
            } else {
                state.invoiceFilters.value.updateFilter(
                    InvoiceBalanceRangeFilter(
                        min = min,
                        max = max
                    )
                )
            }
        },
        currentlyIsFocused = currentlyIsFocused,
        shouldKeepFocus = shouldKeepFocus
    )

    FiltersHorizontalDivider()

    // Order on screen: jobsite, purchase order, ordered-by. Each row only reports a tap; the
    // selection itself happens elsewhere and comes back through the state lists.
    JobsiteSection(
        textData = jobsitePresentationData,
        onJobsitesClicked = onJobsitesClicked
    )
    FiltersHorizontalDivider()

    PurchaseOrderSection(
        data = purchaseOrderPresentationData,
        onClick = onPurchaseOrderClicked
    )
    FiltersHorizontalDivider()

    OrderedBySection(
        textData = orderedByPresentationData,
        onClick = onOrderedByClicked
    )
}

/**
 * The default padding is 5 dp above and 6 dp below. After the status and type sections, callers
 * pass a bottom-only 6 dp instead.
 */
@Composable
private fun FiltersHorizontalDivider(
    paddings: PaddingValues = PaddingValues(top = 5.dp, bottom = 6.dp)
) = UrHorizontalDivider(Modifier.padding(paddings))

@Preview(showBackground = true)
@Composable
fun StatusSectionViewPreview() {
    Box(modifier = Modifier.background(Color.White)) {
        // The second item's count of 2 shows as "(2)" on an unselected chip, next to the selected
        // Unpaid chip.
        StatusSection(
            list = listOf(
                ItemsFilter(id = "Unpaid", title = "Unpaid",
                    count = 10),
                ItemsFilter(id = "PartiallyPaid", title = "Partially Paid",
                    count = 2)
            ),
            selectedStatuses = listOf(InvoiceStatus.Unpaid),
            onItemClick = { }
        )
    }
}

// A titled filter section: the title on top, the given content below it.
@Composable
private fun GeneralSectionView(
    title: String,
    padding: PaddingValues = PaddingValues(
        start = spacing.default,
        end  = spacing.default
    ),
    content: @Composable () -> Unit
) {
    // The title row has a fixed 36 dp height that includes its top padding. Content sits below it
    // with micro padding above and below.
    Column(
        modifier = Modifier
            .padding(padding)
            .fillMaxWidth()
    ) {
        Box(
            modifier = Modifier
                .height(36.dp)
                .padding(top = spacing.medium)
                .fillMaxWidth()
        ) {
            UrText(
                text = title,
                textStyle = themeTypo.bodyMedium,
                fontWeight = FontWeight.Medium,
                color = themeColor.outline
            )
        }
        Box(
            modifier = Modifier
                .padding(top = spacing.micro, bottom = spacing.micro)
                .fillMaxWidth()
        ) {
            content()
        }
    }
}

@Composable
fun StatusSection(
    list: List<ItemsFilter>,
    selectedStatuses: List<InvoiceStatus>,
    onItemClick: (InvoiceStatus) -> Unit,
) {
    // Status drops the vertical padding but keeps the default side padding.
    GeneralSectionView(
        title = stringResource(id = R.string.status),
        padding = PaddingValues(
            start = spacing.default,
            top = 0.dp,
            end  = spacing.default,
            bottom = 0.dp
        ),
        content = {
            StatusSectionContent(list, selectedStatuses, onItemClick)
        }
    )
}

// Content of the status section: filters whose id matches no InvoiceStatus are skipped.
@Composable
private fun StatusSectionContent(
    allFilters: List<ItemsFilter>,
    filters:  List<InvoiceStatus>,
    onItemClick: (InvoiceStatus) -> Unit
) {
    FlowRow {
        // Matches on the exact enum name, so an item is drawn only if its id equals the name of an
        // InvoiceStatus entry; any other id produces no chip.
        allFilters.forEach { itemsFilter ->
            val status = InvoiceStatus.entries.find { it.name == itemsFilter.id } ?: return@forEach
            // The count is wrapped in parentheses. The click lambda is remembered per status so
            // each chip keeps a stable callback.
            SelectableItem(
                text = itemsFilter.title,
                counter = "(${itemsFilter.count})",
                isSelected = filters.contains(status),
                onClick = remember(onItemClick, status) { { onItemClick(status) } }
            )
        }
    }
}

/**
 * Unlike status, type ids are compared as plain strings and every item is drawn. Only start
 * padding is applied here.
 */
@Composable
private fun InvoiceTypeSection(
    list: List<ItemsFilter>,
    selectedTypes:  List<String>,
    onItemClick: (String) -> Unit
) {
    GeneralSectionView(
        stringResource(R.string.invoices_filtering_field_invoice_type_label).capitalizing(),
        PaddingValues(start = spacing.medium)
    ) {
        FlowRow {
            list.forEach { itemsFilter ->
                SelectableItem(
                    text = itemsFilter.title,
                    counter = "(${itemsFilter.count})",
                    isSelected = selectedTypes.contains(itemsFilter.id),
                    onClick = remember(onItemClick, itemsFilter) { { onItemClick(itemsFilter.id) } }
                )
            }
        }
    }
}

@Preview(showBackground = false)
@Composable
fun SelectableItemPreview() {
    SelectableItem(
        text = "some text",
        counter = "(20)",
        isSelected = true,
        onClick = remember { {} },
    )
}

@Composable
private fun SelectableItem(
    text: String,
    counter: String,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    // 8 dp after each chip spaces them inside the FlowRow. The done icon appears only on selected
    // chips.
    Box(modifier = Modifier.padding(end = 8.dp)) {
        UrFilterChip(
            text = text,
            endText = counter,
            selected = isSelected,
            leadingIcon = if (isSelected) Icons.Default.Done else null,
            onClick = onClick
        )
    }
}

@Preview
@Composable
fun InvoiceDateSectionPreview() {
    // The flow named isFolded is just handed in as shouldKeepFocus.
    val isFolded = remember { MutableStateFlow(false) }
    Box(modifier = Modifier.background(Color.White)) {
        InvoiceDateSection(
            fromDate = LocalDate.now().minusMonths(1),
            toDate = LocalDate.now(),
            minValue = OpenInvoicesDateFilterMinDate,
            maxValue = LocalDate.now(),
            onFromSelected = remember { {} },
            onToSelected = remember { {} },
            shouldKeepFocus = isFolded,
        )
    }
}

// Invoice date filter: a from and a to field, each opening its own date picker
// whose range is bounded by the other selected date.
@Composable
private fun InvoiceDateSection(
    minValue: LocalDate,
    maxValue: LocalDate,
    fromDate: LocalDate?,
    toDate: LocalDate?,
    onFromSelected: (LocalDate?) -> Unit,
    onToSelected: (LocalDate?) -> Unit,
    shouldKeepFocus: MutableStateFlow<Boolean>
) {

    // Picker visibility flags, one per dialog. They are handed to the dialogs and set to true by
    // the fields.
    val showFromPicker = remember {
        mutableStateOf(false)
    }
    val showToPicker = remember {
        mutableStateOf(false)
    }
    // Local copies seeded from the props so a chosen date shows at once. The remember blocks run
    // only on first composition.
    val selectedFromDate = remember {
        mutableStateOf(fromDate)
    }
    val selectedToDate = remember {
        mutableStateOf(toDate)
    }
    // Keeps the local copies in step with the parent. Example: after a reset the date filter is
    // gone, fromDate arrives as null, and the from field empties. The equality check skips a
    // needless write.
    LaunchedEffect(fromDate) {
        if (fromDate != selectedFromDate.value) {
            selectedFromDate.value = fromDate
        }
    }
    LaunchedEffect(toDate) {
        if (toDate != selectedToDate.value) {
            selectedToDate.value = toDate
        }
    }


    // The from picker's upper bound is the chosen to date, or maxValue when none is chosen. The to
    // picker below uses the chosen from date, or minValue, as its lower bound, which ties the two
    // ends together.
    DatePickerDialogView(
        showDatePicker = showFromPicker,
        lastPossibleDate = selectedToDate.value ?: maxValue,
        firstPossibleDate = minValue,
        selectedDate = selectedFromDate.value,
        onDateSelected = remember(onFromSelected) {
            { time ->
                selectedFromDate.value = time.toLocalDateFromUTC()
                // The picked time goes through toLocalDateFromUTC, is stored locally so the field
                // updates, then is reported up to rebuild the filter.
                onFromSelected(selectedFromDate.value)
            }
        },
        false
    )
    DatePickerDialogView(
        showDatePicker = showToPicker,
        lastPossibleDate = maxValue,
        firstPossibleDate = selectedFromDate.value ?: minValue,
        selectedDate = selectedToDate.value,
        onDateSelected = remember(onToSelected) {
            { time ->
                selectedToDate.value = time.toLocalDateFromUTC()
                // Same flow as the from picker, reported through onToSelected.
                onToSelected(selectedToDate.value)
            }
        },
        false
    )

    // Two equal-width fields, 16 dp apart, under the invoice date title.
    GeneralSectionView(title = stringResource(R.string.invoice_date)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {

            // The tag is exposed as a resource id for tests. Clearing reports null, which may
            // remove the date filter.
            DateSelectionField(
                selectedDate = selectedFromDate,
                showDatePicker = showFromPicker,
                shouldKeepFocus = shouldKeepFocus,
                hint = stringResource(R.string.invoices_filtering_field_date_from_placeholder),
                tag = "fromDate",
                onDateCleared = remember(onFromSelected) {
                    { onFromSelected(null) }
                },
            )
            DateSelectionField(
                selectedDate = selectedToDate,
                showDatePicker = showToPicker,
                shouldKeepFocus = shouldKeepFocus,
                hint = stringResource(R.string.invoices_filtering_field_date_to_placeholder),
                tag = "toDate",
                onDateCleared = remember(onToSelected) {
                    { onToSelected(null) }
                },
            )
        }
    }
}

@Composable
private fun RowScope.DateSelectionField(
    selectedDate: MutableState<LocalDate?>,
    showDatePicker: MutableState<Boolean>,
    shouldKeepFocus: MutableStateFlow<Boolean>,
    hint: String,
    tag: String,
    onDateCleared: () -> Unit,
) {
    // Each field has its own interaction source, so a press opens only that field's picker.
    val interactionSource = remember { MutableInteractionSource() }

    // The field is read-only: a tap on it opens the date picker
    LaunchedEffect(interactionSource) {
        interactionSource.interactions.collect { interaction ->
            if (interaction is PressInteraction.Release) {
                // Setting true before opening the dialog keeps the parent's debounced collector
                // from clearing focus while the picker is up.
                shouldKeepFocus.value = true
                showDatePicker.value = true
            }
        }
    }

    // Read-only with a no-op onValueChange, so the date changes only through the picker or the
    // clear icon.
    UrOutlinedTextField(
        modifier = Modifier
            .weight(1f)
            .semantics { testTagsAsResourceId = true }
            .testTag(tag),
        value = LocaleAwareDateFormatter.formatDate(
        selectedDate.value,
        SharedDateTimeFormatConfig.dateShort()
    ),
        interactionSource = interactionSource,
        readOnly = true,
        onValueChange = {
            // no-op
        },
        placeholder = {
            UrText(hint, color = getThemeColor().outline.copy(alpha = 0.8f))
        },
        trailingIcon = {
            ShowTrailingRemoveIcon(selectedDate.value?.toString() ?: "") {
                // The icon shows only when the date's toString is non-empty, i.e. when a date is
                // set. Clearing empties the local copy first so the field blanks at once, then
                // reports upward.
                selectedDate.value = null
                onDateCleared()
            }
        },
        singleLine = true,
    )
}

/**
 * Displays a clear (close) icon for a text field when there is text in the field.
 *
 * @param value The current value of the text field.
 * @param onClick The action to perform when the clear icon is clicked.
 */
@Composable
private fun ShowTrailingRemoveIcon(value: String, onClick: () -> Unit) {
    // Nothing is drawn when the value is empty, so no space is reserved for the icon.
    if (value.isNotEmpty()) {
        Icon(
            painter = painterResource(id = R.drawable.ic_component_close_icon),
            modifier = Modifier
                .clickable { onClick() }
                .size(18.dp)
                .padding(horizontal = 0.dp),
            contentDescription = "",

            tint = getThemeColor().primary,

            )
    }
}

/**
 * Two free-text amount fields. Typing edits only the local text. A field's value reaches the
 * filter when it loses focus while currentlyIsFocused is true, or at once as "" when its clear
 * icon is tapped.
 */
@Composable
private fun BalanceSection(
    currentMinValue: String,
    currentMaxValue: String,
    onMinChanged: (String) -> Unit,
    onMaxChanged: (String) -> Unit,
    currentlyIsFocused: MutableState<Boolean>,
    shouldKeepFocus: MutableStateFlow<Boolean>
) {
    val minValueState = remember {
        mutableStateOf(currentMinValue)
    }
    val maxValueState = remember {
        mutableStateOf(currentMaxValue)
    }
    // Each time this body runs, the fields are overwritten with the values from the parent, which
    // come from the stored filter, so a reset or a commit replaces whatever text they held.
    minValueState.value = currentMinValue
    maxValueState.value = currentMaxValue

    // trim(':') strips colons at both ends of the label.
    GeneralSectionView(title = stringResource(id = R.string.invoices_filtering_field_balance_label).trim(':')) {
        // The row is drawn over neighbouring sections and keeps 25 dp below it.
        Row(

            Modifier
                .padding(bottom = 25.dp)
                .zIndex(SECTIONS_Z_INDEX),
            verticalAlignment = Alignment.Top
        ) {

            UrOutlinedTextField(
                modifier = Modifier
                    .onFocusChanged {
                        // Gaining focus sets the shared flag to false. On losing focus, the text
                        // is committed only if the flag reads true at that moment; shouldKeepFocus
                        // is then set to false so the debounced collector clears focus.
                        if (it.isFocused) {
                            currentlyIsFocused.value = false
                        } else if (!it.hasFocus && currentlyIsFocused.value) {
                            shouldKeepFocus.value = false
                            onMinChanged(minValueState.value)
                        }
                    },
                value = minValueState.value,
                onValueChange = { minValue ->
                    val amountValue = minValue.trim()
                    minValueState.value = when {
                        // A trimmed input that fails isValidCurrency loses its last character,
                        // undoing one bad keystroke. Example: typing 5 after "12.34" gives
                        // "12.345", which is stored as "12.34"; typing a letter after "7" leaves
                        // "7".
                        amountValue.isValidCurrency().not() -> minValue.substring(
                            0,
                            minValue.length.dec()
                        )
                        else -> minValue
                    }
                },
                placeholder = {
                    UrText(
                        text = stringResource(id = R.string.invoices_filtering_field_balance_min_placeholder),
                        color = getThemeColor().outline.copy(alpha = 0.8f)
                    )
                },
                singleLine = true,
                maxLines = 1,
                interactionSource = MutableInteractionSource().also { internalInteractionSource ->
                    LaunchedEffect(Unit) {
                        internalInteractionSource.interactions.collect()
                    }
                },
                trailingIcon = {

                    ShowTrailingRemoveIcon(value = minValueState.value) {
                        minValueState.value = ""
                        // The clear icon empties the text, asks to keep focus and commits "" at
                        // once. That parses to null, so with no max set the balance filter is
                        // removed.
                        shouldKeepFocus.value = true
                        onMinChanged("")
                    }
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            )
            // VIEW - SPACE BETWEEN THE TWO FIELDS
            UrSpacer(padding = 10.dp)

            // VIEW - MAX FIELD
            UrOutlinedTextField(
                modifier = Modifier
                    .onFocusChanged {
                        // Same focus rule as the min field, committing through onMaxChanged.
                        if (it.isFocused) {
                            currentlyIsFocused.value = false
                        } else if (!it.hasFocus && currentlyIsFocused.value) {
                            shouldKeepFocus.value = false
                            onMaxChanged(maxValueState.value)
                        }
                    },
                value = maxValueState.value,
                onValueChange = { maxValue ->
                    val amountValue = maxValue.trim()
                    maxValueState.value = when {
                        // Same single-keystroke undo as the min field.
                        amountValue.isValidCurrency().not() -> maxValue.substring(
                            0,
                            maxValue.length.dec()
                        )
                        else -> maxValue
                    }
                },
                placeholder = {
                    UrText(
                        text = stringResource(id = R.string.invoices_filtering_field_balance_max_placeholder),
                        color = getThemeColor().outline.copy(alpha = 0.8f),
                    )
                },
                singleLine = true,
                maxLines = 1,
                interactionSource = MutableInteractionSource().also { internalInteractionSource ->
                    LaunchedEffect(Unit) {
                        internalInteractionSource.interactions.collect()
                    }
                },
                trailingIcon = {
                    ShowTrailingRemoveIcon(value = maxValueState.value) {
                        maxValueState.value = ""
                        shouldKeepFocus.value = true
                        // Commits an empty max at once. With no min set, this removes the balance
                        // filter.
                        onMaxChanged("")
                    }
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            )
        }
    }
}

@Composable
private fun JobsiteSection(
    textData: FiltersPresentationTextData,
    onJobsitesClicked: () -> Unit,
) {
    // Primary colour when the summary reports selections, onSurface for the placeholder.
    val color =
        if (textData.color == TextPresentationColor.PRIMARY) {
            getThemeColor().primary
        } else {
            getThemeColor().onSurface
        }
    GeneralSectionView(
        stringResource(R.string.jobsite),
    ) {
        // The whole row is the tap target that calls onJobsitesClicked; the arrow pushed to the
        // end is only decoration.
        Row(
            Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = { onJobsitesClicked() },
                ),
        ) {
            UrText(
                text = textData.text,
                color = color,
                style = getThemeTypo().bodyLarge,
            )
            Spacer(Modifier.weight(1f))
            Icon(
                Icons.AutoMirrored.Filled.ArrowRight,
                "",
                tint = getThemeColor().onSurface,
            )
        }
    }
}

/**
 * Follows the open body's focus pattern: a scroll flag, plus a tap flow whose value, debounced for
 * 100 ms, clears focus when false. It renders only the shared sections, with no status section.
 */
@Composable
fun ClosedFiltersView(
    tabOptions: TabFilterOptions,
    pendingFiltersState: PendingFiltersState,
    onJobsitesClicked: () -> Unit,
    onOrderedByClicked: () -> Unit,
    onPurchaseOrderClicked: () -> Unit
) {
    val focusManager = LocalFocusManager.current
    val scrollState = rememberScrollState()
    val shouldClearFocusOnScroll = remember { mutableStateOf(false) }
    val shouldClearFocusOnTap = remember { MutableStateFlow(false) }
    LaunchedEffect(shouldClearFocusOnTap) {
        shouldClearFocusOnTap.debounce(100L).collectLatest { keepFocus ->
            if (!keepFocus) focusManager.clearFocus()
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(themeColor.surface)
            .clearFocusOnScroll(focusManager, shouldClearFocusOnScroll)
            .clearFocusOnTap(shouldClearFocusOnTap)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Computed once and remembered, so the lower bound is twelve months before the day this
        // body first composed.
        val minDate = remember { closedInvoicesDateFilterMinDate() }
        CommonContentFiltersView(
            tabOptions,
            pendingFiltersState,
            minDate,
            onJobsitesClicked,
            onOrderedByClicked,
            onPurchaseOrderClicked,
            shouldClearFocusOnScroll,
            shouldClearFocusOnTap
        )
    }
}

@Composable
private fun PurchaseOrderSection(
    data: FiltersPresentationTextData,
    onClick: () -> Unit
) {
    // Only PRIMARY gets the primary colour; any other tag falls back to onSurface.
    val color = when (data.color) {
        TextPresentationColor.PRIMARY -> themeColor.primary
        else -> themeColor.onSurface
    }
    GeneralSectionView(stringResource(id = R.string.purchase_order).trim(':')) {
        // The full-width row, bottom padding included in its bounds, is the click target.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = spacing.default)
                .clickable { onClick() },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            UrText(
                text = data.text,
                style = themeTypo.bodyLarge,
                color = color
            )
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowRight,
                contentDescription = "",
                tint = themeColor.onSurface
            )
        }
    }
}

@Composable
fun OrderedBySection(
    textData: FiltersPresentationTextData,
    onClick: () -> Unit
) {
    // Same colour rule as the jobsite and purchase-order rows.
    val textColor = if (textData.color == TextPresentationColor.PRIMARY) {
        themeColor.primary
    } else {
        themeColor.onSurface
    }
    // The title reuses the ordered-by search hint string. The row layout matches the
    // purchase-order row, with bottom padding before the end of the list.
    GeneralSectionView(
        title = stringResource(id = R.string.ordered_by_search_view_hint),
        content = {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = spacing.default)
                    .clickable { onClick() }
            ) {
                UrText(
                    text = textData.text,
                    style = themeTypo.bodyLarge,
                    color = textColor,
                )
                Spacer(Modifier.weight(1f))
                Icon(
                    Icons.AutoMirrored.Filled.ArrowRight,
                    "",
                    tint = themeColor.onSurface
                )
            }
        })
}
