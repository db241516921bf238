/*
 * Draws one row of the status filter list, with the status name and a plural-aware item count on
 * the left and a check icon on the right when the item is selected. The row's click handling and
 * padding come from getFilterItemModifier, which gets the item, its display name, the padding and
 * the onItemSelected callback. A preview shows a selected item on a white background.
 */
package com.elterel.unitedrentals.equipment.filters.status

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.equipment.filters.getFilterItemModifier
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
fun StatusListItemView(
    statusListItem: StatusFilterListItem,
    padding: PaddingValues,
    onItemSelected: (StatusFilterListItem) -> Unit
) {
    // Reading currentItem gives the most recent statusListItem passed to this composable, so the
    // text, count and check icon follow the latest item after recomposition.
    val currentItem by rememberUpdatedState(statusListItem)
    // SpaceBetween pushes the text column to the start and the check column to the end, with any
    // spare width left between them.
    Row(
        modifier = Modifier.getFilterItemModifier(
            currentItem,
            statusListItem.displayName,
            padding,
            onItemSelected
        ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            UrText(
                text = currentItem.displayName,
                color = themeColor.onSurface,
                style = themeTypo.bodyLarge,
                textAlign = TextAlign.Start
            )
            // The count is used twice: once to pick the plural form (one vs. other in English) and
            // once as the format argument placed into the chosen string.
            UrText(
                text = pluralStringResource(
                    id = R.plurals.filter_items_count,
                    count = currentItem.count,
                    currentItem.count
                ),
                color = customLightColors.primaryLow,
                style = themeTypo.labelMedium.bolded(),
                textAlign = TextAlign.Start
            )
        }

        // Show a check icon if the status is selected
        if (currentItem.isSelected) {
            // fillMaxHeight with Center arrangement centres the icon vertically against the two
            // stacked text lines.
            Column(
                modifier = Modifier
                    .fillMaxHeight(),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_check),
                    contentDescription = ""
                )
            }
        }
    }
}

//region Preview
@Preview(showBackground = true)
@Composable
private fun StatusListItemViewPreview() {
    Box(
        modifier = Modifier
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // isSelected is true here so the preview also renders the check icon column.
        StatusListItemView(
            statusListItem = StatusFilterListItem(
                displayName = "Some name",
                isSelected = true,
                status = "Result 3"
            ),
            padding = PaddingValues(horizontal = spacing.default),
            onItemSelected = {}
        )
    }
}
//endregion
