/*
 * Copies the current isLoading value into isChangeAccountInProgress once, so later loading changes
 * are not mirrored unless it runs again.
 */
package com.elterel.unitedrentals.settings.views

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope

private fun CoroutineScope.syncChangeAccountProgress(
    isChangeAccountInProgress: MutableState<Boolean>,
    isLoading: State<Boolean>
) {
    isChangeAccountInProgress.value = isLoading.value
}
