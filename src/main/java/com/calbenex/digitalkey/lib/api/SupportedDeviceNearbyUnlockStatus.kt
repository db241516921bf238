package com.calbenex.digitalkey.lib.api

/**
 * Unlock Status for lock found nearby.
 */
enum class SupportedDeviceNearbyUnlockStatus {
    /**
     * Unlocking and Locking are in-progress states, distinct from the settled Unlocked and Locked.
     */
    Unlocked,

    Unlocking,

    Locked,

    Locking
}
