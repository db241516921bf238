/*
 * Lays out a header and then every item in a column, spaced itemSpacing dp apart and aligned to
 * the start edge.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SectionViewData

@Composable
fun SectionViewData.SharedSection(
    onClick: (String) -> Unit = {}
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(itemSpacing.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The header and each item get the same onClick callback.
        header.invoke(onClick = onClick)
        items.forEach { item ->
            item.invoke(onClick = onClick)
        }
    }
}
