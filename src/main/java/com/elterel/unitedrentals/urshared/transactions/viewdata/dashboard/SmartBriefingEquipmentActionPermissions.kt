package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

data class SmartBriefingEquipmentActionPermissions(
    val canExtendRental: Boolean,
    val canRequestPickup: Boolean
) {
    /**
     * None denies both extending and pickup requests; All grants both.
     */
    companion object {
        val None = SmartBriefingEquipmentActionPermissions(false, false)
        val All = SmartBriefingEquipmentActionPermissions(true, true)
    }
}
