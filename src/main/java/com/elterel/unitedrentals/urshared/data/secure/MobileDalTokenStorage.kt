/*
 * Keeps the mobile DAL token in StringSecureStorage under one key, and moves any token still held
 * by the legacy storage into it on first read. load returns the local token and falls back to
 * fetch, which gets a token through the legacy storage and saves it securely.
 */
package com.elterel.unitedrentals.urshared.data.secure

import com.elterel.unitedrentals.urshared.data.network.LegacyMobileDalTokenStorage

class MobileDalTokenStorage(
    private val legacyMobileDalTokenStorage: LegacyMobileDalTokenStorage,
    private val secureStorage: StringSecureStorage,
) : com.elterel.unitedrentals.urshared.data.network.MobileDalTokenStorage {

    override fun getLocal(): String {
        val mobileDalToken = legacyMobileDalTokenStorage.getLocal()
        return if (mobileDalToken.isEmpty()) { // Retrieve from secureStorage
            secureStorage.getByKey(MOBILE_DAL_TOKEN_KEY) ?: ""
        } else { // Found token from legacyMobileDalTokenStorage, save in secureStorage and clear from legacyMobileDalTokenStorage
            this.store(mobileDalToken)
            legacyMobileDalTokenStorage.clear()
            mobileDalToken
        }
    }

    override suspend fun fetch(): String {
        val mobileDalToken = legacyMobileDalTokenStorage.fetch()
        secureStorage.set(MOBILE_DAL_TOKEN_KEY, mobileDalToken)
        return mobileDalToken
    }

    override fun clear() {
        // Only the secure storage is cleared here; the legacy storage is emptied only during
        // migration in getLocal.
        secureStorage.clear()
    }

    override fun store(token: String) {
        secureStorage.set(MOBILE_DAL_TOKEN_KEY, token)
    }

    /**
     * An empty string from getLocal means there is no token, so ifEmpty triggers a fetch.
     */
    override suspend fun load(): String = getLocal().ifEmpty { fetch() }

    companion object {
        private const val MOBILE_DAL_TOKEN_KEY = "mobile_dal_token_key"
    }
}
