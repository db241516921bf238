package com.elterel.unitedrentals.data.util

import com.elterel.unitedrentals.data.service.ServiceProvider

/**
 * Class that will be responsible for logging Events obtained during user interactions with the web page embedded on the
 * different features.
 *
 * These methods log the received messages into a "fake" service that stores the information.
 */
class FakeWebAnalyticsLogger(
    private val serviceProvider: ServiceProvider,
    private val buildConfigHelper: BuildConfigHelper
) : WebAnalyticsLogger {


    /**
     * Help the Analytics logger determine if it is enabled or not, based on the enabled status of a feature flag.
     */
    private val isWebLoggingEnabled
        get() = buildConfigHelper.isEnvironmentPickerEnabled()

    override fun setUserProperty(name: String, value: String?) {
        // The flag is read again on every call, because the property has a getter and no stored
        // value. Logging follows the helper's current answer.
        if (!isWebLoggingEnabled) {
            return
        }
        // A null value is sent as an empty string. The response is mapped to Unit and ignored, and
        // nothing waits for the request.
        serviceProvider.fakeAnalyticsService.setUserProperty(name, value ?: "")
            .map { Unit }
            .subscribe({ }, { })
    }

    override fun setUserId(id: String?) {
        if (!isWebLoggingEnabled) {
            return
        }
        // Unlike setUserProperty, a null id is forwarded unchanged.
        serviceProvider.fakeAnalyticsService.setUserId(id)
            .map { Unit }
            .subscribe({ }, { })
    }

    override fun logEvent(name: String, values: Map<String, String>) {
        if (!isWebLoggingEnabled) {
            return
        }
        serviceProvider.fakeAnalyticsService.logEvent(name = name, body = values)
            .map { Unit }
            .subscribe({ }, { })
    }

    /**
     * Logs the equipment loaded event with its jobsite count and equipment flags.
     */
    override fun onEquipmentLoaded(jobsitesCount: Int, hasOverdueEquipment: Boolean, hasOnRentEquipment: Boolean) {
        if (!isWebLoggingEnabled) {
            return
        }
        // Each call starts its own request. The subscription is never disposed here, and the
        // result is discarded.
        serviceProvider.fakeAnalyticsService.logEquipmentLoaded(
            jobsitesCount = jobsitesCount,
            hasOverdueEquipment = hasOverdueEquipment,
            hasOnRentEquipment = hasOnRentEquipment
        ).map { Unit }.subscribe({ }, { })
    }
}
