/*
 * One service request resource: type, id, attributes and relationships.
 */
package com.elterel.unitedrentals.entities.servicerequest

class ServiceRequestBodyData(
    var type: String,
    var id: String,
    var attributes: Map<String, Any>,
    var relationships: ServiceRequestBodyRelationship
)
