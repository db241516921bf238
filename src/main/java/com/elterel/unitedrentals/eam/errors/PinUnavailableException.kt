/*
 * Marker exception for an unavailable pin, given its own text and a snackbar.
 */
package com.elterel.unitedrentals.eam.errors

import com.elterel.unitedrentals.entities.exception.UrException

class PinUnavailableException : UrException()
