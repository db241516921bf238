/*
 * Sanitising a String here only trims its leading and trailing whitespace.
 */
package com.elterel.unitedrentals.urshared.data.sanitaizer

fun String.sanitise() = trim()
