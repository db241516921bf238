/*
 * Maps the biometric prompt's cache interface onto LocalStore, so the encrypted credentials, their
 * initialization vector and the user's biometrics opt-in all sit in that one store. Every key
 * argument is ignored, because each getter reads the single stored value whatever key it is given.
 */
package com.elterel.unitedrentals

import com.elterel.unitedrentals.biometric.prompt.cache.BiometricCache
import com.elterel.unitedrentals.data.cache.LocalStore

class BiometricCacheHelper(
    private val localStore: LocalStore
): BiometricCache {

    // Only one set of credentials is stored, so the key is not used
    override fun saveEncryptedData(key: String?, encryptedText: String?) {
        // A null encryptedText returns before any write, so the credentials already stored stay in
        // place.
        localStore.saveEncryptedCredentials(encryptedText ?: return)
    }

    override fun getEncryptedData(key: String?): String? = localStore.getEncryptedCredentials()

    override fun saveInitializationVector(key: String?, vector: String?) {
        // As with the credentials, a null vector is skipped rather than written, so the stored
        // vector is kept.
        localStore.saveInitializationVector(vector ?: return)
    }

    override fun getInitializationVector(key: String?): String? = localStore.getInitializationVector()

    override fun hasEncryptedData(): Boolean {
        // Only presence is checked; whatever non-null value the store returns counts as saved
        // data.
        return localStore.getEncryptedCredentials() != null
    }

    override fun saveUserBiometricsOptionSelection(isSelected: Boolean) {
        localStore.saveBiometricsSetting(isSelected)
    }

    override fun getUserBiometricsOptionSelection(): Boolean {
        return localStore.getBiometricsSetting()
    }

    override fun clearData() {
        localStore.clearEncryptedCredentials()
    }
}
