package com.elterel.unitedrentals.settings.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.settings.viewdata.DeveloperOptionsViewData

@Composable
private fun AiChat(data: DeveloperOptionsViewData, onClick: () -> Unit) {
    DeveloperOptionsCard {
        // Filling the card and centering both ways keeps the button in the card's middle.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            OptionButton("AI Chat", { onClick() })
        }
    }
}

/**
 * Returns onPositive when isTurnedOn is true, otherwise onNegative; the title text comes only from
 * the caller.
 */
private fun getCrashlyticsButtonTitle(isTurnedOn: Boolean, onPositive: String, onNegative: String): String {
    if (isTurnedOn) {
        return onPositive
    }
    return onNegative
}
