/*
 * Simulates a digital-key SDK against a MockDeviceRegistry: the registry's scenario supplies
 * delays and failure switches, and its device specs are turned into SDK keys, pins, assets and
 * nearby-device objects. Public calls check an in-memory authenticated flag, then launch
 * coroutines on one scope that wait the scenario delay and report through the caller's listeners
 * on the dispatcher's threads. Every launched job is recorded per Context in jobsByContext, and
 * scans are also recorded in scanJobs so they can be stopped on their own; completion handlers
 * prune both maps. authenticate must succeed first, otherwise scanning, lock changes, refreshes
 * and pin generation throw NotAuthenticatedException.
 */
package com.elterel.unitedrentals.digitalkeymock

import android.content.Context
import com.calbenex.digitalkey.lib.api.AvailableKeys
import com.calbenex.digitalkey.lib.api.DigitalAsset
import com.calbenex.digitalkey.lib.api.DigitalKey
import com.calbenex.digitalkey.lib.api.DigitalKeyOperations
import com.calbenex.digitalkey.lib.api.DigitalRollingPinCode
import com.calbenex.digitalkey.lib.api.DigitalStaticPinCode
import com.calbenex.digitalkey.lib.api.GeneratedRollingPinCode
import com.calbenex.digitalkey.lib.api.LocationFilterInput
import com.calbenex.digitalkey.lib.api.NoKeyFoundException
import com.calbenex.digitalkey.lib.api.NotAuthenticatedException
import com.calbenex.digitalkey.lib.api.SupportedDeviceNearby
import com.calbenex.digitalkey.lib.api.SupportedDeviceNearbyUnlockStatus
import com.calbenex.digitalkey.lib.logging.DigitalKeySdkLogger
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.random.Random
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.threeten.bp.Instant

/**
 * A [DigitalKeyOperations] implementation that simulates a BLE digital-key
 * lock. All asynchronous sequencing runs on an injected [CoroutineDispatcher].
 */
