/*
 * Draws a Material 3 Card whose size, elevation, background and insets come from a CardViewData.
 * The caller's modifier gets the optional size rules, the inner Box adds color and padding, and
 * onClick goes to the data's content unchanged.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.CardViewData
import com.elterel.unitedrentals.util.ui.theme.toColor

@Composable
fun CardViewData.SharedCard(modifier: Modifier = Modifier, onClick: (String) -> Unit) {
    // A null width or height, or a false fillMaxWidth, adds an empty Modifier. When fillMaxWidth
    // is set it comes first, so a later width cannot narrow it.
    val layoutModifier = modifier
        .then(if (fillMaxWidth) Modifier.fillMaxWidth() else Modifier)
        .then(width?.let { Modifier.width(it.dp) } ?: Modifier)
        .then(height?.let { Modifier.height(it.dp) } ?: Modifier)

    Card(
        modifier = layoutModifier,
        elevation = CardDefaults.elevatedCardElevation(
            defaultElevation = elevation.elevation()
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor.toColor())
                .padding(
                    start = paddingStart.dp,
                    top = paddingTop.dp,
                    end = paddingEnd.dp,
                    bottom = paddingBottom.dp
                )
                .padding(
                    horizontal = paddingHorizontal.dp,
                    vertical = paddingVertical.dp
                )
                .padding(padding.dp),
            contentAlignment = Alignment.TopStart
        ) {
            content(onClick = onClick)
        }
    }
}
