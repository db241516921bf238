/*
 * Process-wide defaults read by the formatting helpers; they are set once at load and can be
 * reassigned.
 */
package com.elterel.unitedrentals.util

import java.util.Locale
import java.util.TimeZone

var defaultLocale: Locale = Locale.getDefault()

var defaultTimeZone: TimeZone = TimeZone.getDefault()
