package com.elterel.unitedrentals.urshared.data.network.ktor

import io.ktor.client.HttpClient

/**
 * [DalClientFactory] creates the Dal Client for the general DAL
 */
class DalClientFactory(
    private val httpClientProvider: DalHttpClientProvider
) : ClientFactory {
    /**
     * @return Presently calls the HttpClientProvider that does the client work.
     */
    override fun create(): HttpClient {
        // HolisticLoggerClient also uses this factory, so logging requests get the general
        // configuration.
        return httpClientProvider.provideClient()
    }
}
