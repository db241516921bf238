package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.copyshare.withCopyShareMenu
import com.elterel.unitedrentals.equipment.detail.viewdata.ReservationViewStates
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
private fun Details(details: ReservationViewStates.Details, onClick: () -> Unit) {
    // Clickable and the copy/share menu sit on the outer Box, so the whole block, padding
    // included, responds to a tap.
    Box(
        modifier = Modifier
            .clickable(onClick = onClick)
            .withCopyShareMenu(details.copyShareReservationDetailsData)
            .fillMaxWidth()
    ) {
        // The bottom gap is two medium spacings.
        Column(
            modifier = Modifier.padding(
                bottom = spacing.medium + spacing.medium
            )
        ) {
            // Labels share this plain style; values use the bolded variant.
            val labelStyle = themeTypo.bodyMedium

            PrometoTitle(
                text = stringResource(R.string.reservation_details),
                modifier = Modifier.padding(bottom = spacing.medium)
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(
                    bottom = spacing.micro
                )
            ) {
                // The colon is appended here rather than stored in the string resource; the
                // duration label gets none.
                UrText(
                    text = "${stringResource(R.string.reservation_number)}:",
                    style = labelStyle,
                )
                UrText(
                    text = details.transId.value,
                    style = themeTypo.bodyMedium.bolded(),
                )
            }
            // Top alignment keeps the duration label level with the first line if the value wraps
            // onto several lines.
            Row(
                verticalAlignment = Alignment.Top
            ) {
                UrText(
                    text = stringResource(R.string.duration),
                    style = labelStyle,
                )
                UrText(
                    text = details.duration.value,
                    style = themeTypo.bodyMedium.bolded(),
                    modifier = Modifier.padding(
                        start = spacing.micro
                    ),
                )
            }
        }
    }
}
