/*
 * Returns the token given at construction, defaulting to empty; nothing here changes it.
 */
package com.elterel.unitedrentals.urshared.feature.registration.providers

class InMemoryLoginTokenProvider(private var token: String = "") : LoginTokenProvider {
    override suspend fun provide(): String {
        return token
    }
}
