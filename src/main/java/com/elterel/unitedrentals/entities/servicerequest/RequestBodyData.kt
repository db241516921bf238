/*
 * Payload data: a type, an attribute map, and named relationships that may be null.
 */
package com.elterel.unitedrentals.entities.servicerequest

class RequestBodyData(
    var type: String,
    var attributes: Map<String, Any>,
    var relationships: Map<String, RequestBodyRelationship?>
)
