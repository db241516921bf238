/*
 * Holds a reassignable list of service request data entries.
 */
package com.elterel.unitedrentals.networkmodel.order.model

class RentalDetailServiceRequests(
    var data: List<ServiceRequestData>
)
