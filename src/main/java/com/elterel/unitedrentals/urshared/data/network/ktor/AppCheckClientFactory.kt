package com.elterel.unitedrentals.urshared.data.network.ktor

import io.ktor.client.HttpClient

/**
 * Creates the AppCheck client for the generating and refreshing token method
 */
class AppCheckClientFactory(
    private val httpClientProvider: AppCheckHttpClientProvider
) : ClientFactory {
    /**
     * @return Presently calls the HttpClientProvider that does the client work.
     */
    override fun create(): HttpClient {
        // Every call delegates; whether a new client is built depends on the provider.
        return httpClientProvider.provideClient()
    }
}
