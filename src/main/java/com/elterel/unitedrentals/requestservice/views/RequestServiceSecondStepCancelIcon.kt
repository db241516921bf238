/*
 * Wraps TopBarCancel, passing the cancel callback and a flag derived from the loading state.
 */
package com.elterel.unitedrentals.requestservice.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.elterel.unitedrentals.customviews.compose.TopBarCancel

internal class RequestServiceSecondStepCancelIcon(
    private val onCancel: () -> Unit,
    private val isLoadingState: State<Boolean>
) {
    @Composable operator fun invoke() {
        // The second argument is true whenever loading is false; reading .value recomposes on
        // loading changes.
        TopBarCancel(onCancel, isLoadingState.value != true)
    }
}
