/*
 * Tells SaveProcessState which kind of save it tracks.
 */
package com.elterel.unitedrentals.eam.viewdata

enum class SaveProcessType {
    CREATE_PIN,
    ASSIGN_EQUIPMENTS
}
