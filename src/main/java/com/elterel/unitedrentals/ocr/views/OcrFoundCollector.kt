/*
 * Turns each emitted list of matching transactions into one UI action: report the single match
 * through onFound, or open the scan results sheet.
 */
package com.elterel.unitedrentals.ocr.views

import androidx.compose.runtime.MutableState
import com.elterel.unitedrentals.ocr.viewdata.OcrRecognizedItem
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import kotlinx.coroutines.flow.FlowCollector

internal class OcrFoundCollector<T>(
    private val onFound: (OcrRecognizedItem) -> Unit,
    private val showScanResultsBottomSheet: MutableState<Boolean>,
) : FlowCollector<List<Transaction>> {

    override suspend fun emit(value: List<Transaction>) {
        // Exactly one match is needed; an empty list also falls through to the sheet, and
        // equipmentId must be non-null here.
        if (value.size == 1) {
            onFound(
                OcrRecognizedItem(
                    value.first().equipmentId!!,
                    value.first().id,
                ),
            )
        } else {
            showScanResultsBottomSheet.value = true
        }
    }
}
