/*
 * Builds Compose header rows for an invoice list: a top row with a sort button and a filter button
 * that carries a count badge at the right, and the filter pill area from InvoicesListHeaderFilters
 * below it. The open-list header also puts a Select button at the left, the closed-list header has
 * a fixed height, and a separate selection header shows only Cancel. None of these composables
 * keep state of their own: the pill list and flags come in as parameters, and every click goes to
 * the caller's lambdas. The badge count comes from the observable pill list, so adding or removing
 * pills recomposes the header.
 */
package com.elterel.unitedrentals.invoices.views.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrIconButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.invoices.filters.InvoiceFilterPill
import com.elterel.unitedrentals.util.ui.theme.getCustomSubtitle
import com.elterel.unitedrentals.util.ui.theme.getSmallHint
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getTextButtonStyleLarge
import com.elterel.unitedrentals.util.ui.theme.getThemeColor

/**
 * Renders the open header with an empty pill list, so no badge is drawn, no-op callbacks, and
 * isDisabled false, so the Select button is enabled.
 */
@Composable
fun OpenInvoicesListHeaderPreview() {
    OpenInvoicesListHeader(SnapshotStateList<InvoiceFilterPill>(),
        false, {}, {}, {}, {}, {})
}

@Composable
fun OpenInvoicesListHeaderOnSelectionPreview() {
    OpenInvoicesListHeaderOnSelection( {}, false )
}

/**
 * The same filterPills list feeds both the badge count and InvoicesListHeaderFilters, so the badge
 * and the pills shown below stay in step. onFilterClick is wired to both the filter button and the
 * filter area.
 */
@Composable
fun OpenInvoicesListHeader(
    filterPills: SnapshotStateList<InvoiceFilterPill>,
    isDisabled: Boolean,
    onSelectClick: () -> Unit,
    onFilterClick: () -> Unit,
    onFilterRemoveClick: (InvoiceFilterPill) -> Unit,
    onClearFiltersClick: () -> Unit,
    onSortClick: () -> Unit
) {
    Column (
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween pushes the Select button to the start and the sort and filter group to the
        // end of the full-width row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = getSpacing().small),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            SelectMultiple(isDisabled, onSelectClick)

            Row(
                modifier = Modifier
                    .padding(horizontal = getSpacing().small)
                    .wrapContentSize(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                SortButton(onSortClick)
                Spacer(modifier = Modifier.width(16.dp))
                // count() reads the SnapshotStateList during composition, so any change to the
                // list triggers recomposition and updates the badge. For example, three pills show
                // a badge reading 3.
                FilterButton(onFilterClick, filterPills.count())
            }
        }
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            InvoicesListHeaderFilters(
                filterPills,
                onFilterRemoveClick,
                onClearFiltersClick,
                onFilterClick
            )
        }
    }
}


/**
 * Lays out a single Cancel button. With only one child, SpaceBetween leaves it at the start of the
 * row.
 */
@Composable
fun OpenInvoicesListHeaderOnSelection(
    onClick: () -> Unit,
    isDisabled: Boolean,
){
    Row(
        modifier = Modifier
            .padding(vertical = getSpacing().small)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Cancel(isDisabled, onClick)
    }
}

/**
 * Unlike the open header, this one takes no isDisabled flag, and its top row has no Select button.
 */
@Composable
fun ClosedInvoicesListHeader(
    filterPills: SnapshotStateList<InvoiceFilterPill>,
    onFilterClick: () -> Unit,
    onFilterRemoveClick: (InvoiceFilterPill) -> Unit,
    onClearFiltersClick: () -> Unit,
    onSortClick: () -> Unit
) {
    Column (
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The row has a fixed height of 56dp with padding inside it, so the sort and filter icons
        // are centred within that height.
        Row(
            modifier = Modifier
                .height(height = 56.dp)
                .fillMaxWidth()
                .padding(horizontal = getSpacing().medium, vertical = getSpacing().small),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            UrText(
                text = "",
                color = getThemeColor().primary,
                style = getCustomSubtitle()
            )

            Row(
                modifier = Modifier
                    .padding(horizontal = getSpacing().small)
                    .wrapContentSize(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                SortButton(onSortClick)
                Spacer(modifier = Modifier.width(16.dp))
                FilterButton(onFilterClick, filterPills.count())
            }
        }
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            InvoicesListHeaderFilters(
                filterPills,
                onFilterRemoveClick,
                onClearFiltersClick,
                onFilterClick
            )
        }
    }
}

/**
 * isDisabled is inverted to give enabled: false enables the button and true greys it out.
 */
@Composable
fun SelectMultiple(isDisabled: Boolean, onButtonClick: () -> Unit) {
    UrTextButton(
        text = stringResource(R.string.select),
        onClick = { onButtonClick() },
        enabled = isDisabled.not(),
        textStyle = getTextButtonStyleLarge()
    )
}

/**
 * Follows the same enabled rule as SelectMultiple, but shows the cancel string.
 */
@Composable
fun Cancel(isDisabled: Boolean, onButtonClick: () -> Unit) {
    UrTextButton(
        text = stringResource(R.string.cancel),
        onClick = { onButtonClick() },
        enabled = isDisabled.not(),
        textStyle = getTextButtonStyleLarge()
    )
}

/**
 * The button and its icon are both fixed at 24dp wide.
 */
@Composable
fun SortButton(onButtonClick: () -> Unit) {
    UrIconButton(
        onClick = { onButtonClick() },
        modifier = Modifier.width(24.dp),
        content = {
            Icon(
                modifier = Modifier.width(24.dp),
                painter = painterResource(R.drawable.bx_sort_alt_2),
                contentDescription = "Sort Icon"
            )
        }
    )
}

/**
 * The outer 28 by 32dp Box is clickable and also holds a clickable icon button, and both call
 * onButtonClick. The extra width leaves room for the badge in the top-end corner.
 */
@Composable
fun FilterButton(onButtonClick: () -> Unit, count: Int) {
    // The error colour is read during composition and captured here, so the drawBehind lambda
    // below only uses a plain value.
    val errorColor = getThemeColor().error
    val modifier = Modifier
        .width(28.dp)
        .height(32.dp)
        .clickable { onButtonClick.invoke() }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        UrIconButton(
            onClick = { onButtonClick() },
            modifier = Modifier.width(24.dp),
            content = {
                Icon(
                    modifier = Modifier.width(24.dp),
                    painter = painterResource(R.drawable.filter_list),
                    contentDescription = "Filter Icon"
                )
            }
        )
        // The badge appears only for a positive count. A count of zero or less leaves just the
        // icon.
        if (count > 0) {
            val badgeModifier = Modifier
                .padding(top = getSpacing().nano, end = getSpacing().nano)
                .align(Alignment.TopEnd)
                .drawBehind {
                    // The circle is drawn behind the text at the default centre of the text's
                    // bounds. The radius is in pixels, not dp, so the badge's size on screen
                    // depends on screen density.
                    drawCircle(
                        color = errorColor,
                        radius = 14f
                    )
                }
            // The number is drawn in onPrimary over the error-coloured circle. A multi-digit count
            // widens the text, but the circle keeps its fixed radius.
            UrText(text = count.toString(), modifier = badgeModifier,
                color = getThemeColor().onPrimary, style = getSmallHint())
        }
    }
}
