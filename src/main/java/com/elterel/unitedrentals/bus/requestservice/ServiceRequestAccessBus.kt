package com.elterel.unitedrentals.bus.requestservice

import com.elterel.unitedrentals.bus.RxBus
import com.elterel.unitedrentals.entities.servicerequest.ServiceRequestAccessState

/**
 * This bus handles whether is allowed access to request a service or not.
 */
open class ServiceRequestAccessBus : RxBus<ServiceRequestAccessState>()
