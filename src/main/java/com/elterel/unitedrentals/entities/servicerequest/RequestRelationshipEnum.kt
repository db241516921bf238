/*
 * Lists the relationships a service request can carry, pairing a camelCase relationship name in
 * type with a plural collection name in key.
 */
package com.elterel.unitedrentals.entities.servicerequest

enum class RequestRelationshipEnum(
    val type: String,
    val key: String
) {
    ACCOUNT("account", "accounts"),
    RENTAL("rental", "rentals"),
    REQUESTING_BRANCH("requestingBranch", "branches"),
    EQUIPMENT_TO_BE_SERVICED("equipmentToBeServiced", "equipmentItems"),
    ASSOCIATED_CATALOG_ITEM("associatedCatalogItem", "catalogItems"),
    JOBSITE("jobsite", "jobsites")
}
