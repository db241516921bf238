/*
 * Describes a menu component as serializable view data: items and optional content, with spacing,
 * vertical alignment, an optional url and paddings defaulting to zero.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The serial name tags this subtype in polymorphic SharedViewData encoding, and shimmer is
 * transient, so it is never encoded and always decodes as false.
 */
@Serializable
@SerialName("MenuViewData")
data class MenuViewData(
    override val id: String,
    override val weight: Float? = null,
    val items: List<SharedViewData>,
    val content: List<SharedViewData> = emptyList(),
    val spacing: Int = 8,
    val verticalAlignment: VerticalAlignment = VerticalAlignment.CENTER,
    val url: String? = null,
    val paddingStart: Int = 0,
    val paddingEnd: Int = 0,
    val paddingTop: Int = 0,
    val paddingBottom: Int = 0,
    val paddingHorizontal: Int = 0,
    val paddingVertical: Int = 0,
    val padding: Int = 0,
    @Transient
    override val shimmer: Boolean = false
) : SharedViewData()
