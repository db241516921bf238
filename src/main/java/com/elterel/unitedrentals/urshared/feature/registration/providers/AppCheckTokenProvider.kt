/*
 * Supplies a nullable token; callers may ask for a forced refresh.
 */
package com.elterel.unitedrentals.urshared.feature.registration.providers

interface AppCheckTokenProvider {
    suspend fun provide(forceRefresh: Boolean = false): String?
}
