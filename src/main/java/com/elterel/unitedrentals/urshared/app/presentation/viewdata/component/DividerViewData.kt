/*
 * Describes a divider for serialized UI data: horizontal by default, vertical when isVertical is
 * set, with thickness and per-side padding.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The SerialName tag names this subtype in polymorphic input; shimmer is Transient, so it is never
 * encoded and decodes as false.
 */
@Serializable
@SerialName("DividerViewData")
data class DividerViewData(
    override val id: String,
    override val weight: Float? = null,
    val thickness: Float = 1f,
    val paddingStart: Int = 0,
    val paddingEnd: Int = 0,
    val paddingTop: Int = 0,
    val paddingBottom: Int = 0,
    val isVertical: Boolean = false,
    val height: Int? = null,
    @Transient
    override val shimmer: Boolean = false
) : SharedViewData()
