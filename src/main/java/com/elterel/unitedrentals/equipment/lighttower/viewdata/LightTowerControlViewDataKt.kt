/*
 * Reports whether a light switch attempt failed.
 */
@file:JvmName("LightTowerControlViewDataKt")

package com.elterel.unitedrentals.equipment.lighttower.viewdata

fun isLightsResultSwitching(result: SwitchLightsResult): Boolean {
    // NOT_DONE, SUCCESS and FAILURE all give false.
    return result == SwitchLightsResult.SWITCHING_ON_ERROR ||
            result == SwitchLightsResult.SWITCHING_OFF_ERROR
}
