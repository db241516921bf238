/*
 * Declares a serializable view-data record for a column of rows, with an optional header,
 * sticky-header keys, spacing, alignment, fill, background, corner, padding and refresh settings.
 * The shimmer field is transient, so it is never written and always comes back as false after
 * decoding.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalArrangement
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The serial name fixes the type tag used when this is encoded polymorphically as SharedViewData,
 * so renaming the class keeps existing payloads readable. Fields absent from input take the
 * defaults below, such as spacing 8 and every padding 0.
 */
@Serializable
@SerialName("LazyColumnViewData")
data class LazyColumnViewData(
    override val id: String,
    override val weight: Float? = null,
    val rows: List<RowData>,
    val header: SharedViewData? = null,
    val stickyHeaderKeys: Set<String> = emptySet(),
    val spacing: Int = 8,
    val horizontalAlignment: HorizontalAlignment = HorizontalAlignment.START,
    val verticalArrangement: VerticalArrangement? = null,
    val fillMaxWidth: Boolean = false,
    val fillMaxHeight: Boolean = false,
    val backgroundColor: SharedThemeColor? = null,
    val roundedCorners: RoundedCorners? = null,
    val paddingStart: Int = 0,
    val paddingEnd: Int = 0,
    val paddingTop: Int = 0,
    val paddingBottom: Int = 0,
    val paddingHorizontal: Int = 0,
    val paddingVertical: Int = 0,
    val padding: Int = 0,
    val isRefreshable: Boolean = false,
    @Transient
    override val shimmer: Boolean = false,
) : SharedViewData()
