package com.elterel.unitedrentals.accounts.view

// Default content type of the country list: every item maps to null.
object CountryItemsNullKey : (Any?) -> Nothing? {
    /**
     * Returning null puts all country rows under one shared content type.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
