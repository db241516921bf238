/*
 * Supplies the expiration interval, in milliseconds, for DefaultDataExpirationChecker.
 */
package com.elterel.unitedrentals.urshared.data

interface DataExpirationProvider {
    fun provideInMilliseconds(): Long
}
