/*
 * Adapts the callback-based DigitalKeyOperations SDK to the app's DigitalKeyConnector interface of
 * suspend functions and a Flow. One-shot SDK calls are wrapped in suspendCancellableCoroutine, and
 * scanning is wrapped in callbackFlow. Scans fill a shared per-serial cache of SDK device objects.
 * Lock and unlock can only act on a device that is already in that cache, so a scan must have
 * reported it after the last logout. Every SDK failure is converted into a DigitalKeyException
 * subtype before it reaches callers.
 */
package com.elterel.unitedrentals.digitalkeys

import android.content.Context
import com.calbenex.digitalkey.lib.api.DigitalKeyOperations
import com.calbenex.digitalkey.lib.api.NoKeyFoundException
import com.calbenex.digitalkey.lib.api.NotAuthenticatedException
import com.calbenex.digitalkey.lib.api.SupportedDeviceNearby
import com.calbenex.digitalkey.lib.api.SupportedDeviceNearbyUnlockStatus
import com.elterel.unitedrentals.urshared.digitalkeys.connector.DigitalKeyConnector
import com.elterel.unitedrentals.urshared.digitalkeys.entity.DigitalKeyDevice
import com.elterel.unitedrentals.urshared.digitalkeys.entity.DigitalKeyException
import com.elterel.unitedrentals.urshared.digitalkeys.entity.DigitalKeyLockState
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The SDK and the Android Context are injected. The only mutable state is the device cache, which
 * scan callbacks and lock/unlock callbacks both write to.
 */
