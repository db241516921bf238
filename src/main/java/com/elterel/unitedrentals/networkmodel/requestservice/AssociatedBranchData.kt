package com.elterel.unitedrentals.networkmodel.requestservice

/**
 * The servicing branch of a service request, known by its id.
 */
data class AssociatedBranchData(val id: String)
