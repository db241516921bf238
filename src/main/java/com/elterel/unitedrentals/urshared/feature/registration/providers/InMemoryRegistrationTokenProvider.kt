/*
 * Keeps the last token saved in memory and returns it from provide; before any save, provide
 * returns the initial default.
 */
package com.elterel.unitedrentals.urshared.feature.registration.providers

class InMemoryRegistrationTokenProvider : RegistrationTokenProvider {
    private var tokenId: String = ""

    override suspend fun provide(): String {
        return tokenId
    }

    override suspend fun save(tokenId: String) {
        this.tokenId = tokenId
    }
}
