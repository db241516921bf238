package com.calbenex.digitalkey.lib.api

import android.content.Context

/**
 * Every operation takes a Context. Refresh, search, lock, unlock and PIN generation report through
 * a success listener and a typed failure listener, while the getters and isAuthenticated return
 * directly.
 */
interface DigitalKeyOperations {
    /**
     * Initialize the SDK. Should be called once at startup.
     *
     * @param context                             The context that can be used to create the SDK.
     * @param refreshToken                        A refresh token returned from authentication.
     * @param authenticationSuccessResultListener Called when operation succeeded.
     * @param failureListener                     Called when the operation failed.
     */
    fun authenticate(
        context: Context,
        refreshToken: String,
        authenticationSuccessResultListener: AuthenticationSuccessResultListener,
        failureListener: FailureListener<AuthenticationException>,
    )

    /**
     * Reset the SDK to clear all cache and values. All data stored locally is lost.
     *
     * @param context The context that can be used to create the SDK.
     */
    fun destroy(context: Context)

    /**
     * Release resources taken by the SDK. All data stored locally is preserved.
     *
     * @param context The context that can be used to create the SDK.
     */
    fun releaseResources(context: Context)

    /**
     * Check if the client is authenticated or not.
     *
     * @param context The context that can be used to create the SDK.
     */
    fun isAuthenticated(context: Context): Boolean

    /**
     * Initiate a refresh of digital keys from backend based on the current location of the user.
     * The safest way to make sure the SDK can use digital keys, is to trigger a refresh when a user enters your app.
     *
     * @param context               The context that can be used to create the SDK.
     * @param refreshSuccessListener Called when operation succeeded.
     * @param failureListener       Called when the operation failed.
     */
    fun forceDigitalKeysRefresh(
        context: Context,
        refreshSuccessListener: RefreshSuccessListener,
        failureListener: FailureListener<RefreshException>
    )

    /**
     * Initiate a refresh of digital keys from the backend based on the given location of the user.
     * The safest way to make sure the SDK can use digital keys, is to trigger a refresh when a user enters your app.
     *
     * @param context               The context that can be used to create the SDK.
     * @param refreshSuccessListener Called when operation succeeded.
     * @param failureListener       Called when the operation failed.
     */
    fun forceDigitalKeysRefresh(
        context: Context,
        locationFilterInput: LocationFilterInput,
        refreshSuccessListener: RefreshSuccessListener,
        failureListener: FailureListener<RefreshException>
    )

    /**
     * Initiate a refresh of assets from backend based on the current location of the user.
     * The safest way to make sure the SDK can use assets, is to trigger a refresh when a user enters your app.
     *
     * @param context               The context that can be used to create the SDK.
     * @param assetsSuccessListener Called when operation succeeded.
     * @param failureListener       Called when the operation failed.
     */
    fun forceDigitalAssetsRefresh(
        context: Context,
        locationFilterInput: LocationFilterInput,
        assetsSuccessListener: AssetSuccessResultListener,
        failureListener: FailureListener<AssetsFailedException>
    )

    /**
     * Fetch the current well-known assets.
     *
     * @param context The context that can be used to create the SDK.
     * @return        A list of available assets.
     */
    fun getCurrentAssets(context: Context): List<DigitalAsset>

    /**
     * Fetch the current well-known digital keys.
     *
     * @param context The context that can be used to create the SDK.
     * @return        A list of available digital keys.
     */
    fun getCurrentDigitalKeys(context: Context): AvailableKeys

    /**
     * Start searching for nearby devices supported by digital keys.
     * The {@code deviceFoundListener} will receive a {@link SupportedDeviceNearby} value when a device is found.
     * The same device may be found multiple times with different parameters.
     * Make sure to call {@code stopSearchingForDevicesNearby} when finished searching for devices.
     * Note this call is very power-consuming, limit calls where possible.
     *
     * @param context             The context that can be used to create the SDK.
     * @param deviceFoundListener Listener called when nearby devices are found.
     * @param failureListener     Called when starting nearby search failed.
     */
    fun startSearchingForDevicesNearby(
        context: Context,
        deviceFoundListener: DeviceFoundListener,
        failureListener: FailureListener<DeviceSearchException>
    )

