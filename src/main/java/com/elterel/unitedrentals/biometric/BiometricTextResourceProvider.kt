/*
 * Supplies the text used by the biometric prompt and its failure messages.
 */
package com.elterel.unitedrentals.biometric

interface BiometricTextResourceProvider {

    fun promptTitle(): String
    fun promptSubtitle(): String
    fun promptCancel(): String
    fun promptDefaultError(): String
    fun noFingerprintsEnrolled(): String
    fun biometricUnavailableAfterPasswordChanged(): String
    fun loginAgainWithBiometricOption(): String
}
