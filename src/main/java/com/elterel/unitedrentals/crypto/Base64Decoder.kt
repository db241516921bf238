/*
 * Declares Base64 decoding, which Crypter uses for its key and ciphertext.
 */
package com.elterel.unitedrentals.crypto

interface Base64Decoder {
    fun decode(stringToDecode: String): ByteArray
}
