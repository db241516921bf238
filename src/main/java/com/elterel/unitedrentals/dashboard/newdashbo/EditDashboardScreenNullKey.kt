package com.elterel.unitedrentals.dashboard.newdashbo

class EditDashboardScreenNullKey(val items: List<*>) : Function1<Int, Any?> {

	// Looks the item up, but assigns no content type.
	operator override fun invoke(index: Int): Any? {
		// Indexing still throws for an out-of-range index; every row gets null.
		items[index]
		return null
	}
}
