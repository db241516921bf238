/*
 * Extends Exception directly rather than UrException, so handlers that catch UrException do not
 * catch it.
 */
package com.elterel.unitedrentals.entities.exception

class MissingAndExpiredTokenError(override val message: String): Exception(message)
