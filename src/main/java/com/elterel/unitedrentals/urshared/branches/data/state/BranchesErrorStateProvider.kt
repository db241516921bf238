/*
 * Shared state for a branches error, starting as null, meaning no error.
 */
package com.elterel.unitedrentals.urshared.branches.data.state

import com.elterel.unitedrentals.urshared.data.state.StateProvider

class BranchesErrorStateProvider : StateProvider<Exception?>() {

    override fun initState(): Exception? = null

}
