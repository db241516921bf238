/*
 * Translates between ACH creation calls and their wire form. mapParamsToDto turns CreateAchParams
 * into the request DTO, and map turns the DalDto reply into a success or failure result.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.ach

import com.elterel.unitedrentals.urshared.app.utils.ResultValue
import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.CreateAchDto
import com.elterel.unitedrentals.urshared.invoices.entity.ach.CreateAchParams
import com.elterel.unitedrentals.urshared.invoices.entity.ach.CreateAchResult

class CreateAchMapper {
    fun map(dto: DalDto): CreateAchResult {
        val status = dto.status
        // Only a status of exactly 0 means success. Null or any other value fails, with a message
        // that joins messageId and messageText with a space; a missing part reads as "null".
        return if (status != null && status == 0) {
            CreateAchResult(result = ResultValue.SUCCESS, message = null)
        } else {
            CreateAchResult(
                result = ResultValue.FAILURE,
                message = "${dto.messageId} ${dto.messageText}"
            )
        }
    }

    fun mapParamsToDto(params: CreateAchParams): CreateAchDto {
        return CreateAchDto(
            id = params.accountId,
            type = params.type,
            routnum = params.routingNumber,
            acctnum = params.bankAccountNumber,
            bankname = params.bankName,
            efdt = params.effectiveDate.toString(),
            exdt = params.expireDate.toString(),
            currency = params.currency.name
        )
    }
}
