/*
 * Keystore, key alias and cipher settings that BiometricPromptManager builds its keys from.
 */
package com.elterel.unitedrentals.biometric

interface CryptoConfig {
    fun keyName(): String
    fun blockMode(): String
    fun keyTransformation(): String
    fun padding(): String
    fun algorithm(): String
    fun keystore(): String
}
