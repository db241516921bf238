package com.elterel.unitedrentals.urshared.data.network.ktor

import io.ktor.client.HttpClient

/**
 * [ClientFactory] the building functionality for HTTPClients
 */
interface ClientFactory {
    /**
     * KtorHttpClient receives one of these, so the factory chosen decides the client
     * configuration.
     */
    fun create(): HttpClient
}
