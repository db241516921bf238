/*
 * Loads the pinned equipment for one account with a GET to the EAM access-management-enabled
 * endpoint and decodes the reply into an EquipmentDto. Params is built from an AccountId and
 * flattened into query pairs. loadDto adds an optional vendor pair and the returning-only pairs
 * derived from the EquipmentDto serializer, then parses the body text with the shared Json
 * instance. The validator and the error collaborators are only passed on to DalRemoteDataSource
 * here.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.data.network.returningonly.ReturningOnlyParamProvider
import com.elterel.unitedrentals.urshared.eam.data.datasource.dto.equipment.EquipmentDto
import com.elterel.unitedrentals.urshared.eam.provider.VendorProvider
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId

import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.decodeFromString

class GetPinnedEquipmentRemoteDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    private val returningOnlyParamProvider: ReturningOnlyParamProvider,
    private val vendorProvider: VendorProvider,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<GetPinnedEquipmentRemoteDataSource.Params, EquipmentDto>(
    dalDtoValidator = dtoValidator,
    dalErrorMapper = dalErrorMapper,
    dalErrorMessageFactory = dalErrorMessageFactory
) {
    data class Params(
        val accountId: String,
        val includePinCodes: String,
        val includeImgPath: String
    ) {
        companion object {
            private const val YES_VALUE = "Y"

            /**
             * Both include flags are fixed to YES_VALUE, so an AccountId whose value is "A1"
             * yields Params("A1", "Y", "Y"). Other flag values can only come from the public
             * constructor or from copy.
             */
            fun from(accountId: AccountId) =
                Params(
                    accountId = accountId.value,
                    includePinCodes = YES_VALUE,
                    includeImgPath = YES_VALUE
                )
        }

        /**
         * Keys are the query parameter names. Because these are Pairs in a Set, merging with other
         * sets drops only exact duplicates, so the same name with a different value would stay as
         * two separate pairs.
         */
        fun toSet() = setOf(
            "accountId" to accountId,
            "includePinCodes" to includePinCodes,
            "includeImgPath" to includeImgPath
        )
    }

    /**
     * The vendor is requested first: a null vendor adds no eamVendor pair, and any other value
     * adds exactly one. The GET starts only after that, and a body that does not match
     * EquipmentDto makes decodeFromString throw.
     */
    override suspend fun loadDto(params: Params): EquipmentDto =
        vendorProvider.requestVendor()
            .let { eamVendor ->
                eamVendor?.let { setOf("eamVendor" to it) }
                    ?: emptySet()
            }
            .let { eamVendorQuery ->
                client.get(
                    url = endpointProvider.eamEndpoints
                        .accessManagementEnabled(),
                    parameters = params.toSet() + eamVendorQuery + returningOnlyParamProvider.forDto(EquipmentDto.serializer())
                )
            }.let { response ->
                jsonSharedDecoder.json.decodeFromString<EquipmentDto>(response.bodyAsText())
            }
}
