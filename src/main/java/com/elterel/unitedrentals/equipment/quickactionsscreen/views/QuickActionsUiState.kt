package com.elterel.unitedrentals.equipment.quickactionsscreen.views

import android.graphics.Bitmap
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.PdfType

/**
 * Sealed, so a `when` over these states is exhaustive and a new state must be handled everywhere
 * it is matched.
 */
sealed class QuickActionsUiState {
    /** Nothing is happening & waiting for user action. */
    object Initial : QuickActionsUiState()

    /** An action is being processed. */
    object Loading : QuickActionsUiState()

    /** An action resulted in PDF content that should be displayed. */
    data class PdfContent(
        val bitmaps: List<Bitmap>,
        val type: PdfType,
    ) : QuickActionsUiState()

    /** Quick actions list should be displayed. */
    object ActionsList : QuickActionsUiState()
}
