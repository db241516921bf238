/*
 * Fans analytics calls out to Firebase, Airship and FullStory, so callers set user identity,
 * properties and events in one place. Every method except onProfileLoaded first prints a debug
 * line and then forwards to the backends in a fixed order. Profile loads reach only Airship.
 * Equipment loads go to Airship's own handler, while Firebase and FullStory receive a derived user
 * property instead.
 */
package com.elterel.unitedrentals.util.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.data.util.debugPrintln
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

class UnitedRentalsAnalyticFacade(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val bundleConverter: BundleConverter,
    private val airshipAnalytics: AirshipAnalytics,
    private val fullStoryAnalytics: FullStoryAnalytics,
    private val crashReportService: CrashReportService
) : AnalyticFacade {

    override fun setUserProperty(name: String, value: String?) {
        "setUserProperty($name, $value)".debugPrintln("UrAnalytic")
        firebaseAnalytics.setUserProperty(name, value)
        airshipAnalytics.setUserProperty(name, value)
        // FullStory gets an empty string for a null value, whereas Firebase and Airship are passed
        // the null unchanged.
        fullStoryAnalytics.setUserVar(name, value.orEmpty())
    }

    override fun setUserId(id: String?) {
        "setUserId($id)".debugPrintln("UrAnalytic")
        firebaseAnalytics.setUserId(id)
        airshipAnalytics.setUserId(id)
        fullStoryAnalytics.setUserId(id)
        // The crash reporter is called only with a non-null id, so passing null does not reach it.
        id?.let { crashReportService.setUserId(id) }
    }

    override fun logEvent(name: String, values: Map<String, String>) {
        "logEvent($name, $values)".debugPrintln("UrAnalytic")
        // Firebase takes a Bundle, so the map is converted first; Airship and FullStory take the
        // map directly.
        firebaseAnalytics.logEvent(name, bundleConverter.convertFromMap(values))
        airshipAnalytics.logEvent(name, values)
        fullStoryAnalytics.logEvent(name, values)
    }

    override fun onEquipmentLoaded(data: AnalyticsEquipmentData) {
        "onEquipmentLoaded($data)".debugPrintln("UrAnalytic")
        airshipAnalytics.onEquipmentLoaded(data)
        // The flag is sent as the text "true" or "false", and the Firebase name is reused as
        // FullStory's variable key.
        val value = if (data.hasOnRentEquipment) "true" else "false"
        firebaseAnalytics.setUserProperty(UserProperty.HAS_EQUIPMENTONRENT.getFirebaseName(), value)
        fullStoryAnalytics.setUserVar(UserProperty.HAS_EQUIPMENTONRENT.getFirebaseName(), value)
    }

    override fun onProfileLoaded(profileEntity: ProfileEntity, accounts: List<Account>) {
        airshipAnalytics.onProfileLoaded(profileEntity, accounts)
    }
}
