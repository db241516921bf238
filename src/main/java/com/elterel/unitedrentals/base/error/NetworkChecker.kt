package com.elterel.unitedrentals.base.error

/**
 * Reports whether the network is currently available
 */
interface NetworkChecker {
    /**
     * When this is false, GlobalErrorHandler routes every error as out-of-network.
     */
    fun isNetworkAvailable(): Boolean
}
