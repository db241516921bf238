/*
 * Draws one selectable row of a rentals filter list: the item's name, highlighted where it matches
 * the search query, above a count line, with a check mark on the right when the item is selected.
 * Click handling and outer styling come from getFilterItemModifier, which receives the latest
 * item, the shown name, the padding and the click callback. The query is read from LiveData, so
 * each new query value recomposes the row with a new highlight.
 */
package com.elterel.unitedrentals.equipment.filters.rentals

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.equipment.filters.getFilterItemModifier
import com.elterel.unitedrentals.util.extensions.highlightSearchText
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
fun RentalCounterListItemView(
    rentalSelectorListItem: RentalSelectorListItem,
    paddingValue: PaddingValues,
    searchQuery: LiveData<String> = MutableLiveData(""),
    onClick: (RentalSelectorListItem) -> Unit,
) {
    // Held through rememberUpdatedState so anything the modifier keeps across recompositions sees
    // the newest item, not the one from the first composition.
    val currentItem by rememberUpdatedState(newValue = rentalSelectorListItem)
    // A blank name falls back to the localized unknown label, and that fallback is also what gets
    // highlighted and passed to the modifier.
    val name = rentalSelectorListItem.name.ifEmpty { stringResource(R.string.unknown) }
    val highlightedName = name.highlightSearchText(
        searchQuery.observeAsState("").value,
        themeColor.onSurface,
    )
    val modifier = Modifier.getFilterItemModifier(currentItem, name, paddingValue, onClick)

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier.weight(.9f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            UrText(
                text = highlightedName,
                color = themeColor.onSurface,
                style = themeTypo.bodyLarge,
            )

            UrText(
                text = pluralStringResource(R.plurals.filter_items_count, rentalSelectorListItem.count, rentalSelectorListItem.count),
                color = customLightColors.primaryLow,
                style = themeTypo.labelMedium.bolded(),
            )
        }

        // Unselected rows get no check column and leave their full width to the text.
        if (rentalSelectorListItem.isSelected) {
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_check),
                    contentDescription = ""
                )
            }
        }
    }
}

@Preview()
@Composable
private fun RentalNameListItemViewPreview() {
    // White background shows the row as it would look on a light surface.
    Box(modifier = Modifier.background(Color.White)) {
        RentalCounterListItemView(
            RentalSelectorListItem(
                "Some very very long name with address or something like this",
                true,
                "Result 3"
            ),
            PaddingValues(horizontal = spacing.default),
            onClick = {},
        )
    }
}
