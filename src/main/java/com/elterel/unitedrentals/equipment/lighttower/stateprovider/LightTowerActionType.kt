/*
 * Defines the ON/OFF commands and status checks; toggleAction returns OFF only for ON, so OFF,
 * ERROR and UNKNOWN all yield ON.
 */
package com.elterel.unitedrentals.equipment.lighttower.stateprovider

enum class LightTowerActionType {
    ON, OFF;
}

val LightTowerStatus.isOff: Boolean
    get() = this == LightTowerStatus.OFF

val LightTowerStatus.isOn: Boolean
    get() = this == LightTowerStatus.ON

val LightTowerStatus.isError: Boolean
    get() = this == LightTowerStatus.ERROR

fun LightTowerStatus.toggleAction(): LightTowerActionType =
    if (this.isOn) LightTowerActionType.OFF else LightTowerActionType.ON
