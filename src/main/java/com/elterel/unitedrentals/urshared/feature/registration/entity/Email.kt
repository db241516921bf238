/*
 * Typed wrapper around an email string, compared by value.
 */
package com.elterel.unitedrentals.urshared.feature.registration.entity

data class Email(val value: String)
