package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

/** Lookup table mapping [RowData.templateId] to its [RowTemplate]. Filled by [bootstrapRowTemplates]. */
object RowTemplateRegistry {

    private val byId = mutableMapOf<String, RowTemplate<*>>()

    fun register(template: RowTemplate<*>) {
        // Keyed by templateId only: a second template with the same id silently replaces the
        // first, so the last registration wins.
        byId[template.templateId] = template
    }

    fun registerAll(templates: Iterable<RowTemplate<*>>) {
        templates.forEach { register(it) }
    }

    /**
     * Resolves the [RowTemplate] for [data].
     * @throws IllegalStateException if no template is registered for `data.templateId`.
     * Call [runCatching] at the boundary if you want a recoverable error path.
     */
    @Suppress("UNCHECKED_CAST")
    fun <D : RowData> resolve(data: D): RowTemplate<D> =
        byId[data.templateId] as? RowTemplate<D>
            ?: error("No RowTemplate registered for templateId='${data.templateId}'")

    fun clear() {
        // After this, resolve throws for every row until templates are registered again.
        byId.clear()
    }
}
