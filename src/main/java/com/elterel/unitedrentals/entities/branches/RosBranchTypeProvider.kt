/*
 * Declares one call that returns a list of RosBusinessTypeBranch values.
 */
package com.elterel.unitedrentals.entities.branches

interface RosBranchTypeProvider {

    fun provide(): List<RosBusinessTypeBranch>
}
