/*
 * Stores, reads and clears string values in a single KVault instance opened on a fixed file name,
 * and logs each call with the key, its bytes and a redacted value. set writes the value and then
 * reads the key back at once. If that read returns null or a different value, set logs an error
 * but still returns normally. Only exceptions thrown by KVault are logged and rethrown, and
 * getByKey and clear handle them the same way.
 */
package com.elterel.unitedrentals.urshared.data.secure

import android.content.Context
import com.liftric.kvault.KVault
import com.elterel.unitedrentals.urshared.app.SharedLogger

/**
 * Secure string storage on Android backed by a dedicated KVault file.
 */

class AndroidStringSecureStorage(
    context: Context,
    private val logger: SharedLogger,
) : StringSecureStorage {

    companion object {
        private const val UR_SECURE_STORAGE_FILE_NAME = "ur_secure_storage"
        private const val TAG = "AndroidStringSecureStorage"
    }

    /**
     * Created in the constructor and shared by set, getByKey and clear, so all three work on the
     * same file.
     */
    private val storage = KVault(context, UR_SECURE_STORAGE_FILE_NAME)

    override fun set(key: String, value: String) {
        logger.verbose(TAG, "Setting secure value for key: '$key', value: ${redactValue(value)} (length: ${value.length})")
        logger.verbose(TAG, "Key bytes: ${key.toByteArray().joinToString(prefix = "[", postfix = "]")}")
        
        try {
            storage.set(key, value)
            logger.verbose(TAG, "Successfully stored value for key: '$key' in KVault file: $UR_SECURE_STORAGE_FILE_NAME")
            
            // Verify storage immediately
            val verifyValue = storage.string(key)
            // A failed check is only logged, and the caller gets no signal from it.
            if (verifyValue == null) {
                logger.error(TAG, "CRITICAL: Value is NULL immediately after storage for key: '$key'")
            } else if (verifyValue != value) {
                logger.error(TAG, "CRITICAL: Stored value mismatch for key: '$key'")
                logger.error(TAG, "Expected: ${redactValue(value)}, Got: ${redactValue(verifyValue)}")
            } else {
                logger.verbose(TAG, "Storage verification successful for key: '$key'")
            }
        } catch (e: Exception) {
            logger.error(TAG, "Failed to store value for key: '$key'", e)
            // Rethrown after logging so the caller still sees the failure. The read-back check
            // never runs when storage.set throws.
            throw e
        }
    }

    override fun getByKey(key: String): String? {
        logger.verbose(TAG, "Retrieving value for key: '$key' from KVault file: $UR_SECURE_STORAGE_FILE_NAME")
        logger.verbose(TAG, "Key bytes: ${key.toByteArray().joinToString(prefix = "[", postfix = "]")}")
        
        try {
            val value = storage.string(key)
            // A missing key gives null, which is returned unchanged. SecureMobileDalTokenStorage
            // maps it to an empty string.
            if (value == null) {
                logger.verbose(TAG, "No value found for key: '$key'")
                logger.verbose(TAG, "DEBUG: Attempting to diagnose storage state")
            } else {
                logger.verbose(TAG, "Retrieved value for key: '$key', value: ${redactValue(value)} (length: ${value.length})")
            }
            return value
        } catch (e: Exception) {
            logger.error(TAG, "Failed to retrieve value for key: '$key'", e)
            throw e
        }
    }

    override fun clear() {
        logger.verbose(TAG, "Clearing all values from KVault file: $UR_SECURE_STORAGE_FILE_NAME")
        try {
            storage.clear()
            logger.verbose(TAG, "Successfully cleared all values from secure storage")
        } catch (e: Exception) {
            logger.error(TAG, "Failed to clear secure storage", e)
            throw e
        }
    }

    /**
     * Values longer than 10 characters keep four characters at each end, so "abcdefghijkl" (12)
     * becomes "abcd...ijkl". Values of 1 to 10 characters keep one character at each end: "abc"
     * becomes "a...c" and "x" becomes "x...x".
     */
    private fun redactValue(value: String): String {
        // Redact sensitive values for logging while keeping some info for debugging
        return when {
            value.length > 10 -> "${value.take(4)}...${value.takeLast(4)}"
            value.isNotEmpty() -> "${value.first()}...${value.last()}"
            else -> "<empty>"
        }
    }
}
