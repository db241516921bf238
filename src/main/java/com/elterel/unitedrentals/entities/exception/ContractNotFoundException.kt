/*
 * Exception whose detail, and so its message, defaults to an empty string.
 */
package com.elterel.unitedrentals.entities.exception

class ContractNotFoundException(message: String = "") : UrException(detail = message)
