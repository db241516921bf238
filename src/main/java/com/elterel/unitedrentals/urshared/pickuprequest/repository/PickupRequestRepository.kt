/*
 * Turns pickup request parameters into a request body, loads the response through the data source
 * and maps it to a result; any exception from loading or mapping goes straight to the caller.
 */
package com.elterel.unitedrentals.urshared.pickuprequest.repository

import com.elterel.unitedrentals.urshared.pickuprequest.data.datasource.PickupRequestDataSource
import com.elterel.unitedrentals.urshared.pickuprequest.data.datasource.mapper.PickupRequestMapper
import com.elterel.unitedrentals.urshared.pickuprequest.entitty.PickupRequestParams
import com.elterel.unitedrentals.urshared.pickuprequest.entitty.PickupRequestResult

class PickupRequestRepository(
    private val pickupRequestDataSource: PickupRequestDataSource,
    private val pickupRequestMapper: PickupRequestMapper
) {
    suspend fun requestPickup(params: PickupRequestParams): PickupRequestResult {
        val bodyParams = params.toBodyParams()
        // The mapper only sees the loaded response, so mapping runs strictly after the load
        // returns.
        return pickupRequestMapper.map(pickupRequestDataSource.load(bodyParams))
    }
}
