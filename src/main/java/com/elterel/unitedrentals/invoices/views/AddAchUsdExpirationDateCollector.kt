/*
 * Turns a field's interaction stream into expiration-date picker clicks for the USD fields,
 * passing the formatted-date state to the common-fields handler.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState

import com.elterel.unitedrentals.invoices.viewdata.CreateAchUsdFields

import kotlinx.coroutines.flow.FlowCollector

internal class AddAchUsdExpirationDateCollector(
    private val usdFields: CreateAchUsdFields,
    private val expiredDateFormatted: MutableState<String>
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        // Only Release counts; Press, Cancel and non-press interactions are ignored, so a
        // cancelled tap never reaches the handler.
        if (value is PressInteraction.Release)
            usdFields.commonFields.onExpirationDatePickerClick(
                expiredDateFormatted
            )
    }
}
