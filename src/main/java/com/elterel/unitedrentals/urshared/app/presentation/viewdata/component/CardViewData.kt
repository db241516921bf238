/*
 * Describes a card for the shared UI as serializable data: its elevation, background color,
 * optional icon and sizes, padding values, and a nested SharedViewData for its content, which can
 * be any SharedViewData subclass.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedElevation
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("CardViewData")
data class CardViewData(
    override val id: String,
    override val weight: Float? = null,
    val elevation: SharedElevation,
    val backgroundColor: SharedThemeColor = SharedThemeColor.unspecified,
    val fillMaxWidth: Boolean = false,
    val content: SharedViewData,
    val icon: SharedThemeIcon? = null,
    val iconTint: SharedThemeColor? = null,
    val iconWidth: Int? = null,
    val iconHeight: Int? = null,
    val width: Int? = null,
    val height: Int? = null,
    val url: String? = null,
    val paddingStart: Int = 0,
    val paddingEnd: Int = 0,
    val paddingTop: Int = 0,
    val paddingBottom: Int = 0,
    val paddingHorizontal: Int = 0,
    val paddingVertical: Int = 0,
    val padding: Int = 0,
    val copyShareText: String? = null,
    @Transient
    override val shimmer: Boolean = false
) : SharedViewData()
