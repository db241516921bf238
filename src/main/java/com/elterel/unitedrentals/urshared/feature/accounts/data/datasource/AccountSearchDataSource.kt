/*
 * Runs a remote account search. Params turns optional filters into query pairs, and loadDto merges
 * these with returning-only parameters built from the DTO serializer. It then sends a GET request
 * to the search endpoint and decodes the response body into AccountSearchDto. The validator and
 * error helpers are only passed on to the DalRemoteDataSource base class.
 */
package com.elterel.unitedrentals.urshared.feature.accounts.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.data.network.returningonly.ReturningOnlyParamProvider
import com.elterel.unitedrentals.urshared.feature.accounts.data.datasource.dto.AccountSearchDto

import io.ktor.client.statement.bodyAsText

class AccountSearchDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    private val returningOnlyParamProvider: ReturningOnlyParamProvider,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<AccountSearchDataSource.Params, AccountSearchDto>(
    dtoValidator,
    dalErrorMapper,
    dalErrorMessageFactory
) {

    /**
     * Every field is optional, and null fields are left out of the query. Because onlyActive
     * defaults to false, no status pair is sent unless it is set.
     */
    data class Params(
        val id: String? = null,
        val name: String? = null,
        val onlyActive: Boolean = false,
        val city: String? = null,
        val state: String? = null,
        val country: String? = null,
        val zip: String? = null
    ) {

        private val searchById: Boolean
            get() = id != null

        // When searching by id, only the id and name are sent; all other filters and the limit are skipped.
        fun toSet(): Set<Pair<String, String>> = buildSet {
            id?.let { add("id" to it) }
            name?.let { add("name" to it) }
            // For example, Params(id = "42", city = "Austin") yields only id=42. Params(name =
            // "Acme", onlyActive = true) yields name, status=A, name_filter=startswith and
            // limit=200.
            if (!searchById) {
                if (onlyActive) add("status" to ACTIVE_STATUS)
                if (name != null) add("name_filter" to NAME_FILTER_STARTS_WITH)
                city?.let { add("city" to it) }
                state?.let { add("state" to it) }
                country?.let { add("country" to it) }
                zip?.let { add("zip" to it) }
                add("limit" to DEFAULT_LIMIT)
            }
        }
    }

    override suspend fun loadDto(params: Params): AccountSearchDto {
        // The parameters are joined as a set union, so identical pairs appear once. Pairs that
        // share a key but have different values both remain.
        val response = client.get(
            url = endpointProvider.accountsEndpoints.search(),
            parameters = params.toSet() + returningOnlyParamProvider.forDto(
                AccountSearchDto.serializer()
            )
        )
        // A malformed body makes decodeFromString throw a SerializationException.
        return jsonSharedDecoder.json.decodeFromString(AccountSearchDto.serializer(), response.bodyAsText())
    }

    companion object {
        /**
         * These are kept as strings because every query value is sent as a String pair.
         */
        const val DEFAULT_LIMIT = "200"
        const val ACTIVE_STATUS = "A"
        const val NAME_FILTER_STARTS_WITH = "startswith"
    }
}
