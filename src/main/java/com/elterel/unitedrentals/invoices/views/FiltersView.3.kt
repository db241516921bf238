package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrIconButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.FilterableInvoice
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

// Combines the pending invoice, jobsite, ordered-by and purchase order selections into one filter list.
private fun applyClosedInvoiceFilters(
    focusManager: FocusManager,
    onSaveButtonClicked: (List<FilterableInvoice>) -> Unit,
    pendingFiltersState: PendingFiltersState
) {
    // Focus is dropped before the values are read, which also hides any open keyboard before the
    // callback runs.
    focusManager.clearFocus()

    // Order is fixed: the selected invoice filters first, then jobsite, ordered-by and purchase
    // order. With two selected invoice filters and only a jobsite typed, the list holds three
    // entries.
    val invoiceFilters = buildList {
        addAll(pendingFiltersState.invoiceFilters.value)
        // A text field adds a filter only when non-empty. A value of only spaces still counts.
        // When everything is empty, an empty list is passed on.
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
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The preview uses no-op callbacks and a disabled reset. The white strip below shows the
        // card's shadow against the bottom padding.
        FilterViewHeader({ }, {}, {}, isResetEnabled = false)
        Box(modifier = Modifier
            .background(Color.White)
            .fillMaxWidth()
            .height(20.dp))
    }

}

@Composable
fun FilterViewHeader(
    onSaveButtonClicked: () -> Unit,
    onBackButtonClicked: () -> Unit,
    onResetButtonClicked: () -> Unit,
    isResetEnabled: Boolean
) {
    // Square corners with 4.dp elevation make a flat bar with a shadow. The bottom padding leaves
    // room for that shadow to show.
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
            UrIconButton(
                onButtonClicked = { onBackButtonClicked() },
                modifier = Modifier.padding(horizontal = spacing.small)
            ) {
                UrText(
                    text = stringResource(id = R.string.back),
                    style = bolded(themeTypo.headlineSmall),
                )
            }

            UrText(
                text = stringResource(id = R.string.filter),
                style = bolded(themeTypo.headlineSmall),
                modifier = Modifier.padding(end = spacing.micro),
                textAlign = TextAlign.Center
            )
            // Reset and save both use weight 1f, so they split the width left after the back
            // button and title equally. End alignment pushes each label to the right of its half.
            UrTextButton(
                text = stringResource(id = R.string.invoices_filtering_reset_button_label).uppercase(),
                onButtonClicked = onResetButtonClicked,
                modifier = Modifier
                    .padding(vertical = spacing.small)
                    .weight(1f),
                isEnabled = isResetEnabled,
                paddingValues = PaddingValues(
                    start = spacing.default,
                    top = spacing.medium,
                    bottom = spacing.medium
                ),
                fullWidth = true,
                textAlign = TextAlign.End,
            )
            UrTextButton(
                text = stringResource(id = R.string.save).uppercase(),
                onButtonClicked = onSaveButtonClicked,
                modifier = Modifier
                    .padding(vertical = spacing.small)
                    .padding(end = spacing.medium)
                    .weight(1f),
                fullWidth = true,
                textAlign = TextAlign.End
            )
        }
    }
}
