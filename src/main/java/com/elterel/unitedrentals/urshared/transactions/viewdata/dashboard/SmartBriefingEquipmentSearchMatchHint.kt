/*
 * Describes which secondary field a search matched, its display text and an optional highlighted
 * span.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextHighlightRange

data class SmartBriefingEquipmentSearchMatchHint(
    val text: String,
    val highlightRange: TextHighlightRange? = null,
    val type: SmartBriefingEquipmentSearchMatchType
)
