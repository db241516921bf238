/*
 * Renders one jobsite filter entry as a clickable row. The left column shows the id, the name in
 * upper case, any non-empty address lines and a pluralized item count. When the entry is selected,
 * a check icon appears on the right. Click handling and row styling come from
 * getFilterItemModifier, which receives the item, its display name, the padding and the click
 * callback.
 */
package com.elterel.unitedrentals.equipment.filters.jobsites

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
import androidx.compose.ui.text.font.FontWeight

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.equipment.filters.getFilterItemModifier
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
internal fun JobsiteListItemView(
    jobsiteListItem: JobsiteListItem,
    paddingValue: PaddingValues,
    onClick: (JobsiteListItem) -> Unit,
) {
    // Reading this delegated value gives the current jobsiteListItem on each recomposition, and it
    // is handed to the modifier as a plain value.
    val updateJobsiteListItem by rememberUpdatedState(jobsiteListItem)

    // An empty name falls back to the localized unknown string. For example, "" shows the
    // uppercased unknown text and "main yard" shows "MAIN YARD". The same string is displayed and
    // passed to the modifier.
    val dstAddress = jobsiteListItem.name.ifEmpty { stringResource(R.string.unknown) }
        .uppercase()

    val modifier = Modifier.getFilterItemModifier(
        updateJobsiteListItem,
        dstAddress,
        paddingValue,
        onClick
    )

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Builds the label, a colon and the raw id, for example "<label>: 42".
            UrText(
                text = stringResource(R.string.jobsite_filter_item_id) + ": " + jobsiteListItem.id,
                color = themeColor.outline,
                style = themeTypo.labelSmall
            )
            UrText(
                text = dstAddress,
                color = themeColor.onSurface,
                fontWeight = FontWeight.Bold,
                style = themeTypo.bodyLarge
            )
            // Empty address lines are skipped entirely, so they leave no blank text row.
            if (jobsiteListItem.address1.isNotEmpty()) {
                UrText(
                    text = jobsiteListItem.address1.uppercase(),
                    color = themeColor.outline,
                    style = themeTypo.labelMedium
                )
            }
            if (jobsiteListItem.address2.isNotEmpty()) {
                UrText(
                    text = jobsiteListItem.address2.uppercase(),
                    color = themeColor.outline,
                    style = themeTypo.labelMedium
                )
            }
            // The count both selects the plural form and fills its format argument, so 1 and 5 can
            // produce differently worded strings.
            UrText(
                text = pluralStringResource(
                    R.plurals.filter_items_count,
                    jobsiteListItem.count,
                    jobsiteListItem.count
                ),
                color = customLightColors.primaryLow,
                style = bolded(themeTypo.labelMedium)
            )
        }

        // When the entry is not selected, nothing is drawn on the right, and SpaceBetween keeps
        // the text column at the start.
        if (jobsiteListItem.isSelected) {
            // fillMaxHeight with Center arrangement vertically centers the check within the row's
            // height.
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_check),
                    contentDescription = ""
                )
            }
        }
    }
}
