@file:JvmName("SegmentedControlViewDataKt")

package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import kotlin.jvm.JvmName

/** The selected index clamped to a valid segment, or null when there are no segments. */
fun SegmentedControlViewData.effectiveSelectedIndex(): Int? =
    if (segments.isEmpty()) null else selectedIndex.coerceIn(segments.indices)

/** The value a tap should publish: the segment's `url` if set, else its index when [fallbackToIndex] and the index is in range. */
fun SegmentedControlViewData.actionValue(index: Int): String? =
    segments.getOrNull(index)?.url
        ?: if (fallbackToIndex && index in segments.indices) index.toString() else null
