/*
 * Turns a two-argument key function into an index-only lookup by passing the item at that index.
 */
package com.elterel.unitedrentals.settings.views

private class ExceptionsListKeyProvider(private val key: (index: Int, item: Any) -> Any, private val items: List<Any>): (Int) -> Any {
  override fun invoke(index: Int): Any {
    return key(index, items[index])
  }
}
