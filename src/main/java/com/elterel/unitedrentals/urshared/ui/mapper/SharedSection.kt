/*
 * Shows a section's header and then each of its items in a column, passing the same click callback
 * to every one.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SectionViewData

@Composable
fun SectionViewData.SharedSection(
    onClick: (String) -> Unit = {}
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(this.itemSpacing.dp)
    ) {
        this@SharedSection.header.invoke(onClick = onClick)

        this@SharedSection.items.forEach {
            it.invoke(onClick = onClick)
        }
    }
}
