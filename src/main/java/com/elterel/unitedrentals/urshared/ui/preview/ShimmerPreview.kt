/*
 * Draws a single text label inside a padded column, wrapped in UrAppTheme.
 */
package com.elterel.unitedrentals.urshared.ui.preview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme

@Composable
fun ShimmerPreview() {
    UrAppTheme {
        // --- TEST 1: 驗證頂部 (TOP) 位置 ---
        Column(modifier = Modifier.padding(16.dp)) {
            // This top padding adds to the column's own 16 dp, so the text starts 32 dp below the
            // column's top edge.
            Text("Shimmer at TOP", modifier = Modifier.padding(top = 16.dp))
        }
    }
}
