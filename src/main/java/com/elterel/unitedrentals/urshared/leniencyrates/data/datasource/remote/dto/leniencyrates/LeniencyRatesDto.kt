/*
 * Defines the JSON shape of a leniency rates response for kotlinx.serialization; every field is
 * nullable, so an explicit JSON null decodes to null, and result holds a numeric array.
 */
package com.elterel.unitedrentals.urshared.leniencyrates.data.datasource.remote.dto.leniencyrates

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This annotation generates LeniencyRatesDto.serializer(), which LeniencyRatesDtoSerializer wraps.
 */
@Serializable
data class LeniencyRatesDto(
    @SerialName("cached") val cached: Boolean?,
    @SerialName("messageId") val messageId: String?,
    @SerialName("messageText") val messageText: String?,
    @SerialName("recordCount") val recordCount: Int?,
    @SerialName("request") val request: Request?,
    @SerialName("result") val result: DoubleArray?,
    @SerialName("status") val status: Int?
)
