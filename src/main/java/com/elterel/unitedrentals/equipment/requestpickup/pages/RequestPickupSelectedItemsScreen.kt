/*
 * Shows a read-only list of pickup items. The caller's insets pad a full-size column that holds a
 * lazy list, and each item becomes a row with a thumbnail, an ID line, a name and, for bulk items,
 * a quantity line. Dividers separate the rows, with none after the last. Colors, spacing and text
 * styles come from the theme helpers, and neither function keeps any state.
 */
package com.elterel.unitedrentals.equipment.requestpickup.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrAsyncImage
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.ScheduledPickupItem
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import com.elterel.unitedrentals.util.ui.theme.medium

@Composable
fun RequestPickupSelectedItemsScreen(
    selectedItems: List<ScheduledPickupItem>,
    paddingValues: PaddingValues
) {
    // Applying paddingValues before background keeps the theme background inside the insets the
    // caller passes, rather than drawing it under them.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize()
            .background(getThemeColor().background)
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = getSpacing().default)
        ) {
            itemsIndexed(
                items = selectedItems
            ) { index: Int, item: ScheduledPickupItem ->
                SelectedItemView(item)
                // Only rows with a later row get a divider. With three items, indices 0 and 1 pass
                // the check against 2 and index 2 does not, so two dividers are drawn. An empty
                // list runs no item lambda at all.
                if (index < selectedItems.size - 1) {
                    HorizontalDivider(
                        thickness = 1.dp
                    )
                }
            }
        }
    }
}

@Composable
private fun SelectedItemView(
    item: ScheduledPickupItem
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .fillMaxWidth()
            .background(getThemeColor().surface)
            .padding(getSpacing().default)
    ) {
        // The box is a fixed 58 dp square. The vertical micro padding makes the image area shorter
        // by twice that spacing, while its width stays 58 dp.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.size(58.dp).
                padding(top = getSpacing().micro, bottom = getSpacing().micro))
        {
            UrAsyncImage(
                model = item.image,
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
            )
        }

        // weight(1f) gives the text column all the width left after the image, so long names stay
        // inside the row instead of pushing it wider.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(start = getSpacing().small).weight(1f)
        ) {
            // The ID line is built from a format string resource with equipmentItemId as its
            // argument.
            UrText(
                text = stringResource(R.string.equipment_id_value, item.equipmentItemId),
                textColor = getThemeColor().outline,
                style = medium(getThemeTypo().labelMedium)
            )
            UrText(
                text = item.name,
                textColor = getThemeColor().onSurface,
                style = medium(getThemeTypo().bodyLarge)
            )
            // Rows for items that are not bulk show only the ID and the name. The quantity label
            // adds ": " and the number to the resource text, so a quantity of 5 ends in ": 5".
            if (item.isBulkItem) {
                UrText(
                    text = "${stringResource(R.string.quantity_to_pickup)}: ${item.quantity}",
                    textColor = getThemeColor().onSurface,
                    style = getThemeTypo().bodyMedium
                )
            }

        }
    }
}
