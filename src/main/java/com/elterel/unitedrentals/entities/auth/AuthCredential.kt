/*
 * Pairs two optional byte arrays, cipherText and initializationVector, both null by default.
 */
package com.elterel.unitedrentals.entities.auth

data class AuthCredential(
    val cipherText: ByteArray? = null,
    val initializationVector: ByteArray? = null
)
