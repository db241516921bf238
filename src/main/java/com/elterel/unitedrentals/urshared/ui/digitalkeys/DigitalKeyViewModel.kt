package com.elterel.unitedrentals.urshared.ui.digitalkeys

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.urshared.digitalkeys.entity.DigitalKeyDevice
import com.elterel.unitedrentals.urshared.digitalkeys.entity.DigitalKeyLockState
import com.elterel.unitedrentals.urshared.digitalkeys.service.DigitalKeyScanner
import com.elterel.unitedrentals.urshared.digitalkeys.service.DigitalKeysService
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Drives the Digital Keys control card and exposes it as a single [state]:
 * [DigitalKeyUiState.Hidden] when there is no target serial, [DigitalKeyUiState.OutOfRange]
 * when the target device is neither nearby nor remembered from the last command, and
 * [DigitalKeyUiState.InRange] with the device and a busy flag otherwise.
 *
 * The nearby device is resolved by [nearbyDevice]: a flatMapLatest keyed on [targetSerial]
 * switches to the scanner's [DigitalKeyScanner.nearbyDevices] list and picks the device whose
 * serial number matches the target.
 */
class DigitalKeyViewModel internal constructor(
    private val digitalKeysService: DigitalKeysService,
    private val digitalKeyScanner: DigitalKeyScanner,
) : ViewModel() {

    /**
     * The equipment serial for the selected rental, or `null` when the card is hidden. This is
     * the value [setTarget] returns.
     */
    private val targetSerial = MutableStateFlow<String?>(null)

    /** True while a Digital Keys command is being sent. */
    private val busy = MutableStateFlow(false)

    /** The device returned by the last successful command, used when no matching device is currently detected. */
    private val lastResult = MutableStateFlow<DigitalKeyDevice?>(null)

    /**
     * No replay and no buffer. Emit suspends until every current collector has taken the event,
     * and an event emitted while nothing collects is dropped.
     */
    private val _events = MutableSharedFlow<DigitalKeyEvent>()

    /** One-shot [DigitalKeyEvent]s (e.g. [DigitalKeyEvent.CommandFailed]). Hot with no replay. */
    val events: SharedFlow<DigitalKeyEvent> = _events.asSharedFlow()

    /**
     * The device to act on: the one matching [targetSerial] while it is near, or `null` when out of
     * range or hidden. The scanner flow is switched whenever the target changes; it starts with
     * `null` and falls back to `null` on errors.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val nearbyDevice: Flow<DigitalKeyDevice?> = targetSerial.flatMapLatest { serialNumber ->
        if (serialNumber == null) flowOf(null)
        else digitalKeyScanner.nearbyDevices
            .map { devices -> devices.firstOrNull { it.serialNumber == serialNumber } }
            .onStart { emit(null) }
            .catch { emit(null) }
    }

    /**
     * Hidden, out of range, or the detected device with a busy flag. A detected device matching the
     * target wins; otherwise [lastResult] stands in. The busy flag is also set while the device
     * reports [DigitalKeyLockState.LOCKING] or [DigitalKeyLockState.UNLOCKING].
     */
    val state: StateFlow<DigitalKeyUiState> =
        combine(targetSerial, nearbyDevice, lastResult, busy) { target, near, last, isBusy ->
            val device = near ?: last
            // Target is checked first, so the card hides even while lastResult still holds a
            // device.
            when {
                target == null -> DigitalKeyUiState.Hidden
                device == null -> DigitalKeyUiState.OutOfRange
                else -> DigitalKeyUiState.InRange(
                    device,
                    // Busy while a command is being sent or the device reports a transient lock state.
                    isBusy ||
                        device.lockState == DigitalKeyLockState.UNLOCKING ||
                        device.lockState == DigitalKeyLockState.LOCKING,
                )
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(STOP_TIMEOUT_MILLIS), DigitalKeyUiState.Hidden)

    /**
     * Called whenever the rental changes. Clears [lastResult] and returns the equipment serial for
     * the new rental (also held in [targetSerial]), or `null` when the card should hide: the rental
     * has no serial, or [DigitalKeysService.isDigitalKeyAvailable] reports Digital Keys as
     * unavailable for the rental's SimActive flag.
     */
    fun setTarget(
        transaction: Transaction?,
    ): String? {
        // Drop the previous rental's device so it never stands in for the new target.
        lastResult.value = null
        val serial = transaction?.equipmentDetails?.serial
        // A missing additionalInfo or a null flag counts as SimActive off.
        val simActive = transaction?.additionalInfo?.simActive == true
        // A blank serial hides the card just as a null one does.
        targetSerial.value =
            if (serial.isNullOrBlank() || !digitalKeysService.isDigitalKeyAvailable(simActive)) null else serial
        return targetSerial.value
    }

    /**
     * Called when the user acts on a slide. No-ops unless the control is currently in range and
     * not already sending. A failed command also surfaces a [DigitalKeyEvent.CommandFailed] event.
     * Either way it clears the busy state and restarts the scan.
     */
    fun onSlide(turnOn: Boolean) {
        // With no subscriber, stateIn keeps its last value, so this check may see a stale state or
        // the initial Hidden, which returns here.
        val inRange = state.value as? DigitalKeyUiState.InRange ?: return
        // viewModelScope runs on Main.immediate, so a call from the main thread sets busy before
        // launch returns, and a second slide stops here.
        if (busy.value) return
        viewModelScope.launch {
            busy.value = true
            val result = if (turnOn) {
                digitalKeysService.unlockDevice(inRange.device)
            } else {
                digitalKeysService.lockDevice(inRange.device)
            }
            busy.value = false
            // Keep the returned device so the card can show it while no matching device is detected.
            result.onSuccess { lastResult.value = it }
            result.onFailure { cause -> _events.emit(DigitalKeyEvent.CommandFailed(cause)) }
            // This runs only after the failure event has been delivered, so a slow collector of
            // events delays the rescan.
            digitalKeyScanner.restartScan()
        }
    }

    private companion object {
        /** How long the upstream flows stay active after the last subscriber leaves. */
        const val STOP_TIMEOUT_MILLIS = 5_000L
    }
}
