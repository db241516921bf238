/*
 * Snackbar payloads as a sealed hierarchy: a plain message, or an error that also carries an
 * action callback, both shown long by default.
 */
package com.elterel.unitedrentals.customviews.compose

import androidx.compose.material3.SnackbarDuration

sealed class SnackbarData(
    val message: String,
    val snackbarDuration: SnackbarDuration = SnackbarDuration.Long
) {
    class MessageSnackbarData(
        message: String,
        snackbarDuration: SnackbarDuration = SnackbarDuration.Long
    ) : SnackbarData(message, snackbarDuration)

    /**
     * Only this variant carries a callback, so consumers branch on the subtype to offer an action.
     */
    class ErrorSnackbarData(
        message: String,
        snackbarDuration: SnackbarDuration = SnackbarDuration.Long,
        val action: () -> Unit
    ) : SnackbarData(message, snackbarDuration)
}
