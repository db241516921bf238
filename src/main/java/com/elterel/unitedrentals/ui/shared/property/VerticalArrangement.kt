/*
 * Maps the shared vertical arrangement enum onto the Arrangement.Vertical that vertical layouts
 * such as Column use to space their children.
 */
package com.elterel.unitedrentals.ui.shared.property

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalArrangement

@Composable
fun VerticalArrangement.toArrangement(): Arrangement.Vertical {
    return when (this) {
        VerticalArrangement.TOP -> Arrangement.Top
        VerticalArrangement.CENTER -> Arrangement.Center
        VerticalArrangement.BOTTOM -> Arrangement.Bottom
        // SpaceBetween leaves no outer gap, SpaceAround leaves half a gap at each end, and
        // SpaceEvenly leaves a full gap.
        VerticalArrangement.SPACE_BETWEEN -> Arrangement.SpaceBetween
        VerticalArrangement.SPACE_AROUND -> Arrangement.SpaceAround
        VerticalArrangement.SPACE_EVENLY -> Arrangement.SpaceEvenly
    }
}
