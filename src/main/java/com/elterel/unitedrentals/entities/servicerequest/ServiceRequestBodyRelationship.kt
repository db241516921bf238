/*
 * Links to a rental and an equipment item; the equipment link defaults to null.
 */
package com.elterel.unitedrentals.entities.servicerequest

class ServiceRequestBodyRelationship(
    var rental: RequestBodyRelationship?,
    var equipmentToBeServiced: RequestBodyRelationship? = null
)
