/*
 * Turns optional corner radii, read as dp, into a Compose rounded shape, and a null value gives
 * square corners.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RoundedCorners

@Composable
fun RoundedCorners?.toRoundedCorners() : RoundedCornerShape {
    // Start and end corners follow layout direction, so they swap in right-to-left layouts.
    return this?.let {
        RoundedCornerShape(
            topStart = it.topStart.dp,
            topEnd = it.topEnd.dp,
            bottomEnd = it.bottomEnd.dp,
            bottomStart = it.bottomStart.dp
        )
    } ?: RoundedCornerShape(0.dp)
}
