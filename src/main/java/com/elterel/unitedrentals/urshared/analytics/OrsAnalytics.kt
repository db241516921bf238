/*
 * Contract for logging account creation, reservation creation, add-to-cart and whether the user is
 * an app customer.
 */
package com.elterel.unitedrentals.urshared.analytics

interface OrsAnalytics {
    fun newAccountCreated()
    fun reservationCreated()
    fun addedToCart()
    fun isAppCustomer(isAppCustomer: Boolean)
}
