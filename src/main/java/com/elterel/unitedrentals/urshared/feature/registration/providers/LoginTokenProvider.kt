/*
 * Contract for suspending supply of a non-null login token string.
 */
package com.elterel.unitedrentals.urshared.feature.registration.providers

interface LoginTokenProvider {
    suspend fun provide(): String
}
