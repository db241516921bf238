/*
 * Analytics hook fired when the user searches the catalog.
 */
package com.elterel.unitedrentals.urshared.analytics

interface SearchAnalytics {
    fun catalog()
}
