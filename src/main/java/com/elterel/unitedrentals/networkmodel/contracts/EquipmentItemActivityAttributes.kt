/*
 * Mutable holder for minutes used and a date string, both with defaults.
 */
package com.elterel.unitedrentals.networkmodel.contracts

class EquipmentItemActivityAttributes {
    var minutesUsed:Double = 0.0
    var date:String = ""
}
