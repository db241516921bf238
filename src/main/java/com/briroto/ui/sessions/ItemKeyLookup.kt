/*
 * Turns a per-item key function into a key lookup by index over one list.
 */
package com.briroto.ui.sessions

import com.briroto.data.model.SessionItem

class ItemKeyLookup(private val key: (SessionItem) -> Any, private val items: List<SessionItem>) : (Int) -> Any
{
    override fun invoke(item: Int): Any
    {
        return key(items[item])
    }
}
