/*
 * Holds one decoded JSON record, mapping each key named in SerialName onto a same-named property
 * and extending DalDto.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.dto.codetiles

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is a nullable String, even flag- and count-like ones such as required, validated
 * and validatedCnt, so callers must parse and null-check them.
 */
@Serializable
data class Result(
    @SerialName("accountId")
    val accountId: String?,
    @SerialName("codeType")
    val codeType: String?,
    @SerialName("id")
    val id: String?,
    @SerialName("required")
    val required: String?,
    @SerialName("sequenceNum")
    val sequenceNum: String?,
    @SerialName("title")
    val title: String?,
    @SerialName("usedAsPO")
    val usedAsPO: String?,
    @SerialName("validated")
    val validated: String?,
    @SerialName("validatedCnt")
    val validatedCnt: String?
) : DalDto()
