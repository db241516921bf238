/*
 * Runs CalbenexDigitalKeyConnector against MockDigitalKeySdk over a MockDeviceRegistry, with the
 * mock's delays cut to tens of milliseconds so scans and lock changes finish well inside the
 * five-second timeouts. DigitalKeysMockSeeder puts a device into the registry, authenticate runs
 * before nearbyDevices, and unlock and lock each return the device in its new state, which the
 * next call takes in.
 */
package com.elterel.unitedrentals.digitalkeys

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calbenex.digitalkey.lib.api.DigitalKeyOperations
import com.elterel.unitedrentals.digitalkeymock.MockDeviceRegistry
import com.elterel.unitedrentals.digitalkeymock.MockDigitalKeySdk
import com.elterel.unitedrentals.urshared.digitalkeys.entity.DigitalKeyException
import com.elterel.unitedrentals.urshared.digitalkeys.entity.DigitalKeyLockState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith

/** Lock and unlock a nearby key through the connector and the mock SDK, wired as the app's digital-keys module wires them. */
@RunWith(AndroidJUnit4::class)
class DigitalKeyLockUnlockTest {

    /**
     * The seeder and the SDK share this one registry, so seeded devices are what the connector
     * finds.
     */
    private val registry = MockDeviceRegistry().apply {
        scenario.authenticationDelayMillis = 10
        scenario.scanIntervalMillis = 20
        scenario.unlockDelayMillis = 10
        scenario.lockDelayMillis = 10
    }
    private val sdk: DigitalKeyOperations = MockDigitalKeySdk(registry)
    private val connector = CalbenexDigitalKeyConnector(ApplicationProvider.getApplicationContext(), sdk)

    @Test
    fun seededDeviceIsFoundUnlockedAndLockedAgain() = runBlocking {
        DigitalKeysMockSeeder(registry).ensureDeviceFor("SN-100", "Light tower")
        connector.authenticate("refresh-token")
        assertTrue(connector.isAuthenticated())

        // nearbyDevices is a flow of devices; first suspends until the serial appears, and
        // withTimeout fails the test after five seconds.
        val found = withTimeout(5_000) { connector.nearbyDevices().first { it.serialNumber == "SN-100" } }
        assertTrue(found.hasDigitalKey)
        assertEquals(DigitalKeyLockState.LOCKED, found.lockState)

        val unlocked = withTimeout(5_000) { connector.unlock(found) }
        assertEquals(DigitalKeyLockState.UNLOCKED, unlocked.lockState)
        // The unlocked device returned above is the one that gets locked.
        val locked = withTimeout(5_000) { connector.lock(unlocked) }
        assertEquals(DigitalKeyLockState.LOCKED, locked.lockState)
    }

    @Test
    fun deviceWithoutAKeyCannotBeUnlocked() = runBlocking {
        DigitalKeysMockSeeder(registry).ensureDeviceFor("SN-200")
        connector.authenticate("refresh-token")
        // The registry also reports this keyless device beside the seeded one, and that is the
        // device tried here.
        val noise = withTimeout(5_000) { connector.nearbyDevices().first { it.serialNumber == "MOCK-NEARBY-01" } }
        assertEquals(false, noise.hasDigitalKey)
        try {
            connector.unlock(noise)
            fail("a device without a key must not unlock")
        } catch (e: DigitalKeyException.NoKeyForDevice) {
            assertEquals("No digital key for device MOCK-NEARBY-01", e.message)
        }
    }
}
