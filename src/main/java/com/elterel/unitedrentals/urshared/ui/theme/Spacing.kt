/*
 * Holds a fixed scale of spacing sizes, from 0 to 48 dp, which composables read through a
 * composition local.
 */
package com.elterel.unitedrentals.urshared.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class Spacing(
    val none: Dp = 0.dp,
    val nano: Dp = 2.dp,
    val micro: Dp = 4.dp,
    val small: Dp = 8.dp,
    val medium: Dp = 12.dp,
    val default: Dp = 16.dp,
    val large: Dp = 20.dp,
    val extraLarge: Dp = 32.dp,
    val doubleLarge: Dp = 48.dp
)
