/*
 * Links a request to its equipment and an optional servicing branch.
 */
package com.elterel.unitedrentals.networkmodel.requestservice

class RequestServiceDataRelationships(
    val equipmentToBeServiced: EquipmentToBeServiced,
    val servicingBranch: AssociatedBranch?
)
