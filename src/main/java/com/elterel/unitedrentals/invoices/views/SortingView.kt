/*
 * Builds a Compose sorting panel for invoices: a header with close and save actions above radio
 * options for the sort field and a switch for descending order. SortingModal keeps a draft
 * InvoiceSortOrder in a MutableState seeded from currentSortOrder. InvoicesSortingOptions writes
 * every radio or switch change into that state, and the header's save action hands its latest
 * value to the caller. Sort fields pass through the options as string resource ids, mapped to and
 * from InvoiceSortBy by two private extension functions.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrIconButton
import com.elterel.unitedrentals.customviews.compose.UrSwitch
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceSortBy
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceSortOrder
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

val radioButtonSpacing = 26.dp
val defaultRadioButtonSize = 20.dp
val defaultSwitchWidth = 34.dp
val defaultSwitchHeight = 20.dp
/**
 * Half the width gap between switch and radio button, (34 − 20) / 2 = 7.dp, added to the switch's
 * horizontal padding so it is inset by that much relative to the radio buttons above it.
 */
val halfToggleRadioButtonSizeDiff = (defaultSwitchWidth - defaultRadioButtonSize) / 2

/**
 * The when has no else branch, so adding an InvoiceSortBy value stops compilation here until a
 * label is mapped for it.
 */
private fun InvoiceSortBy.toStringResId():Int {
    return when(this) {
        InvoiceSortBy.Date -> R.string.invoice_date
        InvoiceSortBy.Amount -> R.string.invoice_amount
        InvoiceSortBy.Jobsite -> R.string.jobsite
        InvoiceSortBy.Status -> R.string.status
    }
}

/**
 * Inverse of toStringResId for the four mapped ids; any other id, including one never produced by
 * toStringResId, falls back to Date.
 */
private fun Int.toInvoiceSortBy() :InvoiceSortBy {
    return when(this) {
        R.string.invoice_amount -> InvoiceSortBy.Amount
        R.string.jobsite -> InvoiceSortBy.Jobsite
        R.string.status -> InvoiceSortBy.Status
        else -> InvoiceSortBy.Date
    }
}

@Composable
fun SortingModal(
    onSaveButtonClicked: (InvoiceSortOrder) -> Unit ,
    onBackButtonClicked: () -> Unit,
    isClosedInvoices: Boolean,
    currentSortOrder: InvoiceSortOrder
) {

    // The draft survives recomposition through remember and reaches the caller only when Save is
    // pressed, so the back button drops edits.
    val state =  remember { mutableStateOf(currentSortOrder) }

    // Keys are compared by equality, so the draft is reset only when the caller passes a different
    // order; any unsaved edits are overwritten at that point.
    LaunchedEffect(key1 = currentSortOrder) {
        state.value = currentSortOrder
    }

    Column(
        modifier = Modifier.background(color = themeColor.surface)
    ) {
        SortingViewHeader(
            onBackButtonClicked = onBackButtonClicked,
            onSaveButtonClicked = { onSaveButtonClicked(state.value) }
        )
        InvoicesSortingOptions(
            isClosedInvoices,
            state
        )
    }

}

@Composable
fun SortingViewHeader(
    onSaveButtonClicked: () -> Unit,
    onBackButtonClicked: () -> Unit
) {

    // Square corners with elevation make the header read as a bar; the bottom padding separates it
    // from the options.
    Card(
        modifier = Modifier.padding(bottom = spacing.small),
        shape = RoundedCornerShape(0.dp),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 4.dp,
        ),
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(2.dp)
                .background(color = themeColor.surface),
            verticalAlignment = Alignment.CenterVertically
        ) {
            UrIconButton(
                modifier = Modifier.padding(horizontal = spacing.small, vertical = 0.dp),
                onClick = onBackButtonClicked,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_component_close_icon),
                    contentDescription = "Close Icon",
                    tint = themeColor.primary
                )
            }
            // weight(1f) takes all width left over by the two buttons, pushing Save to the
            // trailing edge.
            UrText(
                text = stringResource(R.string.invoices_sorting_panel_label),
                style = themeTypo.headlineSmall.bolded(),
                textAlign = TextAlign.Start,
                modifier = Modifier.weight(1f)
            )
            UrTextButton(
                text = stringResource(R.string.save),
                onClick = onSaveButtonClicked,
                modifier = Modifier
                    .padding(vertical = spacing.small),
                textAlign = TextAlign.End
            )
        }
    }
}

