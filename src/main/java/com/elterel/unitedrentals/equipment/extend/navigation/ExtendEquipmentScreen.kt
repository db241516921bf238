/*
 * Holds the route strings used by the graph registration and by navigation calls.
 */
package com.elterel.unitedrentals.equipment.extend.navigation

object ExtendEquipmentScreen {
    const val Setup = "setup"
    const val Confirm = "confirm"
}
