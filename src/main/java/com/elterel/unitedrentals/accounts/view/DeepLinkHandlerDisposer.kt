/*
 * Cleanup for a Compose disposable effect that removes the shared deep-link action handler when
 * the effect leaves composition.
 */
package com.elterel.unitedrentals.accounts.view

import androidx.compose.runtime.DisposableEffectResult

import com.elterel.unitedrentals.ui.shared.SharedDeepLinkRouter

class DeepLinkHandlerDisposer : DisposableEffectResult {
    override fun dispose(): kotlin.Unit {
        SharedDeepLinkRouter.setActionHandler(null)
    }
}
