package com.elterel.unitedrentals.data.util

/**
 * Class that will be responsible for logging Events obtained during user interactions with the web page embedded on the
 * different features.
 */
interface WebAnalyticsLogger {
    /**
     * A null value is allowed, and each implementation decides how to send it.
     */
    fun setUserProperty(name: String, value: String?)
    fun setUserId(id: String?)
    fun logEvent(name: String, values: Map<String, String>)
    /**
     * The equipment summary arrives as a count and two flags.
     */
    fun onEquipmentLoaded(jobsitesCount: Int, hasOverdueEquipment: Boolean, hasOnRentEquipment: Boolean)
}
