/*
 * Describes one segment as serializable view data; shimmer is marked @Transient, so it is never
 * encoded and always decodes as false.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@SerialName("SegmentItem")
@Serializable
data class SegmentItem(
    override val id: String,
    override val weight: Float? = null,
    val title: String,
    val url: String? = null,
    @Transient
    override val shimmer: Boolean = false
) : SharedViewData()
