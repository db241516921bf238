package com.briroto.ui.logs

// Default content type for the priority chip list: every item has none.
object PriorityNullContentType : (Int) -> Nothing? {
    /**
     * Returning Nothing? means the only possible result is null, whatever the index.
     */
    override fun invoke(index: Int): Nothing? = null
}
