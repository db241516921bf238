/*
 * Builds the PromptInfo for each BiometricPromptManager prompt from provider text; the negative
 * button label comes from promptCancel, and pressing that button is reported as a cancel, not an
 * error.
 */
package com.elterel.unitedrentals.biometric.prompt

import androidx.biometric.BiometricPrompt.PromptInfo
import com.elterel.unitedrentals.biometric.BiometricTextResourceProvider

class BiometricPromptInfoFactory(
    private val textProvider: BiometricTextResourceProvider
) {

    fun create():PromptInfo {
        return PromptInfo.Builder().setTitle(textProvider.promptTitle())
            .setSubtitle(textProvider.promptSubtitle())
            .setNegativeButtonText(textProvider.promptCancel())
            .build()
    }
}
