/*
 * Case-insensitive search over account rows by name or id, with a Java-friendly wrapper.
 */
@file:JvmName("AccountSelectorListItemFilterExtKt")

package com.elterel.unitedrentals.firstsetup

fun List<AccountSelectorListItem>.filterByQuery(query: String): List<AccountSelectorListItem> {
    if (query.isEmpty()) {
        // An empty query returns the same list instance, not a copy.
        return this
    }
    val list = mutableListOf<AccountSelectorListItem>()
    for (item in this) {
        if (item.name.contains(query, true) || item.id.contains(query,true)) {
            list.add(item)
        }
    }
    return list
}

/**
 * JvmName avoids a clash, because the extension compiles to the same filterByQuery(List, String)
 * signature.
 */
@JvmName("filterListByQuery")
fun filterByQuery(list: List<AccountSelectorListItem>, query: String): List<AccountSelectorListItem> = list.filterByQuery(query)
