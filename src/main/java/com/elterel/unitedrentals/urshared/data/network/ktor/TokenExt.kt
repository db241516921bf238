/*
 * Shortens a token for logs, so "TOKEN:abcdefghij" becomes "TOKEN:abcd...ghij".
 */
package com.elterel.unitedrentals.urshared.data.network.ktor

fun String.redactToken(): String {
    return when {
        startsWith("TOKEN:") && length > 15 -> "TOKEN:${substring(6, 10)}...${takeLast(4)}"
        length > 10 -> "${take(4)}...${takeLast(4)}"
        isNotEmpty() -> "${first()}...${last()}"
        else -> "<empty>"
    }
}
