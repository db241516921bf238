/*
 * Holds two composable lambdas with the same signature; each draws the fixed text "test" and
 * ignores the jobsite item and padding it receives.
 */
package com.elterel.unitedrentals.equipment.filters

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.equipment.filters.jobsites.JobsiteListItem

@Suppress("ClassName")
internal object ComposableSingletonsFiltersContainerViewKt {
    
    internal val jobsiteTestText: @Composable (JobsiteListItem, PaddingValues) -> Unit = @Composable { _, _ -> UrText("test") }

    internal val jobsiteTestTextCopy: @Composable (JobsiteListItem, PaddingValues) -> Unit = { _, _ -> UrText("test") }
}
