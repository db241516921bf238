package com.elterel.unitedrentals.core.usecases.messages

/**
 * Entry point to access all message functionalities.
 * This interactor will contains methods for save current device token, get device token, crash
 * report settings, etc...
 */
interface MessageInteractor {

    /**
     * Save device token.
     *
     * @param token generated token for this device.
     */
    fun saveDeviceToken(token: String)

    /**
     * Get current device token.
     *
     * @return last device token generated.
     */
    fun getCurrentDeviceToken(): String?

    /**
     * Is crash report enabled per user.
     *
     * @return value enabled from user.
     */
    fun isCrashReportEnabled(): Boolean

    /**
     * Set crash report enable per user.
     *
     * @param enable value from user.
     */
    fun setCrashReportEnabled(enable: Boolean)
}
