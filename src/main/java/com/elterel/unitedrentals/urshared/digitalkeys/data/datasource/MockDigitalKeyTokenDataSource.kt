/*
 * Simulates fetching a token: each call suspends for 300 ms, then returns the same constant
 * string.
 */
package com.elterel.unitedrentals.urshared.digitalkeys.data.datasource

import kotlinx.coroutines.delay

internal class MockDigitalKeyTokenDataSource : DigitalKeyTokenDataSource {
    override suspend fun getSdkToken(): String {
        delay(300)
        return "mock-sdk-token"
    }
}
