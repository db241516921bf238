package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

data class SmartBriefingEquipmentActionPermissions(
    val canExtendRental: Boolean,
    val canRequestPickup: Boolean
) {
    /**
     * none denies both extending and pickup requests; all grants both.
     */
    companion object {
        val none = SmartBriefingEquipmentActionPermissions(false, false)
        val all = SmartBriefingEquipmentActionPermissions(true, true)
    }
}
