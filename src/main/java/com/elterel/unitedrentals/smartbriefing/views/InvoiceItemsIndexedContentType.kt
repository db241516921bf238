/*
 * Gives each lazy list index a null content type after reading its item.
 */
package com.elterel.unitedrentals.smartbriefing.views

internal class InvoiceItemsIndexedContentType(
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
