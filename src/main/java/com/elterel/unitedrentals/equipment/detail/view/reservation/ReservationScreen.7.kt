package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextIfNotEmpty
import com.elterel.unitedrentals.equipment.detail.viewdata.ReservationViewStates
import com.elterel.unitedrentals.equipment.detail.viewdata.VerificationBannerUi
import com.elterel.unitedrentals.urshared.feature.order.verify.entity.ReservationVerificationResult
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
private fun StatusView(details: ReservationViewStates.Details) {
    Column(
        modifier = Modifier.padding(top = spacing.default, end = spacing.default, bottom = spacing.medium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Status is uppercased before display; an empty value stays empty.
        UrTextIfNotEmpty(
            text = details.status.value.uppercase(),
            style = themeTypo.labelMedium.medium(),
            color = customLightColors.statusDefault
        )
        UrTextIfNotEmpty(
            text = details.subStatus.value,
            modifier = Modifier.padding(top = spacing.micro),
            style = themeTypo.labelMedium
        )
    }
}

@Composable
private fun VerificationInfoBox(banner: VerificationBannerUi, phoneNumber: String, reservationDate: String, onVerifyBoxClick: () -> Unit) {
    // The phone number, click flag and callback reach only the customer banner; the employee note
    // gets just the status and date.
    when (banner) {
        // Hidden draws nothing and takes no space.
        VerificationBannerUi.Hidden -> {}
        is VerificationBannerUi.EmployeeNote -> VerificationInfoBoxUrEmployee(banner.status, reservationDate)
        is VerificationBannerUi.CustomerBanner -> VerificationInfoBoxNonEmployee(banner.status, banner.isClickable, phoneNumber, reservationDate, onVerifyBoxClick)
    }
}

@Composable
private fun VerificationInfoBoxUrEmployee(
    result: ReservationVerificationResult,
    reservationDate: String,
    modifier: Modifier = Modifier,
) {
    // This `when` is an expression over the enum and must cover every value, so a new
    // ReservationVerificationResult will not compile until it gets a message here.
    val messageText = when (result) {
        ReservationVerificationResult.AVAILABLE -> stringResource(R.string.transactional_details_verify_verified_employee_note)
        ReservationVerificationResult.UNAVAILABLE -> stringResource(R.string.transactional_details_verify_verification_required_employee_note)
        // Only this message takes a format argument, so the reservation date is shown only for
        // CONFIRMED; the other two strings ignore it.
        ReservationVerificationResult.CONFIRMED -> stringResource(R.string.transactional_details_verify_ready_for_verification_employee_note, reservationDate)
    }
    // These paddings sit in the modifier passed to Surface, so they act as outer margins around
    // the rounded container.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .padding(end = spacing.default)
            .padding(vertical = spacing.medium),
        shape = RoundedCornerShape(8.dp),
        color = themeColor.surfaceContainer
    ) {
        Box(modifier = Modifier.fillMaxWidth().padding(spacing.default), contentAlignment = Alignment.TopStart) {
            UrText(
                text = messageText,
                style = themeTypo.bodyMedium,
                color = themeColor.onSurface
            )
        }
    }
}
