/*
 * Suspending source of the base URL, login URL and ORS environment endpoints; Endpoints subclasses
 * receive it through their constructor.
 */
package com.elterel.unitedrentals.urshared.data.network

import com.elterel.unitedrentals.urshared.environment.entity.OrsEnvironmentEndpoints

interface EndpointProvider {
    suspend fun provideBaseUrl(): String
    suspend fun provideLoginUrl(): String
    suspend fun provideOrsEnvironmentEndpoints(): OrsEnvironmentEndpoints
}
