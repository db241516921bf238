package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrFilterChip
import com.elterel.unitedrentals.data.util.capitalizing
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.transactions.entity.ItemsFilter
import com.elterel.unitedrentals.util.ui.theme.spacing
import kotlinx.coroutines.flow.MutableStateFlow
import org.threeten.bp.LocalDate

// Content of the status section: filters whose id matches no InvoiceStatus are skipped.
@Composable
private fun StatusSectionContent(
    allFilters: List<ItemsFilter>,
    filters:  List<InvoiceStatus>,
    onItemClick: (InvoiceStatus) -> Unit
) {
    FlowRow {
        allFilters.forEach { itemsFilter ->
            val status = InvoiceStatus.entries.find { it.name == itemsFilter.id } ?: return@forEach
            // The click lambda is remembered per callback and status, so recomposition hands the
            // chip the same instance until either key changes.
            SelectableItem(
                text = itemsFilter.title,
                counter = "(${itemsFilter.count})",
                isSelected = filters.contains(status),
                onClick = remember(onItemClick, status) { { onItemClick(status) } }
            )
        }
    }
}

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
            // Selection is matched on the raw filter id, with no mapping to InvoiceStatus, so
            // every type filter is shown.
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
    // The end padding spaces chips apart within the FlowRow.
    Box(modifier = Modifier.padding(end = 8.dp)) {
        // The check icon appears only while the chip is selected.
        UrFilterChip(
            label = text,
            counter = counter,
            selected = isSelected,
            icon = if (isSelected) Icons.Default.Done else null,
            onClick = onClick
        )
    }
}

@Preview
@Composable
fun InvoiceDateSectionPreview() {
    // Remembered so recomposition reuses one StateFlow and the folded state survives it.
    val isFolded = remember { MutableStateFlow(false) }
    Box(modifier = Modifier.background(Color.White)) {
        // The range starts one month before today and ends today, with no min or max bound.
        InvoiceDateSection(
            startDate = LocalDate.now().minusMonths(1),
            endDate = LocalDate.now(),
            minDate = null,
            maxDate = null,
            onStartDateChange = remember { {} },
            onEndDateChange = remember { {} },
            isFolded = isFolded,
        )
    }
}
