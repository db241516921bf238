package com.elterel.unitedrentals.equipment.lighttower.viewdata

/**
 * FAILURE is not one of the values isLightsResultSwitching treats as true.
 */
enum class SwitchLightsResult {
    NOT_DONE,
    SUCCESS,
    SWITCHING_ON_ERROR, // turning the lights on failed
    SWITCHING_OFF_ERROR, // turning the lights off failed
    FAILURE,
}

/**
 * True when the last switch attempt failed while switching the lights on or off.
 */
fun SwitchLightsResult?.isLightsResultSwitching(): Boolean =
    this == SwitchLightsResult.SWITCHING_ON_ERROR || this == SwitchLightsResult.SWITCHING_OFF_ERROR
