/*
 * Serializable view data for an address row, holding display text, optional coordinates and
 * country, theme color and typography, a navigate-icon flag and optional copy/share text.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The fixed serial name is what kotlinx.serialization writes as the type discriminator in
 * polymorphic encoding, so renaming the class leaves encoded data readable; defaulted fields may
 * be absent from input.
 */
@Serializable
@SerialName("AddressViewData")
data class AddressViewData(
    override val id: String,
    override val weight: Float? = null,
    val displayText: String,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val country: String? = null,
    val textColor: SharedThemeColor = SharedThemeColor.textPrimary,
    val textTypo: SharedThemeTypo = SharedThemeTypo.body,
    val navigateIcon: Boolean = true,
    val copyShareText: String? = null,
    @Transient // Not serialized; always false after decoding
    override val shimmer: Boolean = false,
) : SharedViewData()