    /**
     * Stop all active searches for nearby devices. Call this if the nearby devices are found or when they are no longer relevant.
     * Make sure to call the method when no longer needed as active scanning is very power consuming.
     *
     * @param context The context that can be used to create the SDK.
     */
    fun stopSearchingForDevicesNearby(context: Context)

    /**
     * Unlock the given {@link SupportedDeviceNearby}.
     * The method does its best to find the relevant key from the current well-known keys in the SDK, but can be overruled by a key if deemed relevant.
     * The {@code device} must be either:
     * <ul>
     * <li>The {@link SupportedDeviceNearby} from {@code startSearchingForDevicesNearby}</li>
     * <li>The {@link SupportedDeviceNearby} from the {@code locks} property of a {@link AvailableKeys} object</li>
     * </ul>
     * The {@code unlockDeviceResultListener} will receive a result when the unlocking succeeded.
     * The {@code failureListener} will receive a result when the unlocking attempt failed.
     *
     * @param context                   The context that can be used to create the SDK.
     * @param device                    The {@link SupportedDeviceNearby} to unlock. Can NOT be {@code null}.
     * @param unlockDeviceResultListener Called when the device was unlocked successfully.
     * @param failureListener           Called when unlocking failed.
     */
    fun unlockDevice(
        context: Context,
        device: SupportedDeviceNearby,
        unlockDeviceResultListener: UnlockDeviceResultListener,
        failureListener: FailureListener<DeviceCommunicationException>
    )

    /**
     * Lock the given {@link SupportedDeviceNearby}.
     * The method does its best to find the relevant key from the current well-known keys in the SDK, but can be overruled by a key if deemed relevant.
     * The {@code device} must be either:
     * <ul>
     * <li>The {@link SupportedDeviceNearby} from {@code startSearchingForDevicesNearby}</li>
     * <li>The {@link SupportedDeviceNearby} from the {@code locks} property of a {@link AvailableKeys} object</li>
     * </ul>
     * The {@code lockDeviceResultListener} will receive a result when the locking succeeded.
     * The {@code failureListener} will receive a result when the locking attempt failed.
     *
     * @param context                 The context that can be used to create the SDK.
     * @param device                  The {@link SupportedDeviceNearby} to lock. Can NOT be {@code null}.
     * @param lockDeviceResultListener Called when the device was locked successfully.
     * @param failureListener         Called when locking failed.
     */
    fun lockDevice(
        context: Context,
        device: SupportedDeviceNearby,
        lockDeviceResultListener: LockDeviceResultListener,
        failureListener: FailureListener<DeviceCommunicationException>
    )

    /**
     * Generate a rolling PIN code based on the input.
     * Notice that it is only possible to generate a rolling PIN code for devices assigned to you.
     * You are not able to generate rolling PIN codes for devices with master keys or users keys assigned to other users.
     *
     * @param context         The context that can be used to create the SDK.
     * @param rollingPin      Details related to the rolling PIN code that is desired.
     * @param successListener Called when rolling PIN generation succeeded.
     * @param failureListener Called when rolling PIN generation failed.
     */
    fun generateRollingPinCode(
        context: Context,
        rollingPin: DigitalRollingPinCode,
        successListener: GenerateRollingPinCodeSuccessListener,
        failureListener: FailureListener<RefreshException>
    )

    /**
     * Log out the user.
     * This method should be called when the user tap a logout button.
     * It should be called when a refresh of ID token failed from another library.
     *
     * @param context The context that can be used to create the SDK.
     */
    fun logout(context: Context)

    /**
     * Set state listener. Replaces the previous state listener if a previous one was set.
     *
     * @param stateListener State listener that is called on refreshing of digital keys in the background.
     */
    fun setStateListener(stateListener: DigitalKeySdkStateListener)

