/*
 * Holds the list of RelationshipData entries linked as pickup requests.
 */
package com.elterel.unitedrentals.networkmodel.contracts.model.relationships

class PickupRequests(val data: List<RelationshipData>)
