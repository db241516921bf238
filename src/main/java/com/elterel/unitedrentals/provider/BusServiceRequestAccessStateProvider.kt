/*
 * Supplies the service request access state from the bus's latest value and falls back to
 * AccessDenied when the bus has none.
 */
package com.elterel.unitedrentals.provider

import com.elterel.unitedrentals.bus.requestservice.ServiceRequestAccessBus
import com.elterel.unitedrentals.entities.servicerequest.ServiceRequestAccessState
import com.elterel.unitedrentals.entities.servicerequest.ServiceRequestAccessStateProvider

class BusServiceRequestAccessStateProvider(private val bus: ServiceRequestAccessBus) :
    ServiceRequestAccessStateProvider {

    override fun provide(): ServiceRequestAccessState =
        bus.loadLatestValue() ?: ServiceRequestAccessState.AccessDenied
}
