/*
 * Converts optional shared corner radii into a Compose RoundedCornerShape.
 */
package com.elterel.unitedrentals.ui.shared.property

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RoundedCorners

@Composable
fun RoundedCorners?.toRoundedCorners(): RoundedCornerShape {
    // A null value gives square corners instead of failing.
    if (this == null) return RoundedCornerShape(0.dp)
    // Arguments are positional in clockwise order, so swapping two puts radii on the wrong
    // corners.
    return RoundedCornerShape(topStart.dp, topEnd.dp, bottomEnd.dp, bottomStart.dp)
}
