/*
 * Describes a button as serializable data: its label, theme style, size, padding, optional link
 * and share text, and whether it is enabled or stretched to full width. The class extends
 * SharedViewData and overrides its id, weight and shimmer members. The callback and shimmer flag
 * are excluded from serialization, so only the plain fields cross the wire.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("ButtonViewData")
data class ButtonViewData(
    override val id: String,
    override val weight: Float? = null,
    val text: String,
    @SerialName("buttonType")
    val type: SharedThemeButton,
    val textTypo: SharedThemeTypo? = null,
    @Deprecated("fontWeight is deprecated, use ButtonSize instead")
    val fontWeight: SharedFontWeight = SharedFontWeight.Bold,
    val fillMaxWidth: Boolean = false,
    val allCaps: Boolean = true,
    val enabled: Boolean = true,
    val url: String? = null,
    val size: ButtonSize = ButtonSize.Medium,
    @Deprecated(
        message = "Use ButtonSize instead of thin",
        replaceWith = ReplaceWith("size"),
    )
    val thin: Boolean = false,
    val trailingIcon: SharedThemeIcon? = null,
    val maxLines: Int? = null,
    val width: Int? = null,
    val paddingStart: Int = 0,
    val paddingEnd: Int = 0,
    val paddingTop: Int = 0,
    val paddingBottom: Int = 0,
    val paddingHorizontal: Int = 0,
    val paddingVertical: Int = 0,
    val padding: Int = 0,
    val copyShareText: String? = null,
    @Transient
    val action: (() -> Unit)? = null,
    @Transient
    override val shimmer: Boolean = false,
) : SharedViewData()
