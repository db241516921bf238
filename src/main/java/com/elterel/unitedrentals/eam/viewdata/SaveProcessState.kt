/*
 * Mutable holder of one save's results, filled in step by step, where a non-null Throwable in the
 * switch map marks a failed key.
 */
package com.elterel.unitedrentals.eam.viewdata

class SaveProcessState(
    val typeOfSave: SaveProcessType
) {
    var pin: PinViewDataModel? = null
    var assignResult: EquipmentViewData? = null
    var needTurnEamOn: Boolean = false
    var switchStateResult: Map<String, Throwable?>? = null

    fun allSwitchStateResultsError(): Boolean {
        return switchStateResult.isNullOrEmpty().not() &&
                switchStateResult?.all { it.value != null } ?: false
    }

    /**
     * A null or empty map gives false here and above; {a=null, b=error} gives true here but false
     * for the all-check.
     */
    fun anySwitchStateResultsError(): Boolean {
        return switchStateResult.isNullOrEmpty().not() &&
                switchStateResult?.any { it.value != null } ?: false
    }
}
