/*
 * Mutable type-and-id pair naming one related resource in a request body.
 */
package com.elterel.unitedrentals.entities.servicerequest

class RelationshipDataType(
    var type: String,
    var id: String
)
