/*
 * Reports the device ready only when BiometricManager says strong biometric authentication can be
 * used now; any other status, such as nothing enrolled or no hardware, yields false.
 */
package com.elterel.unitedrentals.biometric

import android.content.Context
import androidx.biometric.BiometricManager

class ContextSystemBioChecker(private val context: Context) : SystemBioChecker {

    override fun isBiometricReady(): Boolean {
        return hasBiometricCapability() == BiometricManager.BIOMETRIC_SUCCESS
    }

    private fun hasBiometricCapability(): Int {
        return BiometricManager.from(context).canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_STRONG
        )
    }
}
