/*
 * Declares Base64 encoding, which Crypter uses to turn ciphertext bytes into text.
 */
package com.elterel.unitedrentals.crypto

interface Base64Encoder {
   fun encodeToString(input: ByteArray): String
}