class MockDigitalKeySdk(
    private val registry: MockDeviceRegistry,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : DigitalKeyOperations {

    /**
     * SupervisorJob keeps one failing child, such as a listener that throws, from cancelling the
     * scope and every other pending job.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    /**
     * Atomic because it is set inside a coroutine on the dispatcher and read from caller threads;
     * it is not keyed by Context, so one successful authenticate covers all contexts.
     */
    private val authenticated = AtomicBoolean(false)
    /**
     * Plain HashMap, so every read and write is wrapped in synchronized(jobsByContext);
     * launchTracked adds entries and its completion handler removes them.
     */
    private val jobsByContext = HashMap<Context, MutableList<Job>>()

    // Scans are long-running polling loops, tracked separately from one-shot
    // op jobs so a new scan can cancel the previous one for that same Context.
    private val scanJobs = HashMap<Context, Job>()

    /**
     * Last reported RSSI per serial number, kept so that each scan pass moves the value by a small
     * random step instead of jumping; concurrent because scans for different contexts can call
     * nextRssi at the same time.
     */
    private val rssiBySerial = ConcurrentHashMap<String, Int>()

    /**
     * Volatile so that a listener set on one thread is seen by triggerKeyNeedsRefreshing on any
     * other thread.
     */
    @Volatile
    private var stateListener: DigitalKeyOperations.DigitalKeySdkStateListener? = null

    @Volatile
    private var logger: DigitalKeySdkLogger? = null

    /**
     * Read through on every access, so a scenario change in the registry affects any check made
     * afterwards, including one inside a coroutine that is already waiting.
     */
    private val scenario: MockScenario get() = registry.scenario

    fun setLogger(logger: DigitalKeySdkLogger) {
        this.logger = logger
    }

    override fun setStateListener(stateListener: DigitalKeyOperations.DigitalKeySdkStateListener) {
        this.stateListener = stateListener
    }

    override fun authenticate(
        context: Context,
        refreshToken: String,
        authenticationSuccessResultListener: DigitalKeyOperations.AuthenticationSuccessResultListener,
        failureListener: DigitalKeyOperations.FailureListener<DigitalKeyOperations.AuthenticationException>,
    ) {
        // The scenario is checked only after the delay, and the listener is called on a dispatcher
        // thread rather than the caller's thread.
        launchTracked(context) {
            delay(scenario.authenticationDelayMillis)
            // A blank token fails even when the scenario allows success, e.g. "" or "   ".
            if (scenario.authenticationShouldFail || refreshToken.isBlank()) {
                log("authenticate failed (scenario=${scenario.authenticationShouldFail})")
                failureListener.onFailure(
                    DigitalKeyOperations.AuthenticationException("Mock authentication failure"),
                )
            } else {
                authenticated.set(true)
                log("authenticated")
                authenticationSuccessResultListener.authenticationSuccess()
            }
        }
    }

    override fun isAuthenticated(context: Context): Boolean = authenticated.get()

    override fun startSearchingForDevicesNearby(
        context: Context,
        deviceFoundListener: DigitalKeyOperations.DeviceFoundListener,
        failureListener: DigitalKeyOperations.FailureListener<DigitalKeyOperations.DeviceSearchException>,
    ) {
        // Throws synchronously, before any job is launched or any earlier scan is stopped.
        requireAuthenticated()
        // Keeps at most one polling loop per Context by cancelling the previous one first.
        stopSearchingForDevicesNearby(context)
        val job = launchTracked(context) {
            // On failure the listener is called once and the job ends; its completion handler then
            // removes the scanJobs entry.
            if (scenario.scanShouldFail) {
                failureListener.onFailure(
                    DigitalKeyOperations.DeviceSearchException("Mock scan failure"),
                )
                return@launchTracked
            }
            log("scan started")
            // The registry is read again on each pass, so devices added or hidden between passes
            // show up on the next one; every visible device is reported on every pass, each time
            // with a fresh RSSI.
            while (isActive) {
                registry.devices().filter { it.visibleInScan }.forEach { spec ->
                    deviceFoundListener.deviceFound(buildDevice(spec))
                }
                // With a 1000 ms base the pause falls between 750 and 1250 ms.
                delay(jittered(scenario.scanIntervalMillis))
            }
        }
        // The job may already be running or finished here; invokeOnCompletion on a completed job
        // runs the handler at once, so the entry added here is still removed.
        synchronized(scanJobs) { scanJobs[context] = job }
        job.invokeOnCompletion {
            synchronized(scanJobs) {
                // The identity check stops an old, replaced scan from removing the newer scan's
                // entry when it completes late.
                if (scanJobs[context] === job) scanJobs.remove(context)
            }
        }
    }

    override fun stopSearchingForDevicesNearby(context: Context) {
        // The map is updated under the lock and the job is cancelled after the lock is released.
        val job = synchronized(scanJobs) { scanJobs.remove(context) }
        job?.cancel()
    }

    override fun unlockDevice(
        context: Context,
        device: SupportedDeviceNearby,
        unlockDeviceResultListener: DigitalKeyOperations.UnlockDeviceResultListener,
        failureListener: DigitalKeyOperations.FailureListener<DigitalKeyOperations.DeviceCommunicationException>,
    ) {
        // Unlocking shows Unlocking while waiting and falls back to Locked if communication fails;
        // lockDevice below is the mirror image.
        changeLockState(
            context, device,
            transitionStatus = SupportedDeviceNearbyUnlockStatus.Unlocking,
            targetStatus = SupportedDeviceNearbyUnlockStatus.Unlocked,
            revertStatus = SupportedDeviceNearbyUnlockStatus.Locked,
            delayMillis = scenario.unlockDelayMillis,
            failureListener = failureListener,
            onSuccess = { unlockDeviceResultListener.unlockSucceeded(it) },
        )
    }

    override fun lockDevice(
        context: Context,
        device: SupportedDeviceNearby,
        lockDeviceResultListener: DigitalKeyOperations.LockDeviceResultListener,
        failureListener: DigitalKeyOperations.FailureListener<DigitalKeyOperations.DeviceCommunicationException>,
    ) {
        changeLockState(
            context, device,
            transitionStatus = SupportedDeviceNearbyUnlockStatus.Locking,
            targetStatus = SupportedDeviceNearbyUnlockStatus.Locked,
            revertStatus = SupportedDeviceNearbyUnlockStatus.Unlocked,
            delayMillis = scenario.lockDelayMillis,
            failureListener = failureListener,
            onSuccess = { lockDeviceResultListener.lockSucceeded(it) },
        )
    }

    /**
     * Returns an empty list when not authenticated instead of throwing, unlike
     * forceDigitalAssetsRefresh.
     */
    override fun getCurrentAssets(context: Context): List<DigitalAsset> {
        if (!authenticated.get()) return emptyList()
        return registry.devices().map(::buildAsset)
    }

    override fun forceDigitalAssetsRefresh(
        context: Context,
        locationFilterInput: LocationFilterInput,
        assetsSuccessListener: DigitalKeyOperations.AssetSuccessResultListener,
        failureListener: DigitalKeyOperations.FailureListener<DigitalKeyOperations.AssetsFailedException>,
    ) {
        requireAuthenticated()
        // locationFilterInput is ignored; every registry device becomes an asset.
        launchTracked(context) {
            delay(scenario.refreshDelayMillis)
            if (scenario.refreshShouldFail) {
                failureListener.onFailure(
                    DigitalKeyOperations.AssetsFailedException("Mock assets refresh failure"),
                )
            } else {
                assetsSuccessListener.getAssetsSucceeded(registry.devices().map(::buildAsset))
            }
        }
    }

    override fun getCurrentDigitalKeys(context: Context): AvailableKeys {
        // Like getCurrentAssets, this returns an empty result rather than throwing when not
        // authenticated.
        if (!authenticated.get()) return EMPTY_KEYS
        return buildAvailableKeys()
    }

    /**
     * Both overloads behave identically; the location filter plays no part.
     */
    override fun forceDigitalKeysRefresh(
        context: Context,
        refreshSuccessListener: DigitalKeyOperations.RefreshSuccessListener,
        failureListener: DigitalKeyOperations.FailureListener<DigitalKeyOperations.RefreshException>,
    ) = refreshKeys(context, refreshSuccessListener, failureListener)

    override fun forceDigitalKeysRefresh(
        context: Context,
        locationFilterInput: LocationFilterInput,
        refreshSuccessListener: DigitalKeyOperations.RefreshSuccessListener,
        failureListener: DigitalKeyOperations.FailureListener<DigitalKeyOperations.RefreshException>,
    ) = refreshKeys(context, refreshSuccessListener, failureListener)

    private fun refreshKeys(
        context: Context,
        refreshSuccessListener: DigitalKeyOperations.RefreshSuccessListener,
        failureListener: DigitalKeyOperations.FailureListener<DigitalKeyOperations.RefreshException>,
    ) {
        requireAuthenticated()
        launchTracked(context) {
            delay(scenario.refreshDelayMillis)
            if (scenario.refreshShouldFail) {
                failureListener.onFailure(
                    DigitalKeyOperations.RefreshException("Mock keys refresh failure"),
                )
            } else {
                refreshSuccessListener.refreshSuccess(buildAvailableKeys())
            }
        }
    }

    override fun generateRollingPinCode(
        context: Context,
        rollingPin: DigitalRollingPinCode,
        successListener: DigitalKeyOperations.GenerateRollingPinCodeSuccessListener,
        failureListener: DigitalKeyOperations.FailureListener<DigitalKeyOperations.RefreshException>,
    ) {
        // Uses the refresh delay and the refresh failure switch, so setting refreshShouldFail also
        // fails pin generation.
        requireAuthenticated()
        launchTracked(context) {
            delay(scenario.refreshDelayMillis)
            if (scenario.refreshShouldFail) {
                failureListener.onFailure(
                    DigitalKeyOperations.RefreshException("Mock rolling pin failure"),
                )
            } else {
                // Six independent random digits, so leading zeros are possible, e.g. "048213"; the
                // code is valid for 300 seconds after it is generated.
                successListener.pinSuccess(
                    GeneratedRollingPinCode(
                        keyId = rollingPin.keyId,
                        pin = (0 until 6).joinToString("") { Random.nextInt(10).toString() },
                        validTo = Instant.now().plusSeconds(300),
                    ),
                )
            }
        }
    }

    /**
     * Cancels the jobs of every context, not only the given one, and leaves the authenticated flag
     * set.
     */
    override fun destroy(context: Context) {
        cancelAll()
    }

    override fun logout(context: Context) {
        cancelAll()
        authenticated.set(false)
        log("logged out")
    }

    /**
     * Only this context's jobs are cancelled; a scan job sits in both maps, and cancelling it
     * twice does no harm.
     */
    override fun releaseResources(context: Context) {
        synchronized(scanJobs) { scanJobs.remove(context) }?.cancel()
        synchronized(jobsByContext) { jobsByContext.remove(context) }?.forEach { it.cancel() }
    }

    /**
     * Emits [DigitalKeySdkStateListener.keyNeedsRefreshing] for the device's
     * digital key.
     */
    fun triggerKeyNeedsRefreshing(serialNumber: String) {
        // Emits nothing for an unknown serial number or a device without a digital key; no
        // authentication check is made.
        val spec = registry.device(serialNumber) ?: return
        val key = buildDigitalKey(spec) ?: return
        stateListener?.keyNeedsRefreshing(key)
    }

    private fun changeLockState(
        context: Context,
        device: SupportedDeviceNearby,
        transitionStatus: SupportedDeviceNearbyUnlockStatus,
        targetStatus: SupportedDeviceNearbyUnlockStatus,
        revertStatus: SupportedDeviceNearbyUnlockStatus,
        delayMillis: Long,
        failureListener: DigitalKeyOperations.FailureListener<DigitalKeyOperations.DeviceCommunicationException>,
        onSuccess: (SupportedDeviceNearby) -> Unit,
    ) {
        requireAuthenticated()

        // Only reject when there's no key material at all.
        if (device.digitalKey == null && device.digitalMasterKey == null) {
            throw NoKeyFoundException("No key available for device ${device.serialNumber}")
        }

        // Starting a lock/unlock stops any active scan.
        stopAllScans()
        launchTracked(context) {
            // The transition status is written only once the coroutine starts, not when the call
            // returns.
            registry.setUnlockStatus(device.serialNumber, transitionStatus)
            delay(delayMillis)
            // The spec is read again after the delay, so a device removed or given an error while
            // the operation waits fails. A missing device reports BLE_CONNECTION_FAILED.
            val spec = registry.device(device.serialNumber)
            val error = spec?.communicationErrorId
            if (spec == null || error != null) {
                registry.setUnlockStatus(device.serialNumber, revertStatus)
                failureListener.onFailure(
                    DigitalKeyOperations.DeviceCommunicationException(
                        device = device,
                        errorId = error ?: DigitalKeyOperations.DeviceCommunicationException.ErrorId.BLE_CONNECTION_FAILED,
                    ),
                )
            } else {
                registry.setUnlockStatus(device.serialNumber, targetStatus)
                log("device ${device.serialNumber} -> $targetStatus")
                // The success callback gets a freshly built device that carries the new status and
                // a new RSSI reading.
                onSuccess(buildDevice(spec))
            }
        }
    }

    private fun requireAuthenticated() {
        if (!authenticated.get()) {
            throw NotAuthenticatedException("Call authenticate() before using the SDK")
        }
    }

    private fun launchTracked(
        context: Context,
        block: suspend CoroutineScope.() -> Unit,
    ): Job {
        // The coroutine starts immediately and may finish before it is registered; the handler
        // installed below still runs in that case and removes the entry.
        val job = scope.launch(block = block)
        synchronized(jobsByContext) { jobsByContext.getOrPut(context) { mutableListOf() }.add(job) }
        job.invokeOnCompletion {
            synchronized(jobsByContext) {
                jobsByContext[context]?.remove(job)
                // Empty lists are dropped so the map does not keep Context keys that no longer
                // have work.
                if (jobsByContext[context]?.isEmpty() == true) jobsByContext.remove(context)
            }
        }
        return job
    }

    /**
     * The map is copied and cleared under the lock, then the jobs are cancelled outside it; their
     * completion handlers find nothing left to remove.
     */
    private fun stopAllScans() {
        val jobs = synchronized(scanJobs) {
            val all = scanJobs.values.toList()
            scanJobs.clear()
            all
        }
        jobs.forEach { it.cancel() }
    }

    /**
     * Scans are cleared first, then every tracked job, scans included, is cancelled.
     */
    private fun cancelAll() {
        stopAllScans()
        val jobs = synchronized(jobsByContext) {
            val all = jobsByContext.values.flatten()
            jobsByContext.clear()
            all
        }
        jobs.forEach { it.cancel() }
    }

    /**
     * Master keys are always null and key cards always empty; RSSI and lock status are recomputed
     * on each call.
     */
    private fun buildDevice(spec: MockDeviceSpec): SupportedDeviceNearby =
        SupportedDeviceNearby(
            digitalKey = buildDigitalKey(spec),
            digitalMasterKey = null,
            serialNumber = spec.serialNumber,
            rssi = nextRssi(spec),
            unlockStatus = registry.unlockStatusOf(spec),
            digitalRollingPinCode = buildRollingPin(spec),
            digitalStaticPinCodes = buildStaticPins(spec),
            digitalKeyCards = emptyList(),
        )

    /**
     * The key id is a name-based UUID of the serial, so it stays the same across calls, while the
     * validity window, from one hour before now to 24 hours after, moves with each call.
     */
    private fun buildDigitalKey(spec: MockDeviceSpec): DigitalKey? {
        if (!spec.hasDigitalKey) return null
        val now = Instant.now()
        return DigitalKey(
            keyId = UUID.nameUUIDFromBytes("mock-key-${spec.serialNumber}".toByteArray()),
            assetId = spec.assetId,
            validFrom = now.minusSeconds(3_600),
            validTo = now.plusSeconds(86_400),
            unlockRequestValidTo = now.plusSeconds(86_400),
        )
    }

    private fun buildRollingPin(spec: MockDeviceSpec): DigitalRollingPinCode? {
        if (!spec.hasRollingPin) return null
        val now = Instant.now()
        return DigitalRollingPinCode(
            keyId = UUID.nameUUIDFromBytes("mock-rolling-${spec.serialNumber}".toByteArray()),
            assetId = spec.assetId,
            serialNumber = spec.serialNumber,
            validFrom = now.minusSeconds(3_600),
            validTo = now.plusSeconds(86_400),
        )
    }

    /**
     * The ids depend on the list index, so reordering a device's pin codes changes which id each
     * code gets.
     */
    private fun buildStaticPins(spec: MockDeviceSpec): List<DigitalStaticPinCode> =
        spec.staticPinCodes.mapIndexed { index, pinCode ->
            DigitalStaticPinCode(
                keyId = UUID.nameUUIDFromBytes("mock-static-$index-${spec.serialNumber}".toByteArray()),
                assetId = spec.assetId,
                code = pinCode,
                serialNumber = spec.serialNumber,
            )
        }

    /**
     * Devices without a key or rolling pin are skipped; static pins from all devices go into one
     * flat list.
     */
    private fun buildAvailableKeys(): AvailableKeys {
        val devices = registry.devices()
        return AvailableKeys(
            digitalKeys = devices.mapNotNull(::buildDigitalKey),
            digitalMasterKeys = emptyList(),
            digitalRollingPinCodes = devices.mapNotNull(::buildRollingPin),
            digitalStaticPinCodes = devices.flatMap(::buildStaticPins),
            digitalKeyCards = emptyList(),
        )
    }

    private fun buildAsset(spec: MockDeviceSpec): DigitalAsset =
        DigitalAsset(
            id = spec.assetId,
            accountIds = emptyList(),
            name = spec.assetName,
            model = spec.assetModel,
            brand = spec.assetBrand,
            serialNumber = spec.serialNumber,
            imageUrl = null,
            location = null,
        )

    /**
     * A first reading, or a previous value outside a range that has since changed, is drawn
     * uniformly from the range; otherwise the value moves by -3 to +3 and is clamped. E.g. range
     * -90..-40 with previous -41 and a +3 step gives -38, clamped to -40.
     */
    private fun nextRssi(spec: MockDeviceSpec): Int {
        return rssiBySerial.compute(spec.serialNumber) { _, previous ->
            if (previous == null || previous !in spec.rssiRange) {
                spec.rssiRange.random()
            } else {
                (previous + Random.nextInt(-RSSI_WALK_STEP, RSSI_WALK_STEP + 1))
                    .coerceIn(spec.rssiRange)
            }
        }!!
    }

    /**
     * Integer division: a 1000 ms base gives a jitter of 250 and a result in 750..1250, while
     * bases 0 through 3 give a jitter of 0 and come back unchanged.
     */
    private fun jittered(baseMillis: Long): Long {
        val jitter = baseMillis / 4
        return baseMillis + Random.nextLong(-jitter, jitter + 1)
    }

    private fun log(message: String) {
        logger?.debug("MockDigitalKeySdk", message)
    }

    private companion object {
        const val RSSI_WALK_STEP = 3
        /**
         * The constructor arguments are positional, in the same order as the named ones in
         * buildAvailableKeys: keys, master keys, rolling pins, static pins, key cards.
         */
        val EMPTY_KEYS = AvailableKeys(emptyList(), emptyList(), emptyList(), emptyList(), emptyList())
    }
}
