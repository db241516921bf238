package com.elterel.unitedrentals.urshared.data.network.ktor

import io.ktor.client.HttpClientConfig

/**
 * Base for providers of the general client; installs installConfig, not the App Check variant.
 */
abstract class DalHttpClientProvider(
    private val clientConfig: UrHttpClientConfig
) : HttpClientProvider {
    /**
     * Configures the client dependent on from where it is enabled
     */
    internal fun HttpClientConfig<*>.installClientConfig() = with(clientConfig) { installConfig() }
}
