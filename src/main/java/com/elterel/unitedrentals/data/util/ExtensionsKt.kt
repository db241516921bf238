/*
 * Android and string helpers: a connectivity check over the active network, a capitalisation
 * routine and a debug print entry point.
 */
@file:JvmName("ExtensionsKt")

package com.elterel.unitedrentals.data.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.util.Locale

/**
 * return true if one of the network transports (wifi, cellular, ethernet) is available, false otherwise
 */
fun Context.isNetworkAvailable(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork = manager.activeNetwork ?: return false
    val networkCapabilities = manager.getNetworkCapabilities(activeNetwork) ?: return false
    // Only Wi-Fi, cellular and Ethernet count, so a network reporting only a Bluetooth transport
    // returns false.
    return when {
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
        else -> false
    }
}

fun String.capitalizing(evenFirstNotLetter: Boolean = false): String {
    var trimmed = trim()
    if (trimmed.isNotEmpty()) {
        // The letter test looks at the first trimmed character; with evenFirstNotLetter false, "
        // 9ABC" comes back as "9ABC", while true gives "9abc".
        if (Character.isLetter(trim()[0]) || evenFirstNotLetter) {
            trimmed = trimmed.lowercase(Locale.getDefault())
            if (trimmed.isNotEmpty()) {
                // Only a lowercase first character is title-cased, so "  hELLO wORLD " becomes
                // "Hello world".
                trimmed = (trimmed[0].takeIf {
                    Character.isLowerCase(it)
                }?.titlecase(Locale.getDefault()) ?: trimmed[0]).toString() +
                trimmed.substring(1)
            }
        }
    }
    return trimmed
}

// Output is disabled; the call has no effect
fun debugPrintln(text: String, prefix: String = ">>>>") {
}
