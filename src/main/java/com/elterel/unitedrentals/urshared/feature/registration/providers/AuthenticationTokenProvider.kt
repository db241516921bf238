/*
 * Suspending source of a nullable authentication token string.
 */
package com.elterel.unitedrentals.urshared.feature.registration.providers

interface AuthenticationTokenProvider {
    suspend fun provide(): String?
}
