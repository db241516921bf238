/*
 * Implements the connector as a stub. It reports no authentication and no devices, every key
 * action throws, and logout returns without doing anything.
 */
package com.elterel.unitedrentals.urshared.digitalkeys.connector

import com.elterel.unitedrentals.urshared.digitalkeys.entity.DigitalKeyDevice
import com.elterel.unitedrentals.urshared.digitalkeys.entity.DigitalKeyException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Fallback [DigitalKeyConnector] for platforms without native digital key
 * support. Key operations fail with [DigitalKeyException.Unknown].
 */
class UnsupportedDigitalKeyConnector : DigitalKeyConnector {
    override suspend fun authenticate(sdkToken: String) {
        throw unsupported()
    }

    /**
     * Always false, because authenticate here never returns normally.
     */
    override fun isAuthenticated(): Boolean = false

    /**
     * An empty flow completes at once without emitting, so a collector finishes instead of waiting
     * for devices.
     */
    override fun nearbyDevices(): Flow<DigitalKeyDevice> = emptyFlow()

    override suspend fun refreshKeys() {
        throw unsupported()
    }

    override suspend fun unlock(device: DigitalKeyDevice): DigitalKeyDevice {
        throw unsupported()
    }

    override suspend fun lock(device: DigitalKeyDevice): DigitalKeyDevice {
        throw unsupported()
    }

    override suspend fun logout() {
        // Nothing to tear down.
    }

    /**
     * Builds a new exception on each call, which the failing methods then throw.
     */
    private fun unsupported() =
        DigitalKeyException.Unknown(null, "Digital keys are not supported on this platform")
}
