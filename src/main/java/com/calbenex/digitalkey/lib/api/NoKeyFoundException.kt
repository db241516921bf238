package com.calbenex.digitalkey.lib.api

/**
 * Thrown when no matching available key can be found for the given input.
 */
class NoKeyFoundException(message: String) : RuntimeException(message)
