package com.elterel.unitedrentals.entities.base

/**
 * Case is ignored, the same way the Canadian code lookup compares.
 */
fun isUsStateCode(code: String): Boolean {
    return UsState.values().any { it.stateCode.equals(code, true) }
}

fun isUsStateName(name: String): Boolean {
    return UsState.values().any { it.stateName.equals(name, true) }
}
