/*
 * Resolves the leniency rates URL by passing a single fixed path through withBaseUrl.
 */
package com.elterel.unitedrentals.urshared.data.network

/**
 * This is internal rather than private, so other code in the module can reuse the path.
 */
internal const val LENIENCY_RATES_PATH = "/cdt/rental/leniencyrates"

class LeniencyRatesEndpoints(endpointProvider: EndpointProvider) : Endpoints(endpointProvider) {
    suspend fun leniencyRates(): String = withBaseUrl(LENIENCY_RATES_PATH)
}
