/*
 * Reported light tower states; ERROR and UNKNOWN both toggle to ON.
 */
package com.elterel.unitedrentals.equipment.lighttower.stateprovider

enum class LightTowerStatus {
    ON, OFF, ERROR, UNKNOWN
}
