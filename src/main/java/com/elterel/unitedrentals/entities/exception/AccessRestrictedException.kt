/*
 * Exception whose detail, and so its message, defaults to "Access Restricted".
 */
package com.elterel.unitedrentals.entities.exception

class AccessRestrictedException(message: String = "Access Restricted"): UrException(detail = message)
