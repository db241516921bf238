/*
 * Holds a postal address with country code and an optional phone number.
 */
package com.elterel.unitedrentals.entitiesv2.equipment.address

data class Address (
    val address: String,
    val city: String,
    val state: String,
    val zip: String,
    val countryCode: String,
    val phoneNumber: String?)
