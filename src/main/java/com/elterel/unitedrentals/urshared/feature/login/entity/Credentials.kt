/*
 * Email and password strings held together and compared as a pair.
 */
package com.elterel.unitedrentals.urshared.feature.login.entity

data class Credentials(val email: String, val password: String)
