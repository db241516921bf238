/*
 * Carries the client error code that no mapped message matches.
 */
package com.elterel.unitedrentals.base.error

class CannotMatchClientExceptionCode(val code: String) : Exception()
