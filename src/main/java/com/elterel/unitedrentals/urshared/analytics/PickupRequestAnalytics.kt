/*
 * Contract for logging a return pickup flow from start through equipment selection, rate choice
 * and submission to confirmation; the confirmed day count is optional.
 */
package com.elterel.unitedrentals.urshared.analytics

interface PickupRequestAnalytics {
    fun started(hasMultipleItems: String)
    fun equipmentSelect(selectCount: String)
    fun rateSelected()
    fun submitted(quantityToPickup: String)
    fun confirmed(daysToReturn: Int? = null)
}
