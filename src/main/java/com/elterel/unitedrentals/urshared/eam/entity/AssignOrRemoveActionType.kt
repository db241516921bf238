/*
 * Maps each assignment action kind to the short code returned by AssignOrRemoveAction.mode.
 */
package com.elterel.unitedrentals.urshared.eam.entity

enum class AssignOrRemoveActionType(val modeCode: String) {
    ASSIGN("add"),
    REMOVE("rmv")
}
