/*
 * Abstracts whether biometric authentication can currently be used.
 */
package com.elterel.unitedrentals.biometric

interface SystemBioChecker {
    fun isBiometricReady(): Boolean
}
