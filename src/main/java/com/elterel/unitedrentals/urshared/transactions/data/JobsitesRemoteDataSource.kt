/*
 * Loads an account's jobsites with a single GET to the jobsites endpoint and decodes the response
 * text into a JobsitesDto. It uses the same base class, shared Json decoder and returning-only
 * parameter merge as the other transaction data sources. Params fixes every query value except
 * accountId.
 */
package com.elterel.unitedrentals.urshared.transactions.data

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.DtoSerializer
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.data.network.returningonly.ReturningOnlyParamProvider
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.transactions.data.dto.JobsitesDto
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.json.JsonObject

class JobsitesRemoteDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    private val returningOnlyParamProvider: ReturningOnlyParamProvider, 
    dalDtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
): DalRemoteDataSource<JobsitesRemoteDataSource.Params, JobsitesDto>(
    dalDtoValidator,
    dalErrorMapper,
    dalErrorMessageFactory
) {
    data class Params(val accountId: AccountId) {
        /**
         * Only accountId varies between calls. Status and limit always come from the companion
         * constants, and the returning-only parameters are added to this set later, in loadDto.
         */
        fun toSet() =  setOf(
            "accountId" to accountId.value,
            "status" to Params.ACTIVE_STATUS_PARAM,
            "limit" to Params.LIMIT_PARAM,
        )

        companion object {
            const val ACTIVE_STATUS_PARAM = "A"
            // Kept as a String because every query value in the set is a string. One request is
            // made with this limit, and no paging happens here.
            const val LIMIT_PARAM = "9999"
        }
    }
    /**
     * This mirrors the delivery-status loader, except that DtoSerializer is given an empty
     * JsonObject rather than an empty JsonArray. Request or decoding exceptions are not caught in
     * this method.
     */
    override suspend fun loadDto(params: Params): JobsitesDto =
        jsonSharedDecoder.json.decodeFromString(
            deserializer = DtoSerializer(JsonObject(mapOf()), JobsitesDto.serializer()),
            string = client.get(
                url = endpointProvider.jobsitesEndpoints.jobsites(),
                parameters = params.toSet() + returningOnlyParamProvider.forDto(JobsitesDto.serializer())
            ).bodyAsText()
        )
}
