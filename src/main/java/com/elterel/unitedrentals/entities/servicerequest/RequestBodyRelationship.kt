/*
 * Wraps one RelationshipDataType as the data of a relationship.
 */
package com.elterel.unitedrentals.entities.servicerequest

class RequestBodyRelationship(
    var data: RelationshipDataType
)
