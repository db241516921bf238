/*
 * Supplies a fixed preview of the Smart Briefing bottom sheet's Content with the equipment
 * category selected. It uses remembered preview groups and callbacks that do nothing.
 */
package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingCategory

/**
 * Both `remember` calls keep the same state holder and lambda instances across recompositions, so
 * Content is not handed new objects each time. The group state is a MutableState, so Content can
 * read it, and change it if it chooses, without being recreated.
 */
@Suppress("FunctionName")
object ComposableSingletonsSmartBriefingBottomSheet {
    // ── Static preview ─────────────────────────────────────────────────────────

    internal val contentPreview: @Composable () -> Unit = {
        Content(
            selectedCategory = SmartBriefingCategory.EQUIPMENTS,
            groups = remember { mutableStateOf(smartBriefingPreviewGroups()) },
            onDismiss = remember {
                {
                }
            },
            onGetDirectionsForContracts = remember {
                { _ ->
                }
            }
        )
    }

}
