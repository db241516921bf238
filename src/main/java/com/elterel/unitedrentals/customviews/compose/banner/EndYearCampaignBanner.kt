/*
 * Draws a full-width, tappable campaign banner: an image fills the background, and a title and a
 * message row with a chevron sit on top of it in the on-primary color. The caller decides whether
 * the banner is shown and what a tap does. The preview shows it with the default arguments.
 */
package com.elterel.unitedrentals.customviews.compose.banner

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
fun EndYearCampaignBanner(visible: Boolean = true, onBannerClick: () -> Unit = {}) {
    // Returning before any layout emits nothing, so a hidden banner takes no space and drops its
    // bottom padding too.
    if (!visible) {
        return
    }

    // clickable comes before both padding calls, so the tap area covers the full width, including
    // the horizontal and bottom padding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onBannerClick)
            .padding(horizontal = spacing.default)
            .padding(bottom = spacing.extraLarge),
        contentAlignment = Alignment.CenterStart,
    ) {
        // The Image is emitted before the Column, so the text draws over it. CenterStart places
        // the text block at the left edge, centred vertically.
        Image(
            painter = painterResource(id = R.mipmap.end_year_campaign_banner),
            contentDescription = stringResource(R.string.persona_campaign_message),
        )
        Column(
            modifier = Modifier.padding(spacing.default),
            verticalArrangement = Arrangement.spacedBy(spacing.micro)
        ) {
            // The title string is uppercased at runtime, so the resource itself can stay in any
            // case.
            PrometoTitle(
                text = stringResource(id = R.string.work_united_2025).uppercase(),
                color = themeColor.onPrimary
            )
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                UrText(
                    text = stringResource(id = R.string.persona_campaign_message),
                    color = themeColor.onPrimary,
                    style = themeTypo.labelMedium.medium()
                )
                UrIcon(
                    imageVector = Icons.Default.ChevronRight,
                    contentDescription = stringResource(id = R.string.persona_campaign_message),
                    tint = themeColor.onPrimary
                )
            }
        }
    }
}

@Preview
@Composable
private fun EndYearCampaignBannerPreview() {
    // Uses the defaults: visible is true and a tap does nothing.
    EndYearCampaignBanner()
}
