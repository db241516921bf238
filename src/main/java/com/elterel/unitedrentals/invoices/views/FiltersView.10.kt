package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.filters.FiltersPresentationTextData
import com.elterel.unitedrentals.invoices.filters.TextPresentationColor
import com.elterel.unitedrentals.urshared.ui.filter.invoice.TabFilterOptions
import com.elterel.unitedrentals.util.extensions.clearFocusOnScroll
import com.elterel.unitedrentals.util.extensions.clearFocusOnTap
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce

/**
 * Filter screen for closed invoices. Scrolling or tapping outside a field clears focus; the shared
 * filter content receives both focus signals.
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
    // Remembered so the same flow survives recomposition, keeping the effect key stable and the
    // collector attached.
    val shouldClearFocusOnTap = remember { MutableStateFlow(false) }
    LaunchedEffect(shouldClearFocusOnTap) {
        // A value must stay unchanged for 100 ms to be seen, so focus clears only when the last
        // value in a burst is false; a true arriving within 100 ms keeps focus.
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
        // Remembered so the minimum date is computed once and stays fixed across recompositions.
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
    // Only PRIMARY gets the primary color; every other value falls back to onSurface.
    val color = when (data.color) {
        TextPresentationColor.PRIMARY -> themeColor.primary
        else -> themeColor.onSurface
    }
    // trim(':') drops leading and trailing colons from the shared label, e.g. "Purchase Order:"
    // becomes "Purchase Order".
    GeneralSectionView(stringResource(id = R.string.purchase_order).trim(':')) {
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
            // Takes the remaining width so the arrow sits at the row's end.
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowRight,
                contentDescription = "",
                tint = themeColor.onSurface
            )
        }
    }
}
