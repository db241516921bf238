/*
 * Maps a list index to a content type, returning null for every item.
 */
package com.elterel.unitedrentals.settings.views

private class ExceptionsListContentTypeProvider(private val items: List<Any>): (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    val item = items[index]
    return when(item) {
      else -> null
    }
  }
}
