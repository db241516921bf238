/*
 * Describes a text input as plain data that kotlinx.serialization can encode and decode: its text,
 * placeholder, enabled state, icon, colors, typography, clear button, corner shape, width and
 * padding. Every field except id and placeholder has a default, so encoded input needs only those
 * two.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("TextFieldViewData")
data class TextFieldViewData(
    override val id: String,
    override val weight: Float? = null,
    val text: String = "",
    val placeholder: String,
    val enabled: Boolean = true,
    val leadingIcon: SharedThemeIcon? = null,
    val iconTint: SharedThemeColor? = null,
    val textColor: SharedThemeColor = SharedThemeColor.textPrimary,
    val placeholderColor: SharedThemeColor = SharedThemeColor.textSecondary,
    val typo: SharedThemeTypo? = SharedThemeTypo.body,
    val fontWeight: SharedFontWeight = SharedFontWeight.Normal,
    val showClearButton: Boolean = false,
    val backgroundColor: SharedThemeColor? = null,
    val roundedCorners: RoundedCorners? = null,
    val fillMaxWidth: Boolean = false,
    val paddingStart: Int = 0,
    val paddingEnd: Int = 0,
    val paddingTop: Int = 0,
    val paddingBottom: Int = 0,
    val paddingHorizontal: Int = 0,
    val paddingVertical: Int = 0,
    val padding: Int = 0,

    @Transient
    override val shimmer: Boolean = false,
) : SharedViewData()
