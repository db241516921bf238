package com.elterel.unitedrentals.urshared.digitalkeys.usecase

import com.elterel.unitedrentals.urshared.digitalkeys.connector.DigitalKeyConnector
import com.elterel.unitedrentals.urshared.digitalkeys.data.datasource.DigitalKeyTokenDataSource

/**
 * Initializes the Digital Keys SDK session.
 *
 * Flow:
 *   1. If already authenticated, return immediately (idempotent).
 *   2. Fetch the SDK token from [DigitalKeyTokenDataSource].
 *   3. Pass the token to the connector to authenticate with the SDK.
 *   4. Trigger a key refresh.
 */
class StartDigitalKeySessionUseCase(
    private val connector: DigitalKeyConnector,
    private val tokenDataSource: DigitalKeyTokenDataSource
) {
    /**
     * Runs the SDK authentication sequence.
     */
    suspend fun execute() {
        // An already authenticated connector skips both the token fetch and the key refresh.
        if (connector.isAuthenticated()) return
        val sdkToken = tokenDataSource.getSdkToken()
        connector.authenticate(sdkToken)
        // Reached only if the token fetch and authenticate both return without throwing.
        connector.refreshKeys()
    }
}
