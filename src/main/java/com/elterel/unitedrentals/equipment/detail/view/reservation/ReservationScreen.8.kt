package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.toolbox.ToolboxTextWithPhone
import com.elterel.unitedrentals.urshared.feature.order.verify.entity.ReservationVerificationResult
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Styles the verification note by status. UNAVAILABLE gets no leading icon and dimmed text. The
 * whole box is clickable and shows a chevron only when isClickable is true.
 */
@Composable
private fun VerificationInfoBoxNonEmployee(
    status: ReservationVerificationResult,
    isClickable: Boolean,
    phoneNumber: String,
    reservationDate: String,
    onVerifyBoxClick: () -> Unit,
) {
    val urOrangeLight = customLightColors.orangeLight
    val urOrange = customLightColors.orange
    val urBlue = customLightColors.blue
    // Each of these whens is exhaustive over ReservationVerificationResult, so a new status fails
    // to compile until every branch list covers it.
    val boxBackgroundColor =
        when (status) {
            ReservationVerificationResult.AVAILABLE -> urOrangeLight
            ReservationVerificationResult.CONFIRMED -> themeColor.primaryContainer
            ReservationVerificationResult.UNAVAILABLE -> themeColor.surfaceContainer
        }
    val textColor =
        when (status) {
            ReservationVerificationResult.AVAILABLE -> urOrange
            ReservationVerificationResult.CONFIRMED -> urBlue
            ReservationVerificationResult.UNAVAILABLE -> themeColor.onSurface
        }

    val text =
        when (status) {
            ReservationVerificationResult.AVAILABLE ->
                stringResource(R.string.transactional_details_verify_verified_note)
            // Only the CONFIRMED note formats reservationDate into its string; the other statuses
            // ignore it.
            ReservationVerificationResult.CONFIRMED ->
                stringResource(
                    R.string.transactional_details_verify_ready_for_verification_note,
                    reservationDate,
                )
            ReservationVerificationResult.UNAVAILABLE ->
                stringResource(R.string.transactional_details_verify_verification_required_note)
        }

    val icon: ImageVector? =
        when (status) {
            ReservationVerificationResult.AVAILABLE -> Icons.Default.AccessTime
            ReservationVerificationResult.CONFIRMED -> Icons.Default.CheckCircle
            ReservationVerificationResult.UNAVAILABLE -> null
        }

    val iconRight = if (isClickable) Icons.Default.ChevronRight else null
    // Null when not clickable. This one value gates both the box click and the callback given to
    // ToolboxTextWithPhone.
    val clickCallback = if (isClickable) onVerifyBoxClick else null

    val alpha =
        when (status) {
            ReservationVerificationResult.AVAILABLE -> 1f
            ReservationVerificationResult.CONFIRMED -> 1f
            // Dims only the text; icons keep full textColor tint. The same alpha is passed to
            // ToolboxTextWithPhone so both text blocks match.
            ReservationVerificationResult.UNAVAILABLE -> 0.83f
        }

    // Padding comes before clickable, so the end and vertical padding sit outside the click and
    // ripple area. With no callback the modifier is left unchanged, adding no click handling.
    Surface(
        modifier =
        Modifier
            .fillMaxWidth()
            .padding(end = spacing.default)
            .padding(vertical = spacing.medium)
            .run { clickCallback?.let { clickable(onClick = it) } ?: this },
        shape = RoundedCornerShape(8.dp),
        color = boxBackgroundColor,
    ) {
        Row(
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(spacing.default),
            verticalAlignment = Alignment.Top,
        ) {
            // The spacer is inside let so no gap is left when there is no leading icon.
            icon?.let {
                Icon(
                    imageVector = it,
                    contentDescription = null,
                    Modifier.size(16.dp),
                    tint = textColor,
                )
                Spacer(
                    Modifier.width(spacing.medium),
                )
            }

            // weight(1f) takes the remaining width, keeping the chevron pinned to the right edge.
            Column(modifier = Modifier.weight(1f)) {
                UrText(
                    text = text,
                    color = themeColor.onSurface.copy(alpha = alpha),
                    style = themeTypo.bodyMedium,
                )
                Spacer(
                    Modifier.height(spacing.small),
                )

                ToolboxTextWithPhone(
                    stringResource(R.string.to_make_changes_please_contact_your_local_branch_at),
                    stringResource(R.string.transactional_details_verify_regular_call_note),
                    phoneNumber,
                    clickCallback,
                    alpha,
                )
            }

            iconRight?.let {
                Spacer(Modifier.width(spacing.medium))
                Icon(
                    imageVector = it,
                    contentDescription = null,
                    Modifier.size(24.dp),
                    tint = textColor,
                )
            }
        }
    }
}
