package com.elterel.unitedrentals.branchlocator.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.branchlocator.viewdata.BranchMapMarkerItem
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.customviews.compose.UrOutlinedButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

// One branch entry in the search results list, with its address, city,
// action buttons and distance.
@Composable
private fun BranchesSearchListItemBox(
    item: BranchMapMarkerItem,
    onClick: (data: BranchMapMarkerItem) -> Unit,
    onGetDirectionsClicked: (item: BranchMapMarkerItem) -> Unit,
    onCallClicked: (item: BranchMapMarkerItem) -> Unit,
) {
    // Modifier order matters here. Clickable comes first, so the whole item, including the bottom
    // gap, responds to taps. The bottom padding is applied before the background, leaving a
    // nano-high strip uncoloured between stacked items. The inner padding then insets the content
    // within the coloured area.
    Box(
        modifier =
        Modifier
            .clickable { onClick(item) }
            .padding(bottom = spacing.nano)
            .background(themeColor.background)
            .padding(horizontal = spacing.default, vertical = spacing.medium)
            .fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f lets the text column take all width left over after the trailing
            // distance-and-arrow row is measured. Long addresses therefore wrap here instead of
            // pushing the arrow off screen.
            Column(
                modifier =
                Modifier
                    .padding(end = spacing.medium)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Business type
                UrText(
                    item.businessType,
                    style = themeTypo.bodyLarge)
                // Branch Address without City and State
                UrText(text = item.address.uppercase(),
                    color = themeColor.outline,
                    style = themeTypo.bodyMedium)
                // Branch City and State
                UrText(text = item.cityState.uppercase(),
                    color = themeColor.outline,
                    style = themeTypo.bodyMedium)
                Spacer(modifier = Modifier.height(spacing.small))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Height 34dp with a 40dp corner radius: the radius exceeds half the height,
                    // so the button ends render fully round.
                    UrOutlinedButton(
                        text = stringResource(R.string.get_directions),
                        onClick = {
                            onGetDirectionsClicked.invoke(item)
                        },
                        modifier = Modifier.height(34.dp),
                        shape = RoundedCornerShape(40.dp),
                        contentPadding = PaddingValues(spacing.medium, spacing.nano),
                        icon = painterResource(R.drawable.directions),
                        iconAtEnd = false,
                        textStyle = themeTypo.bodyMedium,
                    )
                    // The spacer sits inside the same check as the call button. Without a phone
                    // number, no trailing gap is left after the directions button.
                    if (item.formattedPhone.isNotEmpty()) {
                        Spacer(modifier = Modifier.width(spacing.small))
                        UrOutlinedButton(
                            text = stringResource(R.string.call),
                            onClick = {
                                onCallClicked.invoke(item)
                            },
                            modifier = Modifier.height(34.dp),
                            shape = RoundedCornerShape(40.dp),
                            contentPadding = PaddingValues(spacing.medium, spacing.nano),
                            icon = painterResource(R.drawable.ic_baseline_phone_24),
                            iconAtEnd = false,
                            textStyle = themeTypo.bodyMedium,
                        )
                    }
                }
            }
            Row(
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Distance text is shown only once the value is non-null. The arrow below is
                // always drawn, so rows without a distance still end with it.
                if (item.distance.value != null) {
                    UrText(text = item.distance.value ?: "",
                        color = themeColor.outline,
                        style = themeTypo.bodyMedium)
                }
                UrIcon(Icons.AutoMirrored.Filled.ArrowRight, "", tint = themeColor.primary)
            }
        }
    }
}
