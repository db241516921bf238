/*
 * Builds a Spacer from the view data. It adds a width or height only when that value is set, and
 * it applies both after the caller's modifier.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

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
    // When a dimension is null, nothing is added for it, so the caller's modifier alone decides
    // that dimension.
    val resolvedWidth = when {
        width != null -> Modifier.width(width.dp)
        else -> Modifier
    }
    val resolvedHeight = when {
        height != null -> Modifier.height(height.dp)
        else -> Modifier
    }

    Spacer(
        modifier = modifier
            .then(resolvedWidth)
            .then(resolvedHeight)
    )
}
