/*
 * A serializable SharedViewData that holds a template view, an item height, a minimum count
 * defaulting to 3, and two fill flags.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * SerialName sets the name this class is serialized under, and shimmer is Transient, so it is
 * never encoded and is false after decoding.
 */
@Serializable
@SerialName("RepeatingViewData")
data class RepeatingViewData(
    override val id: String,
    override val weight: Float? = null,
    val template: SharedViewData,
    val itemHeight: Int,
    val minCount: Int = 3,
    val fillMaxWidth: Boolean = false,
    val fillMaxHeight: Boolean = false,
    @Transient
    override val shimmer: Boolean = false
) : SharedViewData()
