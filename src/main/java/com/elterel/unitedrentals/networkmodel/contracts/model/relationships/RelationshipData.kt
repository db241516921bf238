package com.elterel.unitedrentals.networkmodel.contracts.model.relationships

/**
 * One related record, known by its id (a pickup request, service request or rental).
 */
data class RelationshipData(val id: String)
