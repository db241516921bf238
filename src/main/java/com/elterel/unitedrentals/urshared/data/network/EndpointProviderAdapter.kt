package com.elterel.unitedrentals.urshared.data.network

import com.elterel.unitedrentals.urshared.environment.EnvironmentSelector
import com.elterel.unitedrentals.urshared.environment.entity.OrsEnvironmentEndpoints

/**
 * Each call reads selected again instead of caching it, so the values match whatever selected
 * returns at call time.
 */
class EndpointProviderAdapter(
    private val environmentSelector: EnvironmentSelector
) : EndpointProvider {
    /**
     * The system property backend.url, when set, points every environment at that server (e.g. the
     * stand-in in stubs/backend).
     */
    override suspend fun provideBaseUrl(): String {
        return System.getProperty("backend.url") ?: environmentSelector.getSelected().baseUrl
    }

    override suspend fun provideLoginUrl(): String {
        return environmentSelector.getSelected().loginUrl
    }

    override suspend fun provideOrsEnvironmentEndpoints(): OrsEnvironmentEndpoints {
        return environmentSelector.getSelected().orsEnvironmentEndpoints
    }
}
