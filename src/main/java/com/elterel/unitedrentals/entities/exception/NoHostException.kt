/*
 * Exception whose detail, and so its message, defaults to "No host Exception".
 */
package com.elterel.unitedrentals.entities.exception

class NoHostException(message: String = "No host Exception"): UrException(detail = message)