@Composable
fun InvoicesSortingOptions(
    isClosedInvoices: Boolean,
    sortOrderState : MutableState<InvoiceSortOrder>
) {

    // Plain locals, re-read from sortOrderState on every recomposition
    var selectedOptionResId = sortOrderState.value.field.toStringResId()
    // Kept so onSelectedChange can rebuild the order with the current direction; each write to
    // sortOrderState recomposes and re-reads both locals.
    var toggleState = sortOrderState.value.descending

    // Replaces the field and keeps the direction: choosing the jobsite id while descending is true
    // stores InvoiceSortOrder(Jobsite, true).
    val onSelectedChange = { selectedResId:Int ->
        selectedOptionResId = selectedResId
        sortOrderState.value = InvoiceSortOrder(selectedResId.toInvoiceSortBy(), toggleState)
    }

    // Replaces the direction and keeps the field, converting the selected id back through
    // toInvoiceSortBy.
    val onDescendingChange = { descending:Boolean ->
        toggleState = descending
        sortOrderState.value = InvoiceSortOrder(selectedOptionResId.toInvoiceSortBy(), descending)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = themeColor.surface)
    ) {

        // The closed list has no Status entry, so if the draft's field is Status while
        // isClosedInvoices is true, no radio button is drawn as selected.
        val sortingOptionsList =
            if (isClosedInvoices) closedInvoicesSortingOptionsList else openInvoicesSortingOptionsList

        UrText(
            text = stringResource(R.string.sort_by),
            color = themeColor.outline,
            style = themeTypo.bodyMedium.medium(),
            modifier = Modifier
                .padding(horizontal = spacing.default, vertical = spacing.medium)
        )

        // Each row compares its own id with selectedOptionResId, so at most one row shows as
        // selected.
        sortingOptionsList.forEach { optionResId ->
            SortingOptionRadioButton(
                optionResId,
                selectedOptionResId,
                onSelectedChange
            )
        }

        Row(verticalAlignment = Alignment.CenterVertically) {

            // Checked reflects the draft's descending flag; toggling calls onDescendingChange,
            // which writes a new order and recomposes with the new value.
            UrSwitch(
                checked = toggleState,
                onCheckedChange = onDescendingChange,
                modifier = Modifier.padding(
                    horizontal = spacing.medium + halfToggleRadioButtonSizeDiff,
                    vertical = spacing.medium
                )
            )

            UrText(
                text = stringResource(R.string.invoices_sorting_descending_order),
                style = themeTypo.bodyLarge,
                color = themeColor.onSurface
            )

        }
    }
}

/**
 * A getter, so a new list is built on each access; its order is the on-screen order of the
 * options.
 */
private val openInvoicesSortingOptionsList
    get() = listOf(
        R.string.invoice_date,
        R.string.invoice_amount,
        R.string.jobsite,
        R.string.status
    )

/**
 * Same as the open list without the status option.
 */
private val closedInvoicesSortingOptionsList
    get() = listOf(
        R.string.invoice_date,
        R.string.invoice_amount,
        R.string.jobsite
    )

/**
 * The row's selectable modifier and the RadioButton both call onSelectedChange with this row's id,
 * so tapping the label or the button selects the same option.
 */
@Composable
private fun SortingOptionRadioButton(
    optionResId: Int,
    selectedResId: Int,
    onSelectedChange: (Int) -> Unit
) {
    Row(
        Modifier
            .fillMaxWidth()
            .selectable(
                selected = (optionResId == selectedResId),
                onClick = { onSelectedChange(optionResId) },
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(
            selected = (optionResId == selectedResId),
            onClick = { onSelectedChange(optionResId) },
            modifier = Modifier.padding(horizontal = radioButtonSpacing, vertical = spacing.default)
                .size(defaultRadioButtonSize),
            colors = RadioButtonDefaults.colors(
                selectedColor = themeColor.primary,
                unselectedColor = themeColor.outline,
            ),
        )
        UrText(
            text = stringResource(optionResId),
            style = themeTypo.bodyLarge,
            color = themeColor.onSurface
        )
    }
}

/**
 * Preview of the header alone, with no-op callbacks, inside the app theme.
 */
@Preview
@Composable
private fun SortingViewHeaderPreview() {
    UrAppTheme {
        SortingViewHeader(
            onSaveButtonClicked = {},
            onBackButtonClicked = {}
        )
    }
}
