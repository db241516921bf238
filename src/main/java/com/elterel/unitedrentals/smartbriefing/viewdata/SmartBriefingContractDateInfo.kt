/*
 * Pairs a contract's due-date label with the color to draw it in.
 */
package com.elterel.unitedrentals.smartbriefing.viewdata

import androidx.compose.ui.graphics.Color

data class SmartBriefingContractDateInfo(
    val text: String,
    val color: Color
)
