/*
 * Describes an expandable component wrapping one nested view, with titles for its expanded and
 * collapsed states.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Shimmer is transient, so it is never encoded and always decodes as false.
 */
@Serializable
@SerialName("ExpandableViewData")
data class ExpandableViewData(
    override val id: String,
    override val weight: Float? = null,
    val expandedTitle: String = "Hide All",
    val collapsedTitle: String = "Show All",
    val content: SharedViewData,
    val initiallyExpanded: Boolean = false,
    @Transient override val shimmer: Boolean = false,
): SharedViewData()
