/*
 * Holds a contract date status of a given type, with a day count and a display color.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor

data class SmartBriefingContractDateInfo(
    val type: SmartBriefingContractDateInfoType,
    val days: Int,
    val color: SharedThemeColor
)
