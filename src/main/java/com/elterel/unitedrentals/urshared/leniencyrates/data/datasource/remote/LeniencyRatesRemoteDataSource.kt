/*
 * Fetches leniency rates for one contract line over HTTP and decodes the reply into a DTO. Callers
 * build a Params, which toSet turns into query pairs. load then looks up the URL from the endpoint
 * facade, sends a GET with those pairs, and parses the body text with the shared JSON
 * configuration.
 */
package com.elterel.unitedrentals.urshared.leniencyrates.data.datasource.remote

import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.leniencyrates.data.datasource.remote.dto.leniencyrates.LeniencyRatesDto
import com.elterel.unitedrentals.urshared.leniencyrates.data.datasource.remote.dto.leniencyrates.LeniencyRatesDtoSerializer
import io.ktor.client.statement.bodyAsText

class LeniencyRatesRemoteDataSource(
  private val client: MobileClient,
  private val jsonSharedDecoder: JsonSharedDecoder,
  private val endpointProviderFacade: EndpointProviderFacade,
) {

  data class Params(
    val contractId: String,
    val transactionLineId: String,
    val startDate: String,
    val daysNeeded: String
  ) {
    /**
     * Query names differ from field names: contractId is sent as contract and transactionLineId as
     * lineNum. Every value is passed exactly as the caller supplied it.
     */
    fun toSet() = setOf(
      Pair("daysNeeded", daysNeeded),
      Pair("contract", contractId),
      Pair("lineNum", transactionLineId),
      Pair("startDate", startDate)
    )
  }

  suspend fun load(params: Params): LeniencyRatesDto {
    val url = endpointProviderFacade.leniencyRatesEndpoints.leniencyRates()
    val response = client.get(
      url = url,
      parameters = params.toSet()
    )
    return jsonSharedDecoder.json.decodeFromString(
      LeniencyRatesDtoSerializer,
      response.bodyAsText()
    )
  }

}
