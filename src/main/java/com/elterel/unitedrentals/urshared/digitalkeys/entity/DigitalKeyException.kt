/*
 * Sealed failure types for digital-key operations, so a when over them can be exhaustive; each
 * subclass hands its message and optional cause straight to Exception.
 */
package com.elterel.unitedrentals.urshared.digitalkeys.entity

sealed class DigitalKeyException(
    message: String?,
    cause: Throwable? = null
) : Exception(message, cause) {

    class ScanFailed(message: String?, cause: Throwable? = null) : DigitalKeyException(message, cause)
    /**
     * The message is fixed; only the cause varies.
     */
    class BluetoothDisabled(cause: Throwable? = null) : DigitalKeyException("Bluetooth is disabled", cause)
    class DeviceUnreachable(message: String?, cause: Throwable? = null) : DigitalKeyException(message, cause)
    class KeysRefreshFailed(message: String?, cause: Throwable? = null) : DigitalKeyException(message, cause)
    /**
     * The message embeds the serial number, so it is never null, unlike the free-text subclasses.
     */
    class NoKeyForDevice(serialNumber: String, cause: Throwable? = null) : DigitalKeyException("No digital key for device $serialNumber", cause)
    class AuthenticationFailed(message: String?, cause: Throwable? = null) : DigitalKeyException(message, cause)
    class AccessConflict(message: String?, cause: Throwable? = null) : DigitalKeyException(message, cause)
    class DeviceNotBonded(cause: Throwable? = null) : DigitalKeyException("Device is not paired", cause)
    /**
     * The only subclass with an extra field, a nullable code kept alongside the message.
     */
    class Unknown(val code: String?, message: String?, cause: Throwable? = null) : DigitalKeyException(message, cause)
}
