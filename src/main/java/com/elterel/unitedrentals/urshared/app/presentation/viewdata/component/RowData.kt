package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

/** Input to [RowTemplate.build]. Holds business fields; the template adds presentation context. */
interface RowData {
    /**
     * Set per instance, unlike [templateId], which is fixed for every row of one data class.
     */
    val key: String

    /**
     * Stable identifier for this category of row — e.g. `"section-header-row"`.
     * Used as the lookup key in `RowTemplateRegistry`; must be unique per [RowTemplate]
     * implementation and shared across all instances of that data class.
     */
    val templateId: String
}
