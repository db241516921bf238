package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Data model for a segmented control component that lets the user select one
 * index from a list of segments.
 */
@Serializable
@SerialName("SegmentedControlViewData")
data class SegmentedControlViewData(
    override val id: String,
    override val weight: Float? = null,
    val segments: List<SegmentItem>,
    val selectedIndex: Int = 0,
    val style: SegmentedControlStyle = SegmentedControlStyle.TAB_ROW,
    /**
     * When true, [SegmentedControlViewData.actionValue] derives a value from the
     * segment's position.
     */
    val fallbackToIndex: Boolean = true,
    @Transient
    override val shimmer: Boolean = false,
) : SharedViewData()
