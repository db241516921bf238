/*
 * Describes a column of nested view items as serializable data, with options for layout, padding,
 * scrolling, styling and behaviour.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalArrangement
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@SerialName("ColumnViewData")
@Serializable
data class ColumnViewData(
    override val id: String,
    override val weight: Float? = null,
    val spacing: Int = 8,
    val items: List<SharedViewData>,
    val horizontalAlignment: HorizontalAlignment = HorizontalAlignment.START,
    val verticalArrangement: VerticalArrangement? = null,
    val fillMaxWidth: Boolean = false,
    val fillMaxHeight: Boolean = false,
    val animatedVisibility: Boolean? = null,
    val url: String? = null,
    val backgroundColor: SharedThemeColor? = null,
    val roundedCorners: RoundedCorners? = null,
    val paddingStart: Int = 0,
    val paddingEnd: Int = 0,
    val paddingTop: Int = 0,
    val paddingBottom: Int = 0,
    val paddingHorizontal: Int = 0,
    val paddingVertical: Int = 0,
    val padding: Int = 0,
    val verticallyScroll: Boolean = false,
    val showChevron: Boolean = false,
    val isRefreshable: Boolean = false,
    val useStickyHeaders: Boolean = false,
    @Transient override val shimmer: Boolean = false,
    val noLazyColumn: Boolean = false,
    val alwaysScrollToStart: Boolean = false,
    val copyShareText: String? = null,
    val showDivider: Boolean = false,
    val useSafeAreaPadding: Boolean = false
) : SharedViewData()
