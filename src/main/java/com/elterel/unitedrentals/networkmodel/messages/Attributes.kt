package com.elterel.unitedrentals.networkmodel.messages

import org.threeten.bp.ZonedDateTime

/**
 * The "attributes" object of a message; every field may be absent. A status of 1 means read.
 */
data class Attributes(
    val title: String?,
    val date: ZonedDateTime?,
    val body: String?,
    val status: Int?
)
