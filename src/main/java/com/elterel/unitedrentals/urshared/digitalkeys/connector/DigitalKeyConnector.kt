/*
 * Declares what a digital key backend must provide: token authentication, a stream of nearby
 * devices, key refresh, locking and unlocking a device, and logout.
 */
package com.elterel.unitedrentals.urshared.digitalkeys.connector

import com.elterel.unitedrentals.urshared.digitalkeys.entity.DigitalKeyDevice
import kotlinx.coroutines.flow.Flow

interface DigitalKeyConnector {
    suspend fun authenticate(sdkToken: String)

    fun isAuthenticated(): Boolean

    fun nearbyDevices(): Flow<DigitalKeyDevice>

    suspend fun refreshKeys()

    suspend fun unlock(device: DigitalKeyDevice): DigitalKeyDevice

    suspend fun lock(device: DigitalKeyDevice): DigitalKeyDevice

    suspend fun logout()
}
