/*
 * Contract for storing a registration token with save and reading it back with provide.
 */
package com.elterel.unitedrentals.urshared.feature.registration.providers

interface RegistrationTokenProvider {
    suspend fun provide(): String
    suspend fun save(tokenId: String)
}
