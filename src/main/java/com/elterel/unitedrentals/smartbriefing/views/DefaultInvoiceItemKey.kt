package com.elterel.unitedrentals.smartbriefing.views

/**
 * Default per-item mapping for invoice list items. It returns `null` for
 * every item.
 */
internal object DefaultInvoiceItemKey : (Any?) -> Any? {
    /**
     * Returns `null` for the given [item].
     */
    override fun invoke(item: Any?): Any? = null
}
