/*
 * Fetches reason codes for one type over HTTP and decodes the JSON reply into a
 * ReasonCodeResponseDto. The validator, error mapper and message factory go straight to the
 * DalRemoteDataSource base. This class supplies only loadDto, which sends a GET to the
 * reason-codes endpoint with the Params turned into parameters.
 */
package com.elterel.unitedrentals.urshared.reasoncodes.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.ReasonCodeEndpoints
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.reasoncodes.data.dto.ReasonCodeResponseDto

import io.ktor.client.statement.bodyAsText

class ReasonCodeRemoteDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpoints: ReasonCodeEndpoints,
    dalDtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory,
) : DalRemoteDataSource<ReasonCodeRemoteDataSource.Params, ReasonCodeResponseDto>(dalDtoValidator, dalErrorMapper, dalErrorMessageFactory) {

    override suspend fun loadDto(params: Params): ReasonCodeResponseDto {
        // The body is read as text first, and decodeFromString throws if that text does not fit
        // the DTO's schema.
        return jsonSharedDecoder.json.decodeFromString(
            ReasonCodeResponseDto.serializer(),
            client.get(
                url = endpoints.reasonCodes(),
                parameters = params.toSet()
            ).bodyAsText()
        )
    }

    data class Params(val type: String) {

        /**
         * Yields exactly one pair, so Params("X") sends the single parameter type=X.
         */
        fun toSet() = setOf("type" to type)
    }
}
