package com.elterel.unitedrentals.base.error

/**
 * Stands in for the original error in the ErrorHandler when the network is not available
 */
class OutOfNetworkError : Exception() {
    /**
     * All instances are equal, which matches hashCode below, since that depends only on the class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OutOfNetworkError) return false

        return true
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
