package com.briroto.ui.logs

// Maps a list index to the content type of the priority at that position.
class PriorityContentTypeAdapter(
    private val contentType: (Int) -> Any?,
    private val items: List<Int>
) : (Int) -> Any? {
    /**
     * The content type depends on the priority value at index, not on the index.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
