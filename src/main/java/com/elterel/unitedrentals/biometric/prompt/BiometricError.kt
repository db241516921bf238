/*
 * Failure types given to BiometricPromptManager's failure callbacks; AuthenticationError carries
 * the prompt's error code and text.
 */
package com.elterel.unitedrentals.biometric.prompt

sealed class BiometricError(message: String) : Exception(message) {
    data class BiometricDataChanged(override val message: String) : BiometricError(message)
    data class PasswordChanged(override val message: String) : BiometricError(message)
    data class AuthenticationError(val errorCode: Int, val errorString: String) : BiometricError(errorString)
}
