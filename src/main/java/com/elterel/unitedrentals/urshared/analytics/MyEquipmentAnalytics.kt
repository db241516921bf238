/*
 * Events that the My Equipment screens report to analytics.
 */
package com.elterel.unitedrentals.urshared.analytics

interface MyEquipmentAnalytics {

    fun equipmentDue()
    fun onRent()
    fun pickupRequested()
    fun reserved()
    fun serviceRequested()
}
