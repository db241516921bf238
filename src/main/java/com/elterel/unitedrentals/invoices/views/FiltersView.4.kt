package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.infrastructure.time.toLocalDateThreeTen
import com.elterel.unitedrentals.invoices.filters.FiltersPresentationTextData
import com.elterel.unitedrentals.invoices.filters.TextPresentationColor
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceBalanceRangeFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceDateRangeFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceFilterType
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceTypeFilter
import com.elterel.unitedrentals.urshared.ui.filter.invoice.TabFilterOptions
import com.elterel.unitedrentals.util.extensions.removeDecimalPart
import java.math.BigDecimal
import kotlinx.coroutines.flow.MutableStateFlow
import org.threeten.bp.LocalDate

/**
 * Edits go straight into the pending state's filter list and selection values. Every section reads
 * the current values from that state on each composition.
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

    // Only the first filter of each type is read. Null means that filter is not set, and the
    // dependent fields then show as empty.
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
    val secondaryText = stringResource(id = R.string.selected_label)
    // With selections, the field shows a count with the "selected" label in the primary colour.
    // Otherwise it shows the field's placeholder in the secondary colour.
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
    // Remembered so the date picker's default month does not move on every recomposition.
    val currentDate = remember { LocalDate.now() }


    InvoiceTypeSection(
        items = options.typeItems,
        selectedTypes = selectedTypes
    ) { type ->

        val invoiceTypes: List<String> =
            if (selectedTypes.contains(type)) selectedTypes - type else selectedTypes + type

        // Deselecting the last type removes the type filter entirely instead of keeping one with
        // an empty list.
        if (invoiceTypes.isEmpty()) {
            state.invoiceFilters.value = state.invoiceFilters.value.removeByType(
                InvoiceFilterType.INVOICE_TYPE
            )
            return@InvoiceTypeSection
        }

        // The selected types are sorted with the default id first and the rest alphabetically, so
        // the same selection always gives the same list whatever the tap order. For example,
        // default "A" with taps C, A, B stores [A, B, C].
        state.invoiceFilters.value = state.invoiceFilters.value.updateFilter(
            InvoiceTypeFilter(
                invoiceTypes = invoiceTypes.sortedWith(
                    compareByDescending<String> { it == options.defaultId }.thenBy { it }
                )
            )
        )
    }
    // Only bottom padding is used here, unlike the default divider spacing used between the other
    // sections.
    FiltersHorizontalDivider(PaddingValues(bottom = 6.dp))

    InvoiceDateSection(
        minDate,
        datePickDefaultYearMonth = currentDate,
        dateFrom = dateRangeFilter?.from?.let { it.toLocalDateThreeTen() },
        dateTo = dateRangeFilter?.to?.let { it.toLocalDateThreeTen() },
        onFromDateSelected = { fromDate ->
            val from = fromDate?.let { it.toKotlinxLocalDate() }

            state.invoiceFilters.value = if (dateRangeFilter?.to == null && from == null) {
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
        onToDateSelected = { toDate ->
            val to = toDate?.let { it.toKotlinxLocalDate() }

            state.invoiceFilters.value = if (dateRangeFilter?.from == null && to == null) {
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

    // Going through BigDecimal(toString()) avoids scientific notation. For example, 1.0E7 becomes
    // "10000000" rather than "1.0E7". With no bound set, the field shows an empty string.
    val selectedMaximumBalance = balanceRangeFilter?.max.let {
        it?.let { BigDecimal(it.toString()).toPlainString().removeDecimalPart() } ?: ""
    }
    val selectedMinimumBalance = balanceRangeFilter?.min.let {
        it?.let { BigDecimal(it.toString()).toPlainString().removeDecimalPart() } ?: ""
    }

    BalanceSection(
        selectedMinimumBalance = selectedMinimumBalance,
        selectedMaximumBalance = selectedMaximumBalance,
        onMinimumBalanceChanged = { value ->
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
        onMaximumBalanceChanged = { value ->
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

    JobsiteSection(
        textData = jobsitePresentationData,
        onClick = onJobsitesClicked
    )
    FiltersHorizontalDivider()

    PurchaseOrderSection(
        textData = purchaseOrderPresentationData,
        onClick = onPurchaseOrderClicked
    )
    FiltersHorizontalDivider()

    OrderedBySection(
        textData = orderedByPresentationData,
        onClick = onOrderedByClicked
    )
}

/**
 * The default padding puts 5dp above and 6dp below each divider.
 */
@Composable
private fun FiltersHorizontalDivider(
    paddings: PaddingValues = PaddingValues(top = 5.dp, bottom = 6.dp)
) = UrHorizontalDivider(Modifier.padding(paddings))
