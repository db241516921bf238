/*
 * Puts a digital-key connector behind one service. Each device operation first runs the
 * session-start use case under a mutex, then calls the connector. The suspend operations wrap the
 * outcome in a Result through asResult. Observing nearby devices is a cold flow that starts the
 * session only when it is collected. clear logs out and only logs a failure.
 */
package com.elterel.unitedrentals.urshared.digitalkeys.service

import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.digitalkeys.connector.DigitalKeyConnector
import com.elterel.unitedrentals.urshared.digitalkeys.data.datasource.DigitalKeyTokenDataSource
import com.elterel.unitedrentals.urshared.digitalkeys.entity.DigitalKeyDevice
import com.elterel.unitedrentals.urshared.digitalkeys.provider.DigitalKeysConfigProvider
import com.elterel.unitedrentals.urshared.digitalkeys.usecase.ObserveNearbyDevicesUseCase
import com.elterel.unitedrentals.urshared.digitalkeys.usecase.StartDigitalKeySessionUseCase
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DigitalKeysService(
  private val connector: DigitalKeyConnector,
  private val tokenDataSource: DigitalKeyTokenDataSource,
  private val configProvider: DigitalKeysConfigProvider,
  private val sharedLogger: SharedLogger,
) : SessionClearable {
  /**
   * Keeps concurrent callers from running the session-start use case at the same time; that use
   * case runs on every operation, not just the first.
   */
  private val sessionMutex = Mutex()

  fun isDigitalKeyAvailable(simActive: Boolean): Boolean {
    // Both checks must pass, e.g. keys enabled in config but simActive false gives false.
    return configProvider.isDigitalKeysEnabled() && simActive
  }

  suspend fun startSession(): Result<Unit> =
    asResult {
      ensureSession()
    }

  fun observeNearbyDevices(): Flow<List<DigitalKeyDevice>> =
    flow {
      // Runs when the flow is collected, not when observeNearbyDevices is called, so each new
      // collector repeats the session step first.
      ensureSession()
      emitAll(ObserveNearbyDevicesUseCase(connector).execute())
    }

  suspend fun unlockDevice(device: DigitalKeyDevice): Result<DigitalKeyDevice> =
    asResult {
      ensureSession()
      // The log line only runs when unlock returns; if it throws, asResult gets the exception and
      // nothing is logged.
      connector.unlock(device).also { sharedLogger.info(TAG, "Unlocked ${it.serialNumber}") }
    }

  suspend fun lockDevice(device: DigitalKeyDevice): Result<DigitalKeyDevice> =
    asResult {
      ensureSession()
      connector.lock(device).also { sharedLogger.info(TAG, "Locked ${it.serialNumber}") }
    }

  suspend fun refreshKeys(): Result<Unit> =
    asResult {
      ensureSession()
      connector.refreshKeys()
    }

  override suspend fun clear() {
    // A logout failure is caught and only logged, so clear never throws it to the caller.
    val e = runCatching { connector.logout() }.exceptionOrNull()
    if (e != null) {
      sharedLogger.warning(TAG, "Failed to clear digital keys session: $e")
    }
  }

  private suspend fun ensureSession() {
    sessionMutex.withLock {
      StartDigitalKeySessionUseCase(connector, tokenDataSource).execute()
    }
  }

  private companion object {
    const val TAG = "DigitalKeysService"
  }
}
