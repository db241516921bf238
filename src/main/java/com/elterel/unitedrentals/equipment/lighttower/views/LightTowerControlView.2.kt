package com.elterel.unitedrentals.equipment.lighttower.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrAsyncImage
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.equipment.lighttower.viewdata.LightTowerControlEquipmentViewData
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

// Header row for a single equipment item: its image on the left and, beside it,
// the equipment id and name stacked in a column.
@Composable
private fun ItemHeader(
    data: LightTowerControlEquipmentViewData,
) {
    // The bottom uses spacing.small instead of spacing.default, so the header sits closer to
    // whatever follows it.
    Row(
        modifier = Modifier.padding(
            start = spacing.default,
            top = spacing.default,
            end = spacing.default,
            bottom = spacing.small,
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            // The fixed 58.dp size keeps the row height and the text column's start position the
            // same whether or not the image has loaded.
            UrAsyncImage(
                model = data.equipmentImage,
                contentDescription = stringResource(id = R.string.equipment_tab_bar),
                modifier = Modifier.size(58.dp),
            )
        }
        // Centred vertically against the 58.dp image by the row, with spacing.small separating it
        // from the image.
        Column(
            modifier = Modifier.padding(
                start = spacing.small,
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The id is inserted into the equipment_id_value format string, so any label text
            // around it comes from the localized resource.
            UrText(
                text = stringResource(
                    id = R.string.equipment_id_value,
                    data.equipmentId,
                ),
                type = themeTypo.labelMedium.medium(),
                color = themeColor.outline,
            )
            UrText(
                text = data.equipmentName,
                type = themeTypo.bodyLarge,
                color = themeColor.onSurface,
                modifier = Modifier.padding(
                    top = spacing.nano,
                ),
            )
        }
    }
}
