package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.copyshare.withCopyShareMenu
import com.elterel.unitedrentals.equipment.detail.viewdata.ReservationViewStates
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeTypo

// Lays out the more-details section of the reservation screen: a divider, a title,
// and the cat class and quantity rows.
@Composable
private fun MoreDetails(details: ReservationViewStates.Details) {
    // The divider and the Column are emitted as two siblings, so the caller's layout decides how
    // they stack, and the divider falls outside the copy/share area.
    UrHorizontalDivider()
    // The copy/share modifier comes first in the chain, so it wraps the full-width, padded area
    // rather than only the content.
    Column(
        modifier = Modifier
            .withCopyShareMenu(details.copyShareEquipmentDetailsData)
            .fillMaxWidth()
            .padding(
                top = spacing.default,
                bottom = spacing.medium + spacing.medium,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PrometoTitle(
            text = stringResource(id = R.string.equipment_details),
            modifier = Modifier.padding(bottom = spacing.medium),
        )

        with(details) {
            Row(
                modifier = Modifier.padding(end = spacing.default),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The colon is appended here, not in the string resource, so the same label text
                // can be reused without punctuation.
                UrText(
                    text = stringResource(R.string.cat_class) + ":",
                    style = themeTypo.bodyMedium,
                )
                // The start padding keeps a small gap between the colon and the bolded value.
                UrText(
                    text = catClass.value,
                    modifier = Modifier.padding(start = spacing.micro),
                    style = themeTypo.bodyMedium.bolded(),
                )
            }
            Row(
                modifier = Modifier.padding(end = spacing.default),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                UrText(
                    text = stringResource(R.string.quantity) + ":",
                    style = themeTypo.bodyMedium,
                )
                UrText(
                    text = quantity.value,
                    modifier = Modifier.padding(start = spacing.micro),
                    style = themeTypo.bodyMedium.bolded(),
                )
            }
        }
    }
}
