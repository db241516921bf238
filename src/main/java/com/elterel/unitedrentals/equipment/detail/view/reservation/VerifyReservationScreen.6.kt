package com.elterel.unitedrentals.equipment.detail.view.reservation

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

// Jobsite address row and jobsite description column of the verify-reservation screen.
// They rely on these members declared elsewhere in this file:
//
// private fun labelWithValue(label: String, value: String): AnnotatedString
// private fun JobsiteImage(mapImageUrl: String, address: String)
// private fun JobsiteImageDescription(name: String, address: String, onsiteContactName: String, onsiteContactPhone: String, context: Context)
@Suppress("LongParameterList")
@Composable
private fun JobsiteAddress(
    mapImageUrl: String,
    address: String,
    name: String,
    onsiteContactName: String,
    onsiteContactPhone: String,
    context: Context,
) {
    Row(
        modifier =
            Modifier
                .padding(
                    vertical = spacing.default,
                ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The image comes first, and the description sits to its right, top-aligned. The address
        // goes to both.
        JobsiteImage(mapImageUrl = mapImageUrl, address = address)
        JobsiteImageDescription(
            name = name,
            address = address,
            onsiteContactName = onsiteContactName,
            onsiteContactPhone = onsiteContactPhone,
            context = context,
        )
    }
}

/**
 * Shows up to four label/value rows, each left out when its value is missing, so the column can
 * end up empty.
 */
@Suppress("LongMethod")
@Composable
private fun JobsiteDescription(
    rollbackRequired: Boolean?,
    accessRestrictions: Boolean?,
    earliestArrival: String?,
    latestArrival: String?,
) {
    // spacedBy puts gaps only between children that are emitted, so hidden rows leave no extra
    // space.
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing.small),
        horizontalAlignment = Alignment.Start,
    ) {
        // Resolved once here and shared by both yes/no rows below.
        val yes = stringResource(R.string.yes)
        val no = stringResource(R.string.no)

        // Null hides the row, while false still shows it with the "no" text. These are three
        // different states.
        if (rollbackRequired != null) {
            UrText(
                text =
                    labelWithValue(
                        stringResource(R.string.rollback_required),
                        if (rollbackRequired) yes else no,
                    ),
                color = themeColor.onSurface,
                style = themeTypo.bodyMedium,
            )
        }

        if (accessRestrictions != null) {
            UrText(
                text =
                    labelWithValue(
                        stringResource(R.string.jobsite_access_restrictions),
                        if (accessRestrictions) yes else no,
                    ),
                color = themeColor.onSurface,
                style = themeTypo.bodyMedium,
            )
        }

        // Null and empty both hide the row. isNullOrEmpty smart-casts the value, so it can be
        // passed below as a non-null String.
        if (!earliestArrival.isNullOrEmpty()) {
            UrText(
                text =
                    labelWithValue(
                        stringResource(R.string.earliest_arrival_time),
                        earliestArrival,
                    ),
                color = themeColor.onSurface,
                style = themeTypo.bodyMedium,
            )
        }

        if (!latestArrival.isNullOrEmpty()) {
            UrText(
                text =
                    labelWithValue(
                        stringResource(R.string.latest_arrival_time),
                        latestArrival,
                    ),
                color = themeColor.onSurface,
                style = themeTypo.bodyMedium,
            )
        }
    }
}
