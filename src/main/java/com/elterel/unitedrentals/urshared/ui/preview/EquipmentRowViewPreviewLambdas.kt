/*
 * Preview of the no-account equipment list state: equipmentListPreviewFactory supplies the view
 * data and RenderSharedViewData draws it.
 */
package com.elterel.unitedrentals.urshared.ui.preview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

/**
 * remember keeps only the suspend lambda, not its result, so runBlocking runs the factory again on
 * every recomposition.
 */
internal val equipmentRowPreview: @Composable () -> Unit = {
    RenderSharedViewData(
        // Previews cannot suspend, so the view data is built synchronously.
        viewData = runBlocking(
            block = remember<suspend CoroutineScope.() -> SharedViewData> {
                { equipmentListPreviewFactory.createNoAccountState() }
            },
        ),
    )
}
