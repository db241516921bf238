/*
 * Converts between the extend-contract network types. A DAL response becomes an
 * ExtendContractResult based only on its status code. ExtendContractParams become the request DTO,
 * with a fixed extend type and the extension date formatted as a short ISO string.
 */
package com.elterel.unitedrentals.urshared.extendContract.data.datasource.mapper

import com.elterel.unitedrentals.urshared.app.utils.ResultValue
import com.elterel.unitedrentals.urshared.app.utils.extension.toShortIsoString
import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import com.elterel.unitedrentals.urshared.extendContract.ExtendContractResult
import com.elterel.unitedrentals.urshared.extendContract.data.datasource.dto.ExtendContractDto
import com.elterel.unitedrentals.urshared.extendContract.entitty.ExtendContractParams

class ExtendContractMapper {

    fun map(dto: DalDto): ExtendContractResult {

        // Only status 0 counts as success, and it carries no message. Every other value, including
        // negatives, yields FAILURE with the message id and text joined by a space, so id 42 with
        // text "Denied" gives "42 Denied".
        when (dto.status) {
            0 -> {
                return ExtendContractResult(
                    ResultValue.SUCCESS,
                    null)
            }
            else -> {
                return ExtendContractResult(
                    ResultValue.FAILURE,
                    "${dto.messageId} ${dto.messageText}")
            }
        }
    }

    fun mapParamsToDto(params: ExtendContractParams): ExtendContractDto {
        // The argument order is transaction id, type, formatted date, then requester, and it must
        // match ExtendContractDto's constructor.
        return ExtendContractDto(
            params.transId,
            EXTEND_TYPE,
            params.extensionDateTime.toShortIsoString(),
            params.requester
        )
    }

    companion object {
        /**
         * Sent as the type of every request DTO built by mapParamsToDto.
         */
        const val EXTEND_TYPE = "extend"
    }
}
