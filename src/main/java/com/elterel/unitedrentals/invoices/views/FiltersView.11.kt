package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.filters.FiltersPresentationTextData
import com.elterel.unitedrentals.invoices.filters.TextPresentationColor
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Shows the ordered-by filter as one tappable row. Because padding comes before clickable, the
 * bottom spacing lies outside the tap area.
 */
@Composable
fun OrderedBySection(
    textData: FiltersPresentationTextData,
    onClick: () -> Unit
) {
    // Only PRIMARY gets the primary colour; every other value falls back to onSurface.
    val textColor = if (textData.color == TextPresentationColor.PRIMARY) {
        themeColor.primary
    } else {
        themeColor.onSurface
    }
    GeneralSectionView(
        title = stringResource(id = R.string.ordered_by_search_view_hint),
        content = {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = spacing.default)
                    .clickable { onClick() }
            ) {
                UrText(
                    text = textData.text,
                    style = themeTypo.bodyLarge,
                    color = textColor,
                )
                // The weighted spacer takes all width left in the row, pushing the arrow icon to
                // the far end whatever the text length.
                Spacer(Modifier.weight(1f))
                Icon(
                    Icons.AutoMirrored.Filled.ArrowRight,
                    "",
                    tint = themeColor.onSurface
                )
            }
        })
}
