/*
 * Shared view data that points at a native component: the JSON key "id" decodes into a
 * NativeComponentId, while shimmer is never serialized and defaults to false.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("NativeComponentViewData")
data class NativeComponentViewData(
    @SerialName("id")
    val nativeId: NativeComponentId,
    override val weight: Float? = null,
    val params: Map<String, String> = emptyMap(),
    @Transient
    override val shimmer: Boolean = false,
) : SharedViewData() {
    /**
     * Derived on each read so it cannot drift from nativeId; SMART_BRIEFING gives
     * "smart_briefing".
     */
    override val id: String
        get() = nativeId.value
}
