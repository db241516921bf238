/*
 * A process-wide lookup from template id strings to composable renderers, each taking a row and an
 * action callback.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.runtime.Composable
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowData

/**
 * Maps a row template id to its @Composable renderer.
 * Resolve returns null for unregistered ids.
 */
object ComposeRowRendererRegistry {

    private val byId = mutableMapOf<String, (@Composable (RowData, (String) -> Unit) -> Unit)>()

    fun register(templateId: String, renderer: @Composable (RowData, (String) -> Unit) -> Unit) {
        // Registering an id again replaces its earlier renderer, so the last registration wins.
        byId[templateId] = renderer
    }

    fun registerAll(entries: Map<String, @Composable (RowData, (String) -> Unit) -> Unit>) {
        // Entries whose ids are already registered overwrite the existing renderers.
        byId.putAll(entries)
    }

    fun resolve(templateId: String): (@Composable (RowData, (String) -> Unit) -> Unit)? =
        byId[templateId]

    fun clear() {
        // After clearing, resolve returns null for every id until renderers are registered again.
        byId.clear()
    }
}
