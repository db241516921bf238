package com.elterel.unitedrentals.urshared.data.network.ktor

import io.ktor.client.HttpClientConfig

/**
 * Base for providers whose clients get installAppCheckConfig instead of the general config.
 */
abstract class AppCheckHttpClientProvider(
    private val clientConfig: UrHttpClientConfig
) : HttpClientProvider {
    /**
     * Configures the client dependent on from where it is enabled
     */
    internal fun HttpClientConfig<*>.installClientConfig() = with(clientConfig) { installAppCheckConfig() }
}
