/*
 * Turns a key function of index and item into one of index alone.
 */
package com.elterel.unitedrentals.dashboard.newdashbo

class EditDashboardScreenIndexedKey(val key: (Int, Any?) -> Any, val items: List<*>) : Function1<Int, Any?> {

	operator override fun invoke(index: Int): Any {
		return key(index, items[index])
	}
}
