/*
 * Holds one reusable composable lambda that draws TermsScreen with TermsViewState.sample() data.
 */
package com.elterel.unitedrentals.ui.terms

import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import com.elterel.unitedrentals.urshared.ui.terms.TermsViewState

internal object ComposableSingletonsTermsScreenKt {
    // Sample terms screen with no-op callbacks
    @OptIn(ComposeCompilerApi::class)
    internal val sampleTermsScreen = composableLambdaInstance(
        482101365,
        false,
        @Composable {
            // The three empty lambdas fill onViewTerms, onAccept and onDecline, so taps do
            // nothing.
            TermsScreen(TermsViewState.sample(), {}, {}, {})
        })
}
