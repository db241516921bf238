package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Corner radii per corner; each one defaults to 0. */
@Serializable
@SerialName("RoundedCorners")
data class RoundedCorners(
    val topStart: Int = 0,
    val topEnd: Int = 0,
    val bottomStart: Int = 0,
    val bottomEnd: Int = 0,
)
