/*
 * A serializable start and end index pair marking highlighted text.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import kotlinx.serialization.Serializable

@Serializable
data class TextHighlightRange(
    val start: Int,
    val end: Int,
)
