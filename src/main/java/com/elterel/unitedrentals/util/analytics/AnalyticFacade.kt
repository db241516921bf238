/*
 * Contract for analytics reporting: callers set the user id and user properties, report when
 * profile data with its accounts and equipment data have loaded, and log named events whose
 * parameter values may be null.
 */
package com.elterel.unitedrentals.util.analytics

import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

interface AnalyticFacade {

    /**
     * Sets the user id.
     */
    fun setUserId(id: String)

    /**
     * Sets a user property.
     */
    fun setUserProperty(name: String, value: String)

    fun onProfileLoaded(
        profileEntity: ProfileEntity,
        accounts: List<Account>
    )

    fun onEquipmentLoaded(data: AnalyticsEquipmentData)

    fun logEvent(
        name: String,
        values: Map<String, String?>
    )
}
