/*
 * Groups a customer's name, address and phone, each of which may be null.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

data class CustomerDetails(val customerName: String?, val address: Address?, val customerPhone: String?)
