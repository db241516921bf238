/*
 * Converts the layout-property VerticalArrangement enum into the matching Compose
 * Arrangement.Vertical, one value per constant. The when is the function's result, so it must
 * cover every constant.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalArrangement

@Composable
fun VerticalArrangement.toArrangement(): Arrangement.Vertical =
    when (this) {
        VerticalArrangement.TOP -> Arrangement.Top
        VerticalArrangement.CENTER -> Arrangement.Center
        VerticalArrangement.BOTTOM -> Arrangement.Bottom
        // SpaceBetween leaves no gap at the top and bottom edges.
        VerticalArrangement.SPACE_BETWEEN -> Arrangement.SpaceBetween
        VerticalArrangement.SPACE_AROUND -> Arrangement.SpaceAround
        VerticalArrangement.SPACE_EVENLY -> Arrangement.SpaceEvenly
    }
