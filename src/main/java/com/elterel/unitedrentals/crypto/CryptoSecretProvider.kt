/*
 * Supplies the key and IV strings; Crypter Base64-decodes the key, and UrCryptoConfig uses it as
 * keyName.
 */
package com.elterel.unitedrentals.crypto

interface CryptoSecretProvider {
    fun provideIv(): String
    fun provideKey(): String
}
