/*
 * Fixed preview visuals: a message with an action label, indefinite duration and no dismiss
 * action, so the preview also draws the action button.
 */
package com.elterel.unitedrentals.invoices.utils

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals

internal class PreviewSnackBarVisuals : SnackbarVisuals {
    override val actionLabel: String
        get() = "Report issue"
    override val duration: SnackbarDuration
        get() = SnackbarDuration.Indefinite
    override val message: String
        get() = "Ooops. Something went wrong. Please try again."
    override val withDismissAction: Boolean
        get() = false
}
