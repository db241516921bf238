/*
 * Renders one row of an "ordered by" filter list, with the name and a pluralized item count
 * stacked on the left and a check icon on the right when the item is selected. Click handling and
 * padding come from the shared getFilterItemModifier. It receives the current item, the resolved
 * display name, the padding and the selection callback.
 */
package com.elterel.unitedrentals.equipment.filters.orderedby

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.equipment.filters.getFilterItemModifier
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
fun OrderedByListItemView(
    orderedByListItem: OrderedByListItem,
    padding: PaddingValues,
    onItemSelected: (OrderedByListItem) -> Unit
) {
    // The State delegate makes currentItem the item passed to this composition.
    val currentItem by rememberUpdatedState(orderedByListItem)
    // Falls back to the "unknown" label when the item has no name
    val orderedByName = orderedByListItem.orderedName.ifEmpty { stringResource(R.string.unknown) }
    // The resolved display name is passed rather than the raw field, so an item with an empty name
    // reaches the modifier under the fallback label.
    val orderedByItemModifierWithOnClick = Modifier.getFilterItemModifier(
        currentItem,
        orderedByName,
        padding,
        onItemSelected
    )

    // SpaceBetween pushes the text column to the start and the optional check column to the far
    // end of the row.
    Row(
        modifier = orderedByItemModifierWithOnClick,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            UrText(
                text = orderedByName,
                style = themeTypo.bodyLarge,
                color = themeColor.onSurface
            )
            // The count serves both as the plural selector and as the format argument, so a count
            // of 1 picks the singular form and inserts 1 into it.
            UrText(
                text = pluralStringResource(
                    id = R.plurals.filter_items_count,
                    count = orderedByListItem.count,
                    orderedByListItem.count
                ),
                style = themeTypo.labelMedium.bolded(),
                color = customLightColors.primaryLow
            )
        }
        if (orderedByListItem.isSelected) {
            // fillMaxHeight with Center arrangement places the check icon midway down the row,
            // while the text column stays top-aligned.
            Column(
                modifier = Modifier
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_check),
                    contentDescription = ""
                )
            }
        }
    }
}
