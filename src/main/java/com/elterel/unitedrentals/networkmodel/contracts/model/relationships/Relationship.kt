/*
 * Holds one RelationshipData under data, for one-to-one links such as rentals.
 */
package com.elterel.unitedrentals.networkmodel.contracts.model.relationships

class Relationship(val data : RelationshipData)