internal class CalbenexDigitalKeyConnector(
    private val context: Context,
    private val sdk: DigitalKeyOperations,
) : DigitalKeyConnector {
    // Most recent SDK device per serial number, as reported by scans and lock/unlock results.
    // Lock and unlock operate on these instances.
    private val lastSeenDevices = ConcurrentHashMap<String, SupportedDeviceNearby>()

    /**
     * Each SDK listener finishes the call through the safe helpers. No cancellation handler is
     * registered with the SDK, so cancelling the caller only stops the wait, and a late callback
     * is dropped.
     */
    override suspend fun authenticate(sdkToken: String): Unit = suspendCancellableCoroutine { cont ->
        try {
            sdk.authenticate(
                context,
                sdkToken,
                authenticationSuccessResultListener = {
                    safeResume(cont, Unit)
                },
                failureListener = { exception ->
                    safeResumeWithException(cont, DigitalKeyException.AuthenticationFailed(exception.message, exception))
                },
            )
        } catch (e: Exception) {
            // The SDK may throw synchronously instead of calling failureListener, so both paths
            // resume the same continuation with a mapped exception.
            safeResumeWithException(cont, e.toDigitalKeyException())
        }
    }

    override suspend fun logout() {
        // The cache is cleared first, so any lock or unlock after logout fails with
        // DeviceUnreachable until a new scan reports the device again.
        lastSeenDevices.clear()
        sdk.logout(context)
    }

    override fun isAuthenticated(): Boolean {
        return sdk.isAuthenticated(context)
    }

    /**
     * The flow is cold, so each collector starts its own SDK search. All collectors share
     * lastSeenDevices, and the cache entry is written even when trySend drops an item because the
     * channel buffer is full.
     */
    override fun nearbyDevices(): Flow<DigitalKeyDevice> = callbackFlow {
        try {
            sdk.startSearchingForDevicesNearby(
                context = context,
                deviceFoundListener = {
                    lastSeenDevices[it.serialNumber] = it
                    trySend(it.toDigitalKeyDevice())
                },
                failureListener = { close(DigitalKeyException.ScanFailed(it.message, it)) },
            )
        } catch (e: Exception) {
            // If starting the search throws, closing the channel ends the flow with the mapped
            // error. The awaitClose below still runs and calls stop.
            close(e.toDigitalKeyException())
        }
        // callbackFlow requires awaitClose to keep the producer alive. Its block stops the SDK
        // search when the collector cancels or when close is called from either failure path.
        awaitClose { sdk.stopSearchingForDevicesNearby(context) }
    }

    override suspend fun refreshKeys(): Unit = suspendCancellableCoroutine { cont ->
        try {
            sdk.forceDigitalKeysRefresh(
                context,
                refreshSuccessListener = { safeResume(cont, Unit) },
                failureListener = { exception ->
                    safeResumeWithException(cont, DigitalKeyException.KeysRefreshFailed(exception.message, exception))
                },
            )
        } catch (e: Exception) {
            safeResumeWithException(cont, e.toDigitalKeyException())
        }
    }

    /**
     * The SDK listeners are adapted to changeLockState's success and failure callbacks. unlock and
     * lock differ only in which SDK method they call.
     */
    override suspend fun unlock(device: DigitalKeyDevice): DigitalKeyDevice = changeLockState(device) { sdkDevice, success, failure ->
        sdk.unlockDevice(context, sdkDevice, { success(it) }, { failure(it) })
    }

    override suspend fun lock(device: DigitalKeyDevice): DigitalKeyDevice = changeLockState(device) { sdkDevice, success, failure ->
        sdk.lockDevice(context, sdkDevice, { success(it) }, { failure(it) })
    }

    // Runs a lock or unlock command on the device instance last seen for this serial number
    // and caches the updated instance reported on success.
    private suspend fun changeLockState(
        device: DigitalKeyDevice,
        operation: (
            SupportedDeviceNearby,
            successListener: (SupportedDeviceNearby) -> Unit,
            failureListener: (DigitalKeyOperations.DeviceCommunicationException) -> Unit,
        ) -> Unit,
    ): DigitalKeyDevice {
        // The lazy-message block throws DeviceUnreachable itself. A device that was never scanned
        // therefore surfaces as that DigitalKeyException, not as checkNotNull's
        // IllegalStateException.
        val nearby = checkNotNull(lastSeenDevices[device.serialNumber]) {
            throw DigitalKeyException.DeviceUnreachable("Device ${device.serialNumber} has not been seen in a scan")
        }
        return suspendCancellableCoroutine { cont ->
            try {
                operation(
                    nearby,
                    { updated ->
                        lastSeenDevices[updated.serialNumber] = updated
                        // Caching the returned instance means the next command uses the device as
                        // the SDK last reported it, including its new unlockStatus.
                        safeResume(cont, updated.toDigitalKeyDevice())
                    },
                    { exception -> safeResumeWithException(cont, exception.toDigitalKeyException()) },
                )
            } catch (e: Exception) {
                // Only this path passes the serial number, so a NoKeyFoundException thrown here
                // maps to NoKeyForDevice for this device.
                safeResumeWithException(cont, e.toDigitalKeyException(device.serialNumber))
            }
        }
    }

    /**
     * hasDigitalKey is true when either a regular key or a master key is present. Static PIN codes
     * are reduced to their code values.
     */
    private fun SupportedDeviceNearby.toDigitalKeyDevice() = DigitalKeyDevice(
        serialNumber = serialNumber,
        rssi = rssi,
        hasDigitalKey = digitalKey != null || digitalMasterKey != null,
        lockState = unlockStatus.toDigitalKeyLockState(),
        staticPinCodes = digitalStaticPinCodes.map { it.code },
    )

    private fun SupportedDeviceNearbyUnlockStatus.toDigitalKeyLockState(): DigitalKeyLockState = when (this) {
        SupportedDeviceNearbyUnlockStatus.Unlocked -> DigitalKeyLockState.UNLOCKED
        SupportedDeviceNearbyUnlockStatus.Unlocking -> DigitalKeyLockState.UNLOCKING
        SupportedDeviceNearbyUnlockStatus.Locked -> DigitalKeyLockState.LOCKED
        SupportedDeviceNearbyUnlockStatus.Locking -> DigitalKeyLockState.LOCKING
    }

    /**
     * Exceptions that are already DigitalKeyException pass through unchanged. A
     * DeviceCommunicationException is smart-cast, so the more specific receiver overload below
     * handles it.
     */
    private fun Exception.toDigitalKeyException(serialNumber: String? = null): DigitalKeyException = when (this) {
        is DigitalKeyException -> this
        is DigitalKeyOperations.DeviceCommunicationException -> toDigitalKeyException()
        is NotAuthenticatedException -> DigitalKeyException.AuthenticationFailed(message, this)
        is NoKeyFoundException -> DigitalKeyException.NoKeyForDevice(serialNumber.orEmpty(), this)
        else -> DigitalKeyException.Unknown(code = null, message = message, cause = this)
    }

    /**
     * Several SDK error ids collapse into one app-level type. For example, BLE_CONNECTION_TIMEOUT
     * and BLE_SEND_LOCK_REQUEST_FAILED both become DeviceUnreachable.
     */
    private fun DigitalKeyOperations.DeviceCommunicationException.toDigitalKeyException(): DigitalKeyException = when (errorErrorId()) {
        DigitalKeyOperations.DeviceCommunicationException.ErrorId.BLUETOOTH_DISABLED ->
            DigitalKeyException.BluetoothDisabled(this)

        // Both a missing bond and pairing info removed on the peer side are reported as
        // DeviceNotBonded.
        DigitalKeyOperations.DeviceCommunicationException.ErrorId.DEVICE_NOT_BONDED,
        DigitalKeyOperations.DeviceCommunicationException.ErrorId.BLE_PEER_REMOVED_PAIRING_INFORMATION,
        ->
            DigitalKeyException.DeviceNotBonded(this)

        DigitalKeyOperations.DeviceCommunicationException.ErrorId.BLE_CONNECTION_FAILED,
        DigitalKeyOperations.DeviceCommunicationException.ErrorId.BLE_CONNECTION_TIMEOUT,
        DigitalKeyOperations.DeviceCommunicationException.ErrorId.BLE_SERVICE_DISCOVERY_FAILED,
        DigitalKeyOperations.DeviceCommunicationException.ErrorId.BLE_SERVICE_DISCOVERY_TIMEOUT,
        DigitalKeyOperations.DeviceCommunicationException.ErrorId.BLE_SEND_UNLOCK_REQUEST_FAILED,
        DigitalKeyOperations.DeviceCommunicationException.ErrorId.BLE_SEND_UNLOCK_REQUEST_TIMEOUT,
        DigitalKeyOperations.DeviceCommunicationException.ErrorId.BLE_SEND_LOCK_REQUEST_FAILED,
        DigitalKeyOperations.DeviceCommunicationException.ErrorId.BLE_WAITING_FOR_FEEDBACK_TIMEOUT,
        ->
            DigitalKeyException.DeviceUnreachable(message, this)

        // Every case where access is already held, by this user, by another user or through a PIN,
        // becomes AccessConflict.
        DigitalKeyOperations.DeviceCommunicationException.ErrorId.ACCESS_ALREADY_GRANTED_TO_YOU,
        DigitalKeyOperations.DeviceCommunicationException.ErrorId.ACCESS_ALREADY_GRANTED_TO_ANOTHER,
        DigitalKeyOperations.DeviceCommunicationException.ErrorId.PIN_NOT_ACCEPTED_ACCESS_ALREADY_GRANTED_VIA_PIN,
        DigitalKeyOperations.DeviceCommunicationException.ErrorId.PIN_NOT_ACCEPTED_DIGITAL_KEY_ACCESS_ALREADY_GRANTED,
        DigitalKeyOperations.DeviceCommunicationException.ErrorId.DIGITAL_KEY_ACCESS_ALREADY_GRANTED_VIA_PIN,
        ->
            DigitalKeyException.AccessConflict(message, this)

        else ->
            DigitalKeyException.Unknown(code = errorErrorId().name, message = message, cause = this)
    }

    /**
     * A continuation may be resumed only once. The isActive check silently drops a second or late
     * SDK callback after the call has already finished or been cancelled, instead of letting it
     * throw.
     */
    private fun <T> safeResume(cont: CancellableContinuation<T>, value: T) {
        if (cont.isActive) cont.resume(value)
    }

    /**
     * This applies the same one-resume guard to failures, so an SDK that calls both listeners
     * cannot crash the callback thread.
     */
    private fun <T> safeResumeWithException(cont: CancellableContinuation<T>, exception: Throwable) {
        if (cont.isActive) cont.resumeWithException(exception)
    }
}
