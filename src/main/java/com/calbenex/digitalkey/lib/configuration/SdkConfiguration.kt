package com.calbenex.digitalkey.lib.configuration

/**
 * Configuration SDK, e.g. URLs, retry policies etc.
 */
data class SdkConfiguration(
    /**
     * URL to backend responsible for handling a communication with BLE devices
     */
    val digitalKeyApiBaseUrl: String = "https://iot.vendor.example",
    /**
     * URL to authentication service responsible for exchanging [AuthInfo] for [JwtToken], which is required for logging to
     * [digitalKeyApiBaseUrl]
     */
    val authBaseUrl: String = "https://auth.vendor.example",
    /**
     * Maximum time in milliseconds the SDK will take to try to connect to BLE device when trying to unlock it
     */
    val unlockRetryTimeoutMillis: Int = 30_000,
    /**
     * Maximum time in milliseconds the SDK will wait for feedback from the BLE device when, for example, a sync
     * operation cannot finish immediately.
     */
    val waitingForFeedbackTimeoutMillis: Int = 10_000,
    /**
     * The period of time between repeated service workers for syncing all manufacturers from backend and cancelling
     * buffered events in minutes.
     */
    val syncIntervalMinutes: Long = 60L,
    /**
     * Defines how the SDK will sync keys for the BLE device when serial numbers data is not present in
     * [DigitalKeySdk#initialize].
     */
    val syncKeysAfterAuthenticate: Boolean = true
)
