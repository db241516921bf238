package com.elterel.unitedrentals.smartbriefing.views

import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingMissingPoInvoice

/**
 * Creates a content type provider for invoice list items. When provided with a
 * function mapping items to content types and the list of [items], it supplies
 * the content type for each item based on its position in the list.
 *
 * @property contentType A function that returns a content type identifier for a
 * given item.
 * @property items The list of invoice items for which content types are
 * provided.
 */
internal class InvoiceItemContentType(
    private val contentType: (SmartBriefingMissingPoInvoice) -> Any?,
    private val items: List<SmartBriefingMissingPoInvoice>
) : (Int) -> Any? {

    /**
     * Returns the content type identifier for the item at the given [index].
     *
     * @param index The position of the item in the list.
     * @return A content type used by Compose to optimize the list.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
