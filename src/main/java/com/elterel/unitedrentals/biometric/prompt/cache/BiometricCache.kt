/*
 * Declares storage for the user's biometrics opt-in flag and for initialization vectors and
 * encrypted text looked up by key, plus a presence check and a call that clears the data.
 */
package com.elterel.unitedrentals.biometric.prompt.cache

interface BiometricCache {

    fun getUserBiometricsOptionSelection(): Boolean

    fun saveUserBiometricsOptionSelection(isSelected: Boolean)

    fun saveInitializationVector(
        key: String?,
        vector: String?,
    )

    fun getInitializationVector(key: String?): String?

    fun saveEncryptedData(
        key: String?,
        encryptedText: String?,
    )

    fun getEncryptedData(key: String?): String?

    fun hasEncryptedData(): Boolean

    fun clearData()
}
