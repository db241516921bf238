package com.elterel.unitedrentals.data

/**
 * Central location for URLs.
 */
internal object Urls {
    /**
     * This is only the host, with no path and no trailing slash.
     */
    const val GOOGLE_API_BASE_URL = "https://maps.googleapis.com"
}
