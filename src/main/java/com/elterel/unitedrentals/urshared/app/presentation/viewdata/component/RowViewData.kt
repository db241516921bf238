/*
 * Holds the serializable description of one row of child view data: its children, alignment,
 * spacing, padding, colour, scrolling and similar display options. Each child is itself a
 * SharedViewData, so rows can nest other view data and form a tree.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalArrangement
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The SerialName tags this subtype when SharedViewData is encoded polymorphically. Only id and
 * items have no defaults, so those keys must be present when decoding; a missing spacing decodes
 * as 8. Shimmer is Transient, so it is never encoded and always decodes as false.
 */
@Serializable
@SerialName("RowViewData")
data class RowViewData(
    override val id: String,
    override val weight: Float? = null,
    val spacing: Int = 8,
    val items: List<SharedViewData>,
    val verticalAlignment: VerticalAlignment = VerticalAlignment.CENTER,
    val horizontalAlignment: HorizontalAlignment = HorizontalAlignment.START,
    val horizontalArrangement: HorizontalArrangement? = null,
    val fillMaxWidth: Boolean = false,
    val animatedVisibility: Boolean? = null,
    val backgroundColor: SharedThemeColor? = null,
    val roundedCorners: RoundedCorners? = null,
    val url: String? = null,
    val paddingStart: Int = 0,
    val paddingEnd: Int = 0,
    val paddingTop: Int = 0,
    val paddingBottom: Int = 0,
    val paddingHorizontal: Int = 0,
    val paddingVertical: Int = 0,
    val padding: Int = 0,
    val alpha: Float = 1f,
    val horizontallyScroll: Boolean = false,
    val useIntrinsicHeight: Boolean = false,
    val showChevron: Boolean = false,
    @Transient
    override val shimmer: Boolean = false,
    val alwaysScrollToStart: Boolean = false,
    val copyShareText: String? = null,
) : SharedViewData()
