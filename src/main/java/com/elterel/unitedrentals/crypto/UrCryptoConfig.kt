/*
 * Describes an AES/CBC/PKCS7 key in the Android keystore for the biometric CryptoConfig, with the
 * provider's key string as the key name.
 */
package com.elterel.unitedrentals.crypto

import android.security.keystore.KeyProperties
import com.elterel.unitedrentals.biometric.CryptoConfig

class UrCryptoConfig(private val cryptoSecretProvider: CryptoSecretProvider) : CryptoConfig {

    override fun keystore(): String = "AndroidKeyStore"

    override fun keyName(): String = cryptoSecretProvider.provideKey()

    override fun algorithm(): String = KeyProperties.KEY_ALGORITHM_AES

    override fun padding(): String = KeyProperties.ENCRYPTION_PADDING_PKCS7

    override fun blockMode(): String = KeyProperties.BLOCK_MODE_CBC

    /**
     * Joins the three parts with slashes, giving "AES/CBC/PKCS7Padding" in algorithm/mode/padding
     * form.
     */
    override fun keyTransformation(): String =
        listOf(algorithm(), blockMode(), padding()).joinToString(separator = "/")
}
