package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.equipment.detail.view.rental.shimmerLine
import com.elterel.unitedrentals.ui.shared.invoke
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.SharedAlignment
import com.elterel.unitedrentals.urshared.feature.order.verify.entity.ReservationVerificationResult
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardTextStyles
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.urButtonContentPadding

/**
 * Loading placeholder for reservation details, drawn entirely from shared view data rather than
 * hand-written composables.
 */
@Composable
private fun ReservationDetailsLoadingScreen(contentPadding: PaddingValues) {
    // The view data is built afresh on each recomposition; it holds no state, so rebuilding it is
    // harmless.
    val data = createLoadingViewData("")

    // The caller's content padding is applied on this outer Box, outside the view data, so the
    // shimmer layout itself carries no inset handling.
    Box(modifier = Modifier.padding(contentPadding)) {
        // The view data draws itself through the shared invoke extension; this placeholder passes
        // an empty lambda.
        data.invoke {}
    }
}

// Shimmer placeholder layout shown while the reservation details are loading.
private fun createLoadingViewData(loadingText: String): SharedViewData =
    BoxViewData(
        identifier = "dashboard-loading",
        alignment = SharedAlignment.TOP_START,
        screenWidth = true,
        backgroundColor = SharedThemeColor.backgroundVariant,
        elements =
            listOf(
                ColumnViewData(
                    identifier = "details-loading-view-background",
                    verticalSpace = 8,
                    elements =
                        listOf(
                            shimmerLine(identifier = "details-loading-varify", widthFraction = 1f, heightInDp = 32, topSpacing = 8),
                            RowViewData(
                                identifier = "details-loading-header",
                                itemSpacing = 8,
                                horizontalSpace = 12,
                                elements =
                                    listOf(
                                        shimmerLine(identifier = "details-loading-image", heightInDp = 64, widthInDp = 64),
                                        shimmerLine(identifier = "details-loading-name-name", widthFraction = 0.9f, heightInDp = 16),
                                    ),
                            ),
                            ColumnViewData(
                                identifier = "details-loading-view-status",
                                verticalSpace = 8,
                                horizontalSpace = 12,
                                elements =
                                    listOf(
                                        shimmerLine(identifier = "details-loading-status-divider", widthFraction = 1f, heightInDp = 2),
                                        shimmerLine(identifier = "details-loading-status-1", widthFraction = 0.9f, heightInDp = 12),
                                        shimmerLine(identifier = "details-loading-status-2", widthFraction = 0.7f, heightInDp = 16),
                                        shimmerLine(identifier = "details-loading-status-3", widthFraction = 0.5f, heightInDp = 12),
                                        shimmerLine(identifier = "details-loading-button", widthFraction = 0.5f, heightInDp = 32, topSpacing = 12),
                                        shimmerLine(identifier = "details-loading-status-divider-2", widthFraction = 1f, heightInDp = 2, topSpacing = 12),
                                    ),
                            ),
                            ColumnViewData(
                                identifier = "details-loading-view",
                                verticalSpace = 8,
                                horizontalSpace = 12,
                                elements =
                                    listOf(
                                        shimmerLine(identifier = "details-loading-divider", widthFraction = 1f, heightInDp = 2),
                                        shimmerLine(identifier = "details-loading-title", widthFraction = 0.7f, heightInDp = 32, topSpacing = 12),
                                        shimmerLine(identifier = "details-loading-line-1", widthFraction = 0.7f, heightInDp = 16),
                                        shimmerLine(identifier = "details-loading-line-2", widthFraction = 0.9f, heightInDp = 16),
                                        shimmerLine(identifier = "details-loading-qa", widthFraction = 1f, heightInDp = 32),
                                        shimmerLine(identifier = "details-loading-divider-2", widthFraction = 1f, heightInDp = 2),
                                        shimmerLine(identifier = "details-loading-title-2", widthFraction = 0.4f, heightInDp = 32, topSpacing = 12),
                                        shimmerLine(identifier = "details-loading-line-3", widthFraction = 0.7f, heightInDp = 16),
                                        shimmerLine(identifier = "details-loading-line-4", widthFraction = 0.9f, heightInDp = 16),
                                        shimmerLine(identifier = "details-loading-divider", widthFraction = 1f, heightInDp = 2),
                                        shimmerLine(identifier = "details-loading-title-3", widthFraction = 0.4f, heightInDp = 32, topSpacing = 12),
                                        shimmerLine(identifier = "details-loading-line-5", widthFraction = 0.7f, heightInDp = 16),
                                        shimmerLine(identifier = "details-loading-line-6", widthFraction = 0.9f, heightInDp = 16),
                                        shimmerLine(identifier = "details-loading-divider-4", widthFraction = 1f, heightInDp = 2),
                                    ),
                            ),
                        ),
                    horizontalSpace = 16,
                    verticalSpacing = 16,
                ),
                BoxViewData(
                    identifier = "details-loading-view-text-box",
                    alignment = SharedAlignment.CENTER,
                    screenWidth = true,
                    element = DashboardTextStyles.loadingText("details-loading-text", loadingText),
                ),
            ),
    )

/**
 * Full-width verify action whose label comes from the verify_reservation string resource; start
 * and end padding differ (small vs default).
 */
@Composable
private fun VerifyReservationButton(
    visibility: Boolean,
    onClick: () -> Unit,
) {
    // Returning early emits no composable at all, so a hidden button takes no layout space and
    // callers need no condition of their own.
    if (!visibility) return

    // uppercase() in Kotlin is locale-invariant, so the resource text keeps its normal casing and
    // is upper-cased by root rules, not by the device language.
    UrButton(
        text = stringResource(R.string.verify_reservation).uppercase(),
        onClick = onClick,
        contentPadding = urButtonContentPadding,
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(start = spacing.small, end = spacing.default),
    )
}

/**
 * Design-time preview only; it runs no verification and every value it shows is fixed in the code
 * below.
 */
@Preview
@Composable
private fun VerificationInfoBoxNonEmployeePreview() {
    // A single fixed result is previewed, so other ReservationVerificationResult values need their
    // own preview to be seen.
    val result = ReservationVerificationResult.AVAILABLE
    // onCallBranch is a no-op here, so tapping the call action in the preview does nothing.
    VerificationInfoBoxNonEmployee(
        verificationResult = result,
        isAutoVerifyEnabled = true,
        autoVerifyPhoneNumber = "555-010-0199",
        requestedDate = "05/07/2025",
        onCallBranch = {},
    )
}
