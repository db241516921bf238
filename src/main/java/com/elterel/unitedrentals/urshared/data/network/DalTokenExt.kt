/*
 * Prefixes a string with TOKEN:, so "abc" becomes "TOKEN:abc".
 */
package com.elterel.unitedrentals.urshared.data.network

fun String.toDalToken() = "TOKEN:$this"
