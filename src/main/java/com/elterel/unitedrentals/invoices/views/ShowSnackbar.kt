/*
 * Shows a snackbar from composition and maps its result to callbacks: dismissal runs onDismiss,
 * and an action tap runs onDismiss then action.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
fun ShowSnackbar(
    snackBarHostState: SnackbarHostState,
    duration: SnackbarDuration,
    text: String,
    actionText: String? = null,
    action: (() -> Unit)? = null,
    onDismiss: () -> Unit = {}

) {
    // Keyed on text: recomposing with the same text keeps the running effect, while a new text
    // cancels the shown snackbar and starts another.
    LaunchedEffect(text) {
        when (
            snackBarHostState.showSnackbar(
                text, actionText, duration = duration
            )
        ) {
            SnackbarResult.Dismissed -> onDismiss()
            SnackbarResult.ActionPerformed -> {
                // An action tap also counts as dismissal, before action runs.
                onDismiss()
                action?.invoke()
            }
        }
    }
}
