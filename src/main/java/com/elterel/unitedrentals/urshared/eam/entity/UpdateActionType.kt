/*
 * Pairs each activation action with its mode code, "on" or "off".
 */
package com.elterel.unitedrentals.urshared.eam.entity

enum class UpdateActionType(val modeCode: String) {
    ACTIVATE_ON("on"),
    ACTIVATE_OFF("off")
}
