package com.calbenex.digitalkey.lib.api

/**
 * Thrown when trying to perform operations which requires the sdk to first be authenticated.
 */
class NotAuthenticatedException(message: String) : RuntimeException(message)
