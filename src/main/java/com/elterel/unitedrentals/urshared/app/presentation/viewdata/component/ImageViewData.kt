/*
 * Holds an image as serializable data: one record with its possible sources (a string, a theme
 * icon or a theme image), size, tint, accessibility text and padding, built on SharedViewData.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeImage
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Only id is required, and the other fields fall back to null or 0 when absent. SerialName keeps
 * the serialized type name fixed if the class is renamed. Because shimmer is Transient, it is
 * never encoded and always decodes as false.
 */
@Serializable
@SerialName("ImageViewData")
data class ImageViewData(
    override val id: String,
    override val weight: Float? = null,
    val source: String? = null,
    val vector: SharedThemeIcon? = null,
    val imageResource: SharedThemeImage? = null,
    val contentDescription: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val tint: SharedThemeColor? = null,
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
