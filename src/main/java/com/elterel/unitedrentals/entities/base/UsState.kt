/*
 * Case-insensitive checks of whether a string matches any UnitedStatesState subdivision code, or
 * any subdivision name.
 */
package com.elterel.unitedrentals.entities.base

import com.elterel.unitedrentals.urshared.app.utils.subdivision.UnitedStatesState

fun isUsStateCode(code: String): Boolean {
    return UnitedStatesState.entries.any { it.subdivisionCode.equals(code, true) }
}

fun isUsStateName(name: String): Boolean {
    return UnitedStatesState.entries.any { it.subdivisionName.equals(name, true) }
}
