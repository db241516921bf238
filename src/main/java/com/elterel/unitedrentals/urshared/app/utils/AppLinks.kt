/*
 * Holds constant link strings for downloading and sharing the app.
 */
package com.elterel.unitedrentals.urshared.app.utils

object AppLinks {
    const val APP_DOWNLOAD = "https://applink.example/download"
    const val SHARE_APP_LINK = "https://applink.example/share"
}
