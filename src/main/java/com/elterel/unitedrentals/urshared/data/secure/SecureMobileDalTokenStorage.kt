/*
 * Keeps one token under a fixed key in a StringSecureStorage and adapts its nullable API to the
 * non-null MobileDalTokenStorage contract. store ignores empty tokens, writes with set, then reads
 * the key back and logs whether the stored value matches. get turns a missing value into an empty
 * string. clear overwrites the key with an empty string instead of removing it, so after clear,
 * get returns "" just as it does before any store.
 */
package com.elterel.unitedrentals.urshared.data.secure

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.data.network.MobileDalTokenStorage

class SecureMobileDalTokenStorage(
    private val secureStorage: StringSecureStorage,
    private val logger: SharedLogger
) : MobileDalTokenStorage {
    override fun get(): String {
        logger.verbose(TAG, "Attempting to retrieve token with key: $MOBILE_DAL_TOKEN_KEY")
        
        val token = secureStorage.getByKey(key = MOBILE_DAL_TOKEN_KEY)
        
        if (token.isNullOrEmpty()) {
            logger.verbose(TAG, "Token retrieval returned null or empty value")
        } else {
            val redactedToken = redactToken(token)
            logger.verbose(TAG, "Token retrieved successfully: $redactedToken (length: ${token.length})")
        }
        
        return token ?: ""
    }

    override fun clear() {
        logger.verbose(TAG, "Clearing token storage for key: $MOBILE_DAL_TOKEN_KEY")
        // Only this key is overwritten. StringSecureStorage.clear would wipe every key in the
        // underlying storage.
        secureStorage.set(key = MOBILE_DAL_TOKEN_KEY, value = "")
        logger.verbose(TAG, "Token cleared successfully (set to empty string)")
    }

    override fun store(token: String) {
        val redactedToken = redactToken(token)
        logger.verbose(TAG, "Storing token with key: $MOBILE_DAL_TOKEN_KEY, token: $redactedToken (length: ${token.length})")
        
        // Returns before any write, so store("") never replaces an existing token. Only clear
        // blanks it.
        if (token.isEmpty()) {
            logger.warning(TAG, "Attempting to store empty token!")
            return
        }
        
        try {
            secureStorage.set(key = MOBILE_DAL_TOKEN_KEY, value = token)
            logger.verbose(TAG, "Token stored successfully (set operation completed)")
        } catch (e: Exception) {
            logger.error(TAG, "Failed to store token in secure storage", e)
            // Only write failures propagate. A failed read-back below is logged, and store still
            // returns normally.
            throw e
        }

        // Verify the token was stored correctly
        val storedToken = secureStorage.getByKey(key = MOBILE_DAL_TOKEN_KEY)
        
        logger.verbose(TAG, "Verification - Original token: ${redactToken(token)}")
        logger.verbose(TAG, "Verification - Retrieved token: ${if (storedToken == null) "NULL" else redactToken(storedToken)}")
        
        // Branches run in order. Checking null first lets the later branches use storedToken as
        // non-null.
        when {
            storedToken == null -> {
                logger.error(TAG, "Token verification failed! Retrieved token is NULL")
            }
            storedToken.isEmpty() && token.isNotEmpty() -> {
                logger.error(TAG, "Token verification failed! Retrieved token is empty but original was not")
            }
            storedToken != token -> {
                logger.error(TAG, "Token verification failed! Stored token does not match retrieved token")
                logger.error(TAG, "Expected length: ${token.length}, Retrieved length: ${storedToken.length}")
            }
            else -> {
                logger.verbose(TAG, "Token storage verified successfully")
            }
        }
    }

    /**
     * Tokens longer than 10 characters show four characters at each end, so "tok1234567890"
     * becomes "tok1...7890". Shorter non-empty tokens show only their first and last character.
     */
    private fun redactToken(token: String): String {
        // Redact the token for logging - show first 4 and last 4 characters if long enough
        return when {
            token.length > 10 -> "${token.take(4)}...${token.takeLast(4)}"
            token.isNotEmpty() -> "${token.firstOrNull()}...${token.lastOrNull()}"
            else -> "<empty>"
        }
    }

    companion object {
        private const val MOBILE_DAL_TOKEN_KEY = "mobile_dal_token_key"
        private const val TAG = "SecureMobileDalTokenStorage"
    }
}
