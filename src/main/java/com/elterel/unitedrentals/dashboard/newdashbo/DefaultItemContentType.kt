/*
 * Content-type function returning null for any item passed to it.
 */
package com.elterel.unitedrentals.dashboard.newdashbo

object DefaultItemContentType : (Any?) -> Nothing? {
    override fun invoke(@Suppress("UNUSED_PARAMETER") item: Any?): Nothing? = null
}
