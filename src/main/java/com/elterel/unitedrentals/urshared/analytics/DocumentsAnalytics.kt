/*
 * Declares per-equipment document view events for insurance, cab card and registration.
 */
package com.elterel.unitedrentals.urshared.analytics

interface DocumentsAnalytics {
    fun viewInsuranceCard(equipmentId: String)
    fun viewCabCard(equipmentId: String)
    fun viewRegistration(equipmentId: String)
}
