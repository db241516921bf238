/*
 * Reads or replaces the favourite-accounts entry of the customer total-control settings. loadDto,
 * an override of DalRemoteDataSource, picks a GET or a POST on one endpoint from the Params
 * subtype, fixed to one setting key. It then decodes the reply text with the shared Json instance
 * into TotalControlSettingsResponseDto.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.remote

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import io.ktor.client.statement.bodyAsText

class FavouriteAccountsRemoteDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<FavouriteAccountsRemoteDataSource.Params, TotalControlSettingsResponseDto>(
    dtoValidator,
    dalErrorMapper,
    dalErrorMessageFactory
) {

    /**
     * For Set with accountIds ["12", "34"] the posted value is [12,34], and an empty list gives
     * []. Ids are joined as they are, with no added quotes or escaping.
     */
    override suspend fun loadDto(params: Params): TotalControlSettingsResponseDto {
        // Both branches use the same endpoint and setting key, so the Params subtype alone decides
        // between reading and replacing the stored value.
        val response = when (params) {
            is Params.Get -> client.get(
                endpointProvider.customerEndpoints.totalControlSettings(),
                parameters = setOf("key" to FAVOURITE_ACCOUNTS_KEY)
            )
            is Params.Set -> client.post(
                endpointProvider.customerEndpoints.totalControlSettings(),
                // The setting value is the account ids written as a JSON-like array
                bodyParameters = TotalControlSettingsPostBody(
                    FAVOURITE_ACCOUNTS_KEY,
                    "[${params.accountIds.joinToString(separator = ",")}]"
                )
            )
        }

        // Both requests are decoded the same way, and decodeFromString throws a
        // SerializationException if the body does not match the DTO.
        return jsonSharedDecoder.json.decodeFromString(
            TotalControlSettingsResponseDto.serializer(),
            response.bodyAsText()
        )
    }

    sealed class Params {
        data object Get : Params()

        data class Set(
            val accountIds: List<String>
        ) : Params()
    }

    companion object {
        const val FAVOURITE_ACCOUNTS_KEY = "maxFavoriteCust"
    }
}
