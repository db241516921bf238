/*
 * Base for endpoint builders: it keeps the EndpointProvider and asks it again on every helper
 * call, caching nothing.
 */
package com.elterel.unitedrentals.urshared.data.network

import com.elterel.unitedrentals.urshared.environment.entity.OrsEnvironmentEndpoints

abstract class Endpoints(private val endpointProvider: EndpointProvider) {

    private suspend fun baseUrl(): String = endpointProvider.provideBaseUrl()

    protected suspend fun orsEnvironmentEndpoints(): OrsEnvironmentEndpoints = endpointProvider.provideOrsEnvironmentEndpoints()

    protected suspend fun loginUrl(): String = endpointProvider.provideLoginUrl()

    /**
     * Joins by plain concatenation: base "B" and path "/x" give "B/x", so paths need a leading
     * slash.
     */
    protected suspend fun withBaseUrl(path: String): String {
        val baseUrl = baseUrl()
        return "$baseUrl$path"
    }
}
