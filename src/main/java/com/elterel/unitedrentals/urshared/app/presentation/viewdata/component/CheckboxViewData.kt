/*
 * Describes a checkbox component as serializable view data (checked and enabled state, size,
 * optional colors and URL), with defaults so that only id must be given.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The serial name stays CheckboxViewData even if the class is renamed; shimmer is Transient, so it
 * is never written and always decodes to false.
 */
@Serializable
@SerialName("CheckboxViewData")
data class CheckboxViewData(
    override val id: String,
    override val weight: Float? = null,
    val url: String? = null,
    val checked: Boolean = false,
    val enabled: Boolean = true,
    val size: Int = 40,
    val checkedColor: SharedThemeColor? = null,
    val uncheckedColor: SharedThemeColor? = null,
    val checkmarkColor: SharedThemeColor? = null,
    @Transient
    override val shimmer: Boolean = false,
) : SharedViewData()
