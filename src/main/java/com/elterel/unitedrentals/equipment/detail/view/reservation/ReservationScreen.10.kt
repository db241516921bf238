package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.equipment.detail.viewdata.ReservationViewStates
import com.elterel.unitedrentals.urshared.feature.order.verify.entity.ReservationVerificationResult

// Preview composables that render the verification boxes, the status view and the verify button
// with fixed sample data.
@Composable
@Preview(showSystemUi = true, showBackground = true, name = "New verification section - Non-Employee - No phone")
private fun VerificationInfoBoxNonEmployeeNoPhonePreview() {
    // These arguments are positional, so reordering the composable's parameters would silently
    // shift these sample values.
    VerificationInfoBoxNonEmployee(
        ReservationVerificationResult.AVAILABLE,
        true,
        "",
        "05/07/2025",
        { }
    )
}

@Composable
@Preview(showSystemUi = true, showBackground = true, name = "New verification section - URE")
private fun VerificationInfoBoxUrEmployeePreview() {
    VerificationInfoBoxUrEmployee(
        ReservationVerificationResult.AVAILABLE,
        "05/07/2025"
    )
}

@Composable
@Preview(showSystemUi = true, showBackground = true, name = "Status view - verification available")
private fun StatusViewWithVerificationPreview() {
    // remember keeps these state holders across recompositions, so the preview holds one status
    // and name instead of building fresh ones each pass.
    val state = remember {
        mutableStateOf("RESERVED")
    }
    val stateName = remember {
        mutableStateOf("Reserved for delivery")
    }
    StatusView(
        ReservationViewStates.Details(
            status = state,
            statusName = stateName
        )
    )
}

@Composable
@Preview(showSystemUi = true, showBackground = true, name = "Verify reservation button")
private fun VerifyReservationButtonPreview() {
    // The empty lambda makes clicks do nothing, so the preview renders without triggering any
    // action.
    VerifyReservationButton(
        true,
        { }
    )
}
