package com.elterel.unitedrentals.accounts.view

// Default content type of the state list: every item maps to null.
object StateItemsNullKey : (Any?) -> Nothing? {
    /**
     * Returning null puts all state rows under one shared content type.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
