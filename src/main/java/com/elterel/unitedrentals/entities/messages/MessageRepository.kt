package com.elterel.unitedrentals.entities.messages

/**
* Contains a list of method messages for notifications domain.
*
*/
interface MessageRepository {
    /**
     * Sets value of a crash report state.
     * @param enable If you set true then crashes will be send.
     */
    fun setCrashReportEnabled(enable: Boolean)

    /**
     * Gets previous value of crash report state.
     */
    fun isCrashReportEnabled(): Boolean

    /**
     * Save token in the device.
     * @param token A token for device, which will be used to send notification.
     */
    fun saveDeviceToken(token: String)

    /**
     * Gets a current token for device.
     */
    fun getCurrentDeviceToken(): String?
}
