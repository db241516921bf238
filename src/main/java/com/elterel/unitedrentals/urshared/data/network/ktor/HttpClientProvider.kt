package com.elterel.unitedrentals.urshared.data.network.ktor

import io.ktor.client.HttpClient

/**
 * Provides the client that [DalClientFactory] and [AppCheckClientFactory] return when creating a client
 */
interface HttpClientProvider {
    /**
     * Implementations decide how the client is built; the abstract bases only add configuration.
     */
    fun provideClient(): HttpClient
}
