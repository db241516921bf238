/*
 * Supplies the biometric prompt and error texts required by BiometricTextResourceProvider. Each
 * text is looked up in the string resources through the given Context on every call.
 */
package com.elterel.unitedrentals.login.biometric

import android.content.Context

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.biometric.BiometricTextResourceProvider

class ContextBiometricTextResourceProvider(
        private val context: Context
) : BiometricTextResourceProvider {
    override fun promptTitle(): String = context.getString(R.string.biometric_prompt_title)

    override fun promptSubtitle(): String = context.getString(R.string.biometric_prompt_subtitle)

    /**
     * The cancel label and the default error reuse general app strings rather than
     * biometric-specific ones.
     */
    override fun promptCancel(): String = context.getString(R.string.cancel)

    override fun promptDefaultError(): String = context.getString(R.string.error_message_generic)

    override fun loginAgainWithBiometricOption(): String = context.getString(R.string.biometric_login_again_with_biometric_option)

    override fun biometricUnavailableAfterPasswordChanged(): String =
            context.getString(R.string.error_invalid_biometry_password)

    override fun noFingerprintsEnrolled(): String = context.getString(R.string.biometric_error_no_fingerprints_enrolled)
}
