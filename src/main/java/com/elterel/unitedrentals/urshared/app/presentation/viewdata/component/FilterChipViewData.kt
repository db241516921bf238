/*
 * Describes a filter chip as serializable view data, with its label, selection and enabled state,
 * optional icon and trailing content, styling objects and a click lambda. The two builder
 * functions below create the RoundedCorners and FilterChipColors values that go into the shape and
 * colors fields, filling in theme defaults for any argument left out.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedElevation
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor

@Serializable
@SerialName("FilterChipViewData")
data class FilterChipViewData(
    override val id: String,
    override val weight: Float? = null,
    val text: String,
    val url: String? = null,
    val leadingIcon: SharedThemeIcon? = null,
    val trailingContent: SharedViewData? = null,
    val isSelected: Boolean = false,
    val enabled: Boolean = true,
    val colors: FilterChipColors? = null,
    val elevation: SharedElevation? = null,
    val border: Border? = null,
    val shape: RoundedCorners? = null,
    @Polymorphic val action: (() -> Unit)? = null,
    @Transient
    override val shimmer: Boolean = false,
) : SharedViewData()

/**
 * All four corners default to 16, so a call with no arguments rounds every corner equally; pass
 * one argument to change only that corner.
 */
fun filterChipShape(
  topStart: Int = 16,
  topEnd: Int = 16,
  bottomStart: Int = 16,
  bottomEnd: Int = 16,
) = RoundedCorners(
  topStart = topStart,
  topEnd = topEnd,
  bottomStart = bottomStart,
  bottomEnd = bottomEnd,
)

/**
 * The defaults swap roles on selection: accent on lightBlue becomes white on accent.
 */
fun filterChipColors(
  textColor: SharedThemeColor = SharedThemeColor.accent,
  iconColor: SharedThemeColor = SharedThemeColor.accent,
  containerColor: SharedThemeColor = SharedThemeColor.lightBlue,
  selectedContainerColor: SharedThemeColor = SharedThemeColor.accent,
  selectedTextColor: SharedThemeColor = SharedThemeColor.white,
  selectedIconColor: SharedThemeColor = SharedThemeColor.white,
  disabledContainerColor: SharedThemeColor = SharedThemeColor.outline,
  disabledTextColor: SharedThemeColor = SharedThemeColor.textPrimary,
  disabledIconColor: SharedThemeColor = SharedThemeColor.textPrimary,
) = FilterChipColors(
  textColor = textColor,
  iconColor = iconColor,
  containerColor = containerColor,
  selectedTextColor = selectedTextColor,
  selectedIconColor = selectedIconColor,
  selectedContainerColor = selectedContainerColor,
  disabledTextColor = disabledTextColor,
  disabledIconColor = disabledIconColor,
  disabledContainerColor = disabledContainerColor,
)
