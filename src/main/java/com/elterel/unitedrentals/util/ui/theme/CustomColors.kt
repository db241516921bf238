package com.elterel.unitedrentals.util.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The first twenty-four colors have no default, so every construction must supply them; the orange,
 * blue, red and green entries fall back to fixed values unless overridden.
 */
data class CustomColors(
    val primaryLow: Color,
    val primaryHigh: Color,
    val correct: Color,
    val shimmer: Color,
    val invoiceAgePillBg: Color,
    val invoiceAgePillText: Color,
    val invoiceAgePillDotMedium: Color,
    val invoiceAgePillDotHigh: Color,
    val invoiceAgeFirstThresholdText: Color,
    val invoiceAgeFirstThresholdBg: Color,
    val invoiceAgeSecondThresholdText: Color,
    val invoiceAgeSecondThresholdBg: Color,
    val invoiceAgeThirdThresholdBg: Color,
    val invoiceFilterCounter: Color,
    val badgeBackground: Color,
    val statusDefault: Color,
    val statusDelivered: Color,
    val statusOverdue: Color,
    val statusClosed: Color,
    val statusPending: Color,
    val statusPickup: Color,
    val statusServiceRequested: Color,
    val snackBarAction: Color,
    val warning: Color,
    val orangeLight: Color = LightModeYellowContainer,
    val orange: Color = LightModeOrange,
    val blue: Color = RoyalBlue,
    val blueGrey: Color = BlueGrey,
    val red: Color = LightModeRed,
    val redHigh: Color = Color(0xFFAD0000),
    val green: Color = LightModeGreen,
    val greenHigh: Color = Color(0xFF206500),
)
