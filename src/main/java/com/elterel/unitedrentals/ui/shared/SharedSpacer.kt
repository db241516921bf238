/*
 * Sizes a Spacer from SpacerViewData, applying only the width and height that are not null, after
 * the caller's modifier.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData

@Composable
fun SpacerViewData.SharedSpacer(
    modifier: Modifier
) {
    Spacer(
        modifier = modifier
            .then(width?.let { Modifier.width(it.dp) } ?: Modifier)
            .then(height?.let { Modifier.height(it.dp) } ?: Modifier)
    )
}
