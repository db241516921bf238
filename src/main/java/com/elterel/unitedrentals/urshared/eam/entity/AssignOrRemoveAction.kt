/*
 * Base for assignment and removal actions, whose mode property turns the concrete subclass into
 * its AssignOrRemoveActionType code.
 */
package com.elterel.unitedrentals.urshared.eam.entity

abstract class AssignOrRemoveAction(
    open val equipmentId: String,
    open val contractId: String,
    open val eamDevice: String,
    open val simId: String
) {
    /**
     * A subclass other than Assign or Remove throws IllegalArgumentException when this is read.
     */
    val mode: String
        get() = when (this) {
            is Assign -> AssignOrRemoveActionType.ASSIGN.modeCode
            is Remove -> AssignOrRemoveActionType.REMOVE.modeCode
            else -> throw IllegalArgumentException("Unknown action type: ${this::class.simpleName}")
        }
}
