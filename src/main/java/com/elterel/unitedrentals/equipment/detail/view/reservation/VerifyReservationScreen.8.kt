package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrAsyncImage
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

// Branch section of the reservation screen: divider, map image with pin,
// branch label, address and an optional clickable phone line.
@Composable
private fun BranchSection(
    branchName: String,
    mapImageUrl: String,
    address: String,
    phoneNumber: String?,
    onEntireViewClick: (() -> Unit)?,
    onPhoneNumberClick: (() -> Unit)?,
    pinDrawable: Painter,
) {
    // The divider is inset only at the start, matching the start padding of the content below.
    UrHorizontalDivider(
        modifier = Modifier
            .padding(vertical = spacing.default)
            .padding(start = spacing.default)
    )

    // The whole section stays clickable even when onEntireViewClick is null. The tap is still
    // taken, and the invoke below just does nothing.
    Box(
        modifier =
            Modifier.clickable {
                onEntireViewClick?.invoke()
            }
    ) {
        Column(
            modifier =
                Modifier
                    .padding(start = spacing.default)
                    .padding(bottom = spacing.large + spacing.micro)
                    .fillMaxWidth()
        ) {
            PrometoTitle(text = stringResource(R.string.rental_branch))
            Row(
                modifier =
                    Modifier
                        .padding(top = spacing.default)
            ) {
                // Centre alignment puts the pin over the middle of the 80dp round map. The pin is
                // drawn second, so it sits on top.
                Box(contentAlignment = Alignment.Center) {
                    // Crop fills the circle whatever shape the map image has, trimming its
                    // overflow.
                    UrAsyncImage(
                        mapImageUrl,
                        address,
                        modifier =
                            Modifier
                                .clip(CircleShape)
                                .size(80.dp),
                        contentScale = ContentScale.Crop
                    )
                    Image(
                        painter = pinDrawable,
                        contentDescription = address,
                        modifier = Modifier
                            .width(21.dp)
                            .height(30.dp)
                    )
                }

                Column(
                    modifier = Modifier
                        .padding(start = spacing.default)
                ) {
                    UrText(branchName, color = themeColor.outline, style = themeTypo.labelMedium)
                    UrText(address, style = themeTypo.bodyLarge.bolded())
                    // A null number leaves out the phone line. An empty string still gives a
                    // clickable line with no text.
                    if (phoneNumber != null) {
                        UrText(
                            phoneNumber,
                            color = themeColor.primary,
                            style = themeTypo.bodyMedium.medium(),
                            modifier = Modifier
                                .clickable {
                                    // This nested clickable takes the tap for itself, so tapping
                                    // the phone number runs onPhoneNumberClick instead of
                                    // onEntireViewClick.
                                    onPhoneNumberClick?.invoke()
                                }
                        )
                    }
                }
            }
        }
    }
}
