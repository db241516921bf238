package com.elterel.unitedrentals.networkmodel.order.model

/**
 * A service request of a rental, known by its id.
 */
data class ServiceRequestData(val id: String)
