/*
 * Holds a set of theme colors as one immutable value, so a whole palette can be built, compared or
 * varied through the data class's generated equals and copy.
 */
package com.elterel.unitedrentals.urshared.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The first twenty colors have no default and must be given for every instance; the last seven
 * fall back to fixed colors, two of them fully opaque ARGB literals, so a palette may override
 * only the ones it needs.
 */
data class CustomColors(
    val primaryLow: Color,
    val primaryHigh: Color,
    val correctColor: Color,
    val shimmerColor: Color,
    val invoiceAgeFirstThresholdText: Color,
    val invoiceAgeFirstThresholdBg: Color,
    val invoiceAgeSecondThresholdText: Color,
    val invoiceAgeSecondThresholdBg: Color,
    val invoiceAgeThirdThresholdBg: Color,
    val invoiceFilterCounter: Color,
    val badgeBackgroundColor: Color,
    val statusDefaultColor: Color,
    val statusDeliveredColor: Color,
    val statusOverdueColor: Color,
    val statusClosedColor: Color,
    val statusPendingColor: Color,
    val statusPickupColor: Color,
    val statusServiceRequestedColor: Color,
    val snackBarAction: Color,
    val warning: Color,
    val orangeLight: Color = LightModeYellowContainer,
    val orange: Color = LightModeOrange,
    val blue: Color = BlueColor,
    val red: Color = LightModeRed,
    val redHigh: Color = Color(0xFFAD0000),
    val green: Color = LightModeGreen,
    val greenHigh: Color = Color(0xFF206500),
)