    /**
     * Nested in the interface, so it is not an inner class; callers refer to it as
     * DigitalKeyOperations.AssetsFailedException.
     */
    class AssetsFailedException(message: String) : DigitalKeyException(message)

    class AuthenticationException(message: String) : DigitalKeyException(message)

    class DeviceSearchException(message: String) : DigitalKeyException(message)

    /**
     * The listener interfaces below are fun interfaces, so each can be supplied as a lambda.
     */
    fun interface AuthenticationSuccessResultListener {
        /**
         * Called when authentication succeeded.
         */
        fun authenticationSuccess()
    }

    fun interface AssetSuccessResultListener {
        /**
         * Called when asset refresh succeeded.
         *
         * @param assets          List of updated assets.
         */
        fun getAssetsSucceeded(assets: List<DigitalAsset>)
    }

    fun interface RefreshSuccessListener {
        /**
         * Called when refresh succeeded.
         *
         * @param availableKeys List of updated digital keys.
         */
        fun refreshSuccess(availableKeys: AvailableKeys)
    }

    fun interface DeviceFoundListener {
        /**
         * Called when an asset is found nearby.
         *
         * @param device The asset found which the SDK supports.
         */
        fun deviceFound(device: SupportedDeviceNearby)
    }

    fun interface UnlockDeviceResultListener {
        /**
         * Callback for when a device has been unlocked.
         *
         * @param device The device that was unlocked.
         */
        fun unlockSucceeded(device: SupportedDeviceNearby)
    }

    fun interface LockDeviceResultListener {
        /**
         * Callback for when a device has been locked.
         *
         * @param device The device that was locked.
         */
        fun lockSucceeded(device: SupportedDeviceNearby)
    }

    /**
     * Besides refresh failures, this type is also the failure type for generateRollingPinCode.
     */
    class RefreshException(message: String) : DigitalKeyException(message)

    /**
     * Abstract and unchecked because it extends RuntimeException. FailureListener accepts only its
     * subclasses, so NoKeyFoundException and NotAuthenticatedException, which extend
     * RuntimeException directly, can never reach a FailureListener.
     */
    abstract class DigitalKeyException : RuntimeException {
        constructor(message: String) : super(message)

        constructor(message: String, cause: Throwable) : super(message, cause)
    }

    /**
     * The bound on T lets each operation fix the exact failure type it reports. For example,
     * unlockDevice's listener only ever receives DeviceCommunicationException.
     */
    fun interface FailureListener<T : DigitalKeyException> {
        /**
         * Being a fun interface, this can be passed as a lambda.
         */
        fun onFailure(exception: T)
    }

    fun interface GenerateRollingPinCodeSuccessListener {
        /**
         * Called when generating rolling pin code succeeded.
         *
         * @param generatedRollingPinCode The generated rolling PIN code.
         */
        fun pinSuccess(generatedRollingPinCode: GeneratedRollingPinCode)
    }

    /**
     * Not a fun interface because it has three methods, so implementers must override all of them.
     * setStateListener replaces any earlier instance rather than adding another.
     */
    interface DigitalKeySdkStateListener {
        fun keysRefreshedInBackground(refreshSuccessListener: RefreshSuccessListener)

        fun backgroundKeysRefreshingFailed(failureListener: FailureListener<RefreshException>)

        /**
         * Receives the specific key that needs refreshing, not the whole key set.
         */
        fun keyNeedsRefreshing(digitalKey: DigitalKey)
    }

