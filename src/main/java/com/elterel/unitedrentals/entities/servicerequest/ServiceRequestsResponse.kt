/*
 * Response that holds a list of service request resources.
 */
package com.elterel.unitedrentals.entities.servicerequest

class ServiceRequestsResponse(
    var data: List<ServiceRequestBodyData>
)
