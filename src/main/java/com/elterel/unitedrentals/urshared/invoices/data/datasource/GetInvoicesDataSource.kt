/*
 * Fetches an account's invoices with an HTTP GET and decodes the JSON reply into an InvoiceDto.
 * Callers pick a Params subtype, Open or Closed, whose toSet turns the account, the status filter
 * and the start date into query pairs. loadDto joins those pairs with the pairs
 * ReturningOnlyParamProvider builds from the InvoiceDto serializer.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource

import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.DalRemoteDataSource
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.data.network.returningonly.ReturningOnlyParamProvider
import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.InvoiceDto

class GetInvoicesDataSource(
    private val client: MobileClient,
    private val jsonSharedDecoder: JsonSharedDecoder,
    private val endpointProvider: EndpointProviderFacade,
    private val returningOnlyParamProvider: ReturningOnlyParamProvider,
    dtoValidator: DalDtoValidator,
    dalErrorMapper: DalErrorMapper,
    dalErrorMessageFactory: DalErrorMessageFactory
) : DalRemoteDataSource<GetInvoicesDataSource.Params, InvoiceDto>(
    dalDtoValidator = dtoValidator,
    dalErrorMapper = dalErrorMapper,
    dalErrorMessageFactory = dalErrorMessageFactory
) {

    /**
     * Each subtype fixes the status filter through the base constructor, so callers give only the
     * account and, for Closed, the start date. Neither subtype relies on the empty-string default
     * of fromDate.
     */
    public sealed class Params(
        open val accountId: String,
        val status: String,
        open val fromDate: String = ""
    ) {
        /**
         * fromDate in yyyy-MM-dd'T'HH:mm:ss format
         */
        public data class Open(override val accountId: String) : Params(
            accountId,
            OPEN_INVOICES_FILTER,
            DEFAULT_FROM_DATE
        ) {
            /**
             * fromDate is always DEFAULT_FROM_DATE here, so every Open request uses the same start
             * date.
             */
            override fun toSet(): Set<Pair<String, String>> = setOf(
                "accountId" to accountId,
                "status" to status,
                "fromDate" to fromDate
            )
        }

        public data class Closed(
            override val accountId: String,
            override val fromDate: String
        ) : Params(accountId, CLOSED_INVOICES_FILTER, fromDate) {
            /**
             * Always true, so every Closed request carries includeZeroDollar=true through
             * toString.
             */
            internal val includeZeroDollar = true

            override fun toSet(): Set<Pair<String, String>> = setOf(
                "accountId" to accountId,
                "status" to status,
                "fromDate" to fromDate,
                "includeZeroDollar" to includeZeroDollar.toString()
            )
        }

        abstract fun toSet(): Set<Pair<String, String>>

        companion object {
            private const val OPEN_INVOICES_FILTER = "OP,PP"
            private const val CLOSED_INVOICES_FILTER = "PD"
            private const val DEFAULT_FROM_DATE = "1990-01-01T08:00:00"
        }
    }

    /**
     * The query is a set union, so a pair present in both sets is sent once. For example,
     * Closed("A1", "2020-01-01T00:00:00") sends accountId=A1, status=PD, the fromDate,
     * includeZeroDollar=true and the provider's pairs.
     */
    override suspend fun loadDto(params: Params): InvoiceDto {
        return jsonSharedDecoder.decode<InvoiceDto>(
            client.get(
                url = endpointProvider.invoicesEndpoints.invoices(),
                parameters = params.toSet() + returningOnlyParamProvider.forDto(InvoiceDto.serializer())
            )
        )
    }
}
