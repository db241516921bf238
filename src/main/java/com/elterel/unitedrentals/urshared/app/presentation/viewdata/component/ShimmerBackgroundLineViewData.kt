/*
 * Describes one placeholder line in a loading skeleton as immutable data, covering optional size
 * limits, padding, a rounded shape and its own shimmer settings, with shimmer on by default.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

/**
 * Size fields default to null, so each stays unset unless the caller gives it, and the four corner
 * values all default to 8.
 */
data class ShimmerBackgroundLineViewData(
    override val id: String,
    override val weight: Float? = null,
    val width: Int? = null,
    val widthRatio: Float? = null,
    val minWidth: Int? = null,
    val maxWidth: Int? = null,
    val height: Int? = null,
    val paddingStart: Int = 0,
    val paddingEnd: Int = 0,
    val paddingTop: Int = 0,
    val paddingBottom: Int = 0,
    val paddingHorizontal: Int = 0,
    val paddingVertical: Int = 0,
    val padding: Int = 0,
    val shape: RoundedCorners = RoundedCorners(8, 8, 8, 8),
    val fillMaxWidth: Boolean = false,
    val shimmerConfig: ShimmerConfigViewData = ShimmerConfigViewData(),
    override val shimmer: Boolean = true,
) : SharedViewData()
