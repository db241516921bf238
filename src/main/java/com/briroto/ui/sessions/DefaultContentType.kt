/*
 * Maps every item, whatever its kind, to a null content type.
 */
package com.briroto.ui.sessions

object DefaultContentType : (Any) -> Nothing?
{
    override fun invoke(item: Any): Nothing? = null
}
