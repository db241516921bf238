package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import kotlinx.serialization.Serializable

/**
 * Visual style for the section header.
 *
 * [SectionHeaderRowTemplate] builds the resulting ViewData for each style.
 */
@Serializable
enum class SectionHeaderRowStyle {
    /**
     * Constant names are the serialized values, so renaming one changes what encoded data must
     * contain.
     */
    DASHBOARD,
    LIST_SECTION,
    ADDITIONAL_DATA,
}
