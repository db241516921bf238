package com.elterel.unitedrentals.settings.views

private class ExceptionsListContentTypeProvider(private val items: List<Any>): (Int) -> Any? {
  override fun invoke(p1: Int): Any? {
    val item = items[p1]
    // Every item maps to null, so all rows share one content type.
    return when(item) {
      else -> null
    }
  }
}
