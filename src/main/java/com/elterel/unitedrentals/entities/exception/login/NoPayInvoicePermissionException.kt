/*
 * Defines a memberless exception subclass of UrException that adds no state.
 */
package com.elterel.unitedrentals.entities.exception.login

import com.elterel.unitedrentals.entities.exception.UrException

class NoPayInvoicePermissionException : UrException()
