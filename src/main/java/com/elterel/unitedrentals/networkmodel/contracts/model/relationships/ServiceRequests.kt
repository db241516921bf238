/*
 * Holds the list of RelationshipData entries linked as service requests.
 */
package com.elterel.unitedrentals.networkmodel.contracts.model.relationships

class ServiceRequests(val data: List<RelationshipData>)
