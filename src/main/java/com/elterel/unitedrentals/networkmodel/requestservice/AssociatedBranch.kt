/*
 * Wraps an AssociatedBranchData value in a single data field.
 */
package com.elterel.unitedrentals.networkmodel.requestservice

class AssociatedBranch(
    val data: AssociatedBranchData
)
