package com.briroto.ui.sessions

import com.briroto.data.model.SessionItem

// This is what LazyList will call to determine the content Type for reuse
class ItemContentTypeLookup(private val contentType: (SessionItem) -> Any?, private val items: List<SessionItem>) : (Int) -> Any?
{
    /**
     * Position must be within items; contentType may return null.
     */
    override fun invoke(item: Int): Any?
    {
        return contentType(items[item])
    }
}
