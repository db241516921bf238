package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Shows the order start date, estimated end date and PO number, each under a bold label; a null
 * flag leaves out that date's note.
 */
@Composable
fun OrderDetails(
    startDate: String,
    endDate: String,
    poNumber: String,
    urDeliver: Boolean?,
    urWillPickup: Boolean?,
) {

    // A null urDeliver gives an empty note, so the start value becomes startDate followed by a
    // single space.
    val rentalStartNote =
        when (urDeliver) {
            true -> stringResource(id = R.string.verify_order_reservation_details_rental_start_deliver_note)
            false -> stringResource(id = R.string.pickup_at_branch)
            else -> ""
        }
    // urWillPickup picks between the pickup and drop-off notes; null gives an empty note, as with
    // the start note.
    val rentalEndNote =
        when (urWillPickup) {
            true -> stringResource(id = R.string.verify_order_reservation_details_rental_est_pickup_note)
            false -> stringResource(id = R.string.verify_order_reservation_details_rental_est_drop_note)
            else -> ""
        }

    val startDateTitle = stringResource(id = R.string.equipment_extend_start_date)
    val estimatedRentalEndTitle = stringResource(id = R.string.rental_est_end)
    val poNumberTitle = stringResource(id = R.string.po_number)

    Column(
        modifier =
            Modifier
                .padding(start = spacing.default, top = spacing.default)
                .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        UrHorizontalDivider()
        PrometoTitle(
            text = stringResource(id = R.string.order_details).uppercase(),
            modifier =
                Modifier
                    .padding(vertical = spacing.default)
                    .padding(bottom = spacing.small),
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(spacing.small),
        ) {
            // With startDate "X" and note "N", this shows the bold label, then "X N".
            UrText(
                text = labelWithValue(startDateTitle, startDate.plus(" $rentalStartNote")),
                style = themeTypo.bodyLarge,
            )
            UrText(
                text = labelWithValue(estimatedRentalEndTitle, endDate.plus(" $rentalEndNote")),
                style = themeTypo.bodyLarge,
            )
            UrText(
                text = labelWithValue(poNumberTitle, poNumber),
                style = themeTypo.bodyLarge,
            )
        }
    }
}

// Builds "label: value" with the label and colon in bold.
@Composable
private fun labelWithValue(
    label: String,
    value: String,
): AnnotatedString =
    buildAnnotatedString {
        // pop() must come before append(value), or the value would be bold too; the space after
        // the colon stays inside the bold span.
        pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
        append("$label: ")
        pop()
        append(value)
    }
