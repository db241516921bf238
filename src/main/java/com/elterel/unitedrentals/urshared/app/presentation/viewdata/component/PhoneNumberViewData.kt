/*
 * Holds a serializable phone-number component with its display text, number, optional title,
 * country code and share text, and theme colors.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The serial name identifies this type in polymorphic data; shimmer is transient, so it is never
 * written and always decodes as false.
 */
@SerialName("PhoneNumberViewData")
@Serializable
data class PhoneNumberViewData(
    override val id: String,
    override val weight: Float? = null,
    val displayText: String,
    val phoneNumber: String,
    val title: String? = null,
    val countryCode: String? = null,
    val textColor: SharedThemeColor = SharedThemeColor.outline,
    val phoneColor: SharedThemeColor = SharedThemeColor.accent,
    val copyShareText: String? = null,
    @Transient override val shimmer: Boolean = false,
) : SharedViewData()
