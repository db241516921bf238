/*
 * Tells whether production write requests should be blocked; checked for each new call.
 */
package com.elterel.unitedrentals.data.http

interface ProductionBlockerFlagProvider {
    fun isBlockerEnabled(): Boolean
}
