package com.elterel.unitedrentals.urshared.ui.digitalkeys

import com.elterel.unitedrentals.urshared.digitalkeys.entity.DigitalKeyDevice
import com.elterel.unitedrentals.urshared.digitalkeys.entity.DigitalKeyLockState

/**
 * Represents the UI state of the Digital Key flow.
 */
sealed interface DigitalKeyUiState {

    /**
     * No digital key device is in range.
     */
    data object OutOfRange : DigitalKeyUiState

    /**
     * The digital key UI is hidden.
     */
    data object Hidden : DigitalKeyUiState

    /**
     * A digital key device is in range.
     */
    data class InRange(
        val device: DigitalKeyDevice,
        val isOperationInProgress: Boolean
    ) : DigitalKeyUiState {

        /**
         * LOCKING counts as unlocked, so this stays true while a lock is still in progress; every
         * other lock state reads false.
         */
        val isUnlocked: Boolean
            get() = device.lockState == DigitalKeyLockState.UNLOCKED ||
                device.lockState == DigitalKeyLockState.LOCKING
    }
}
