package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.runtime.Composable
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowData

/**
 * Registry of Compose row renderers keyed by template id.
 */
object ComposeRowRendererRegistry {
    /**
     * Holds one renderer per template id; a later registration for the same id replaces the
     * earlier one.
     */
    private val byId: MutableMap<String, @Composable (RowData, (String) -> Unit) -> Unit> =
        mutableMapOf()

    /**
     * Registers a renderer for a template id. Overwrites any previous
     * registration for the same id.
     */
    internal fun register(templateId: String, renderer: @Composable (RowData, (String) -> Unit) -> Unit) {
        byId[templateId] = renderer
    }

    /**
     * Bulk register a map of renderers.
     */
    internal fun registerAll(entries: Map<String, @Composable (RowData, (String) -> Unit) -> Unit>) {
        // Entries whose ids are already registered are overwritten by the new map's renderers.
        byId.putAll(entries)
    }

    /**
     * Resolve a renderer for a template id or null if missing.
     */
    internal fun resolve(templateId: String): (@Composable (RowData, (String) -> Unit) -> Unit)? =
        byId[templateId]

    /**
     * After this, resolve returns null for every id until renderers are registered again.
     */
    internal fun clear() {
        byId.clear()
    }
}
