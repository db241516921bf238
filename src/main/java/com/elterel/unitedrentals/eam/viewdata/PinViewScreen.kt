/*
 * Lists the screens of the PIN management flow.
 */
package com.elterel.unitedrentals.eam.viewdata

enum class PinViewScreen {
    ACTIVE, DISABLED, DETAILS,
    EQUIPMENTS,
    CREATE_PIN, EDIT_PIN, MANAGE_PINS
}
