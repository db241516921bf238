/*
 * Declares an empty 32 by 4 dp box composable for the branches bottom sheet; with no background or
 * content, it draws nothing and only takes up space.
 */
package com.elterel.unitedrentals.branchlocator.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun BranchesLocationsBottomSheetBox() {
    Box(
        modifier = Modifier
            .size(32.dp, 4.dp),
    )
}
