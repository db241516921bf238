/*
 * Declares events for copying, sharing and long-pressing text elements.
 */
package com.elterel.unitedrentals.urshared.analytics

interface CopyShareAnalytics {
    fun textCopied(copiedText: String)
    fun textShared(sharedText: String)
    fun elementLongPress()
}
