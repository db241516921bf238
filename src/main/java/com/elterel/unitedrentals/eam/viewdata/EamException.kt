/*
 * Declares a feature-specific exception type that adds nothing beyond UrException.
 */
package com.elterel.unitedrentals.eam.viewdata

import com.elterel.unitedrentals.entities.exception.UrException

class EamException : UrException()
