/*
 * Turns a URL string into a DeepLinkResult. The result is either an action (open directions or
 * dial a phone number) or a Navigation result that carries the parsed Uri. Two private matchers
 * compare the Uri's scheme, host and, for branch calls, its path against fixed template URIs.
 * getParam treats blank query values the same as missing ones. A URL that matches neither pattern,
 * or lacks the parameters it needs, falls back to Navigation.
 */
package com.elterel.unitedrentals.ui.shared

import android.net.Uri

class SharedDeepLinkHandler {

    fun parseDeepLink(url: String): DeepLinkResult {
        val uri = Uri.parse(url)
        
        return when {
            isNavigationDeepLink(uri) -> {
                val lat = uri.getParam("lat")
                val lon = uri.getParam("lon")
                
                if (lat != null && lon != null) {
                    // Without an address, the coordinates are used: lat=40.7&lon=-74.0 gives
                    // "40.7,-74.0".
                    val address = uri.getParam("address") ?: "$lat,$lon"
                    DeepLinkResult.Action(DeepLinkAction.OpenDirections(lat, lon, address))
                } else {
                    DeepLinkResult.Navigation(uri)
                }
            }
            isCallBranchDeepLink(uri) -> {
                val phoneNumber = uri.getParam("phoneNumber")
                if (phoneNumber != null) {
                    DeepLinkResult.Action(DeepLinkAction.DialPhone(phoneNumber))
                } else {
                    DeepLinkResult.Navigation(uri)
                }
            }
            else -> {
                DeepLinkResult.Navigation(uri)
            }
        }
    }
    
    private fun isNavigationDeepLink(uri: android.net.Uri): Boolean {
        val navigationUri = Uri.parse("unitedrentals://navigate")
        return uri.scheme == navigationUri.scheme &&
               uri.host == navigationUri.host
    }
    
    private fun isCallBranchDeepLink(uri: android.net.Uri): Boolean {
        val callBranchUri = Uri.parse("unitedrentals://branches")
        return uri.scheme == callBranchUri.scheme &&
               uri.host == callBranchUri.host &&
               uri.pathSegments == listOf("call_branch")
    }
    
    private fun android.net.Uri.getParam(name: String): String? {
        return getQueryParameter(name)?.takeIf { it.isNotBlank() }
    }
}
