package com.elterel.unitedrentals.equipment.onsitecontact.views

class ItemContentTypeLambda(private val items: List<Any?>,) : Function1<Int, Any?> {
    // Every item shares the same (null) content type; the lookup still checks the index.
    override fun invoke(i: Int): Any? {
        // An out-of-range index throws here instead of quietly returning null.
        items[i]
        return null
    }
}
