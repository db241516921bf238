/*
 * Top-level request body that wraps a single RequestBodyData.
 */
package com.elterel.unitedrentals.entities.servicerequest

class ServiceRequestBody(
    var data: RequestBodyData
)
