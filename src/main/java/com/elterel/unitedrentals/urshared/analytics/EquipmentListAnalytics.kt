/*
 * Declares equipment list events: one for load, one for quick actions and one for each filter
 * type.
 */
package com.elterel.unitedrentals.urshared.analytics

interface EquipmentListAnalytics {
    fun loaded()

    fun filterStatus()

    fun filterPurchaseOrder()

    fun filterServiceRequest()

    fun filterContractId()

    fun filterJobsite()

    fun filterOrderedBy()

    fun filterEquipment()

    fun quickActions()
}