    @Suppress("UNUSED")
    class DeviceCommunicationException : DigitalKeyException {
        /**
         * Each constant's name becomes the exception message, so renaming a constant changes the
         * message text callers see. For example, BUSY produces getMessage() == "BUSY".
         */
        enum class ErrorId {
            UNSPECIFIED,
            DEVICE_NOT_BONDED,
            BLUETOOTH_DISABLED,
            BLE_CONNECTION_FAILED,
            BLE_CONNECTION_TIMEOUT,
            BLE_SERVICE_DISCOVERY_FAILED,
            BLE_SERVICE_DISCOVERY_TIMEOUT,
            BLE_DIGITAL_KEY_UNLOCK_CHARACTERISTIC_NOT_FOUND,
            BLE_NOTIFICATION_DESCRIPTOR_NOT_FOUND,
            BLE_SEND_UNLOCK_REQUEST_FAILED,
            BLE_SEND_UNLOCK_REQUEST_TIMEOUT,
            BLE_WAITING_FOR_FEEDBACK_TIMEOUT,
            FEEDBACK_RESPONSE_MALFORMED,
            GENERAL_ERROR,
            WRONG_PARAMETER,
            BUSY,
            NOT_SUPPORTED_TYPE,
            NOT_SUPPORTED_ACTION,
            NOT_EXISTING_DATA,
            PARTIAL_REJECT,
            OUT_OF_ORDER,
            LENGTH_VALUE_IS_WRONG,
            OUT_OF_MEMORY,
            INVALID_SIGNATURE,
            INVALID_SNO,
            INVALID_MASTER_ID,
            INVALID_BLUETOOTH_ADDRESS,
            INVALID_TIME_PERIOD,
            INVALID_REPLY_PROTECTOR,
            ACCESS_ALREADY_GRANTED_TO_YOU,
            ACCESS_ALREADY_GRANTED_TO_ANOTHER,
            DIGITAL_KEY_MODE_INVALID,
            BLE_PEER_REMOVED_PAIRING_INFORMATION,
            PIN_INVALID,
            PIN_NOT_ACCEPTED_ACCESS_ALREADY_GRANTED_VIA_PIN,
            PIN_NOT_ACCEPTED_DIGITAL_KEY_ACCESS_ALREADY_GRANTED,
            DIGITAL_KEY_ACCESS_ALREADY_GRANTED_VIA_PIN,
            PENDING,
            DIGITAL_KEY_STATE_INVALID,
            BLE_SEND_LOCK_REQUEST_FAILED,
            BLE_DIGITAL_KEY_LOCK_CHARACTERISTIC_NOT_FOUND,
            ACK_TYPE_ERROR
        }

        /**
         * Private, so callers read it only through errorErrorId().
         */
        private val errorId: ErrorId
        val device: SupportedDeviceNearby
        /**
         * Defaults to an empty map, so it is never null for callers that omit it.
         */
        val details: Map<String, Any>

        /**
         * Passes errorId.name as the message. For example, ErrorId.PIN_INVALID gives the message
         * "PIN_INVALID".
         */
        constructor(
            device: SupportedDeviceNearby,
            errorId: ErrorId,
            details: Map<String, Any> = emptyMap(),
        ) : super(errorId.name) {
            // There is no primary constructor, so every val must be assigned exactly once in each
            // constructor. A new property needs assigning here and in the cause constructor.
            this.device = device
            this.errorId = errorId
            this.details = details
        }

        /**
         * Same as the first constructor, but it keeps the underlying Throwable as the cause. The
         * message is still errorId.name.
         */
        @Suppress("UNUSED")
        constructor(
            device: SupportedDeviceNearby,
            errorId: ErrorId,
            cause: Throwable,
            details: Map<String, Any> = emptyMap(),
        ) : super(errorId.name, cause) {
            // Must assign the same three properties as the first constructor, or the class will
            // not compile.
            this.device = device
            this.errorId = errorId
            this.details = details
        }

        fun errorErrorId(): ErrorId {
            return errorId
        }

        /**
         * Overrides Throwable's "class: message" form, so stack traces and logs show this text
         * instead. Only the device's serial number is included, not the whole device.
         */
        override fun toString(): String {
            // For example, this yields "DeviceCommunicationException(errorId=BUSY,
            // device=<serialNumber>, details={})" when details is empty.
            return "DeviceCommunicationException(errorId=$errorId, device=${device.serialNumber}, details=$details)"
        }
    }
}
