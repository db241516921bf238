package com.elterel.unitedrentals.invoices.views

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import com.elterel.unitedrentals.invoices.NativeInvoicesViewModel

/**
 * Cleanup result for a DisposableEffect: when disposed, it removes every observer the given
 * lifecycle owner placed on hasLinkedAccount.
 */
internal class ObserveViewModelDisposable(
    private val viewModel: NativeInvoicesViewModel,
    private val lifecycleOwner: LifecycleOwner
) : DisposableEffectResult {

    override fun dispose() {
        viewModel.hasLinkedAccount.removeObservers(lifecycleOwner)
    }
}
