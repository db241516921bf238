/*
 * Supplies snackbar data for previews, holding the given visuals, with dismiss and performAction
 * doing nothing.
 */
package com.elterel.unitedrentals.invoices.utils

import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarVisuals

internal class PreviewSnackBarData(override val visuals: SnackbarVisuals) : SnackbarData {
    override fun dismiss() {
    }

    override fun performAction() {
    }
}
