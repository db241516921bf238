/*
 * An Exception with a required message and an optional underlying cause.
 */
package com.elterel.unitedrentals.ors

class WebViewException(message: String, error: Throwable? = null) : Exception(message, error)
