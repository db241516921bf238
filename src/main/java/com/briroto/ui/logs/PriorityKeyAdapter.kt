package com.briroto.ui.logs

// Maps a list index to the key of the priority at that position.
class PriorityKeyAdapter(
    private val key: (Int) -> Any,
    private val items: List<Int>
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException unless index lies within items; the key comes from the
     * priority value.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
