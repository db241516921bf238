/*
 * Serializable data for an email component: a required id and address, plus optional display text,
 * title, share text and weight.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Shimmer is transient, so it is never serialized and decodes as false.
 */
@Serializable
@SerialName("EmailViewData")
data class EmailViewData(
    override val id: String,
    override val weight: Float? = null,
    val displayText: String? = null,
    val emailAddress: String,
    val title: String? = null,
    val copyShareText: String? = null,
    @Transient override val shimmer: Boolean = false
) : SharedViewData()
