/*
 * Holds a Lottie animation component as serializable view data: asset, looping flag, accessibility
 * text, size and padding; shimmer is transient, so it is never encoded and always decodes as
 * false.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Defaults let input omit fields: missing width and height decode as 100, and missing paddings
 * decode as 0.
 */
@SerialName("LottieViewData")
@Serializable
data class LottieViewData(
    override val id: String,
    override val weight: Float? = null,
    val asset: LottieAsset,
    val iterateForever: Boolean = true,
    val contentDescription: String? = null,
    val width: Int = 100,
    val height: Int = 100,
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
